package ws.video.hotgirl.clip.app;

import com.facebook.ap;
import com.facebook.az;
import com.facebook.ba;

import ws.video.hotgirl.clip.feed.FeedAdapter;

class NextPageWithFooterCallback implements ap{
    final FeedFragment5 fragment;
    NextPageWithFooterCallback(FeedFragment5 fragment){
        this.fragment = fragment;
    }
    @Override
    public void a(az response) {
        if (response != null) {
            fragment.nextRequest = response.a(ba.NEXT);
            // Drop the loading footer before adding the new page
            fragment.posts.remove(fragment.posts.size() - 1);
            FeedAdapter adapter = fragment.adapter;
            // After the removal, the size equals the footer's old index, e.g. 21 entries with the
            // footer at 20 become 20.
            adapter.d(fragment.posts.size());
            fragment.newPostCount = 0;
            fragment.appendPosts(response);
        }
        if (fragment.newPostCount > 0) {
            fragment.loading = false;
            fragment.adapter.e();
        } else {
            // This page had no usable posts, so fetch again without a footer.
            fragment.requestNextPage();
        }
    }
}
