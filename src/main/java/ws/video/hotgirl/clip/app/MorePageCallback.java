package ws.video.hotgirl.clip.app;

import com.facebook.GraphResponse;

class MorePageCallback implements com.facebook.ap {
    final FeedFragment3 feed;

    MorePageCallback(FeedFragment3 feed) {
        this.feed = feed;
    }

    @Override
    public void a(GraphResponse response) {
        if (response != null) {
            feed.nextPageRequest = response.a(com.facebook.ba.NEXT);

            feed.addedCount = 0;
            feed.appendPosts(response);
        }
        // Pages are requested repeatedly until one yields a link post; isLoading stays true
        // meanwhile.
        if (feed.addedCount > 0) {
            feed.isLoading = false;
            feed.adapter.e();
        } else {
            feed.loadMorePosts();
        }
    }
}
