/*
 * Completes a next-page load. It takes the following page's request, drops the null footer that
 * loadNextPage put at the end and appends the new posts.
 */
package ws.video.hotgirl.clip.app;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

class NextPageCallback2 implements GraphRequest.Callback {
    final FeedFragment4 feed;

    NextPageCallback2(FeedFragment4 feed) {
        this.feed=feed;
    }

    public void onCompleted(GraphResponse response) {

        if (response != null) {
            feed.nextRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
            feed.posts.remove(feed.posts.size() - 1);
            // After the removal, size equals the footer's old index. For example, 11 entries
            // become 10, and position 10 is reported removed.
            feed.feedAdapter.notifyItemRemoved(feed.posts.size());
            feed.appendPosts(response);

        }
        if (feed.posts.size() > 0) {
            feed.loading = false;
            feed.feedAdapter.notifyDataSetChanged();

        }
    }
}
