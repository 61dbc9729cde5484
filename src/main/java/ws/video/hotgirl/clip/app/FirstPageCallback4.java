package ws.video.hotgirl.clip.app;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.facebook.ap;
import com.facebook.az;
import com.facebook.ba;

import ws.video.hotgirl.clip.feed.FeedAdapter;

/**
 * Handles the first page: sets both paging links, builds the adapter and layout, and attaches the
 * scroll listener.
 */
class FirstPageCallback4 implements ap{
    final FeedFragment5 fragment;
    FirstPageCallback4(FeedFragment5 fragment){
        this.fragment = fragment;
    }
    @Override
    public void a(az response) {
        if (response != null) {
            fragment.nextRequest = response.a(ba.NEXT);
            fragment.previousRequest = response.a(ba.PREVIOUS);
            fragment.appendPosts(response);
        }
        if (fragment.posts.size() > 0) {
            fragment.loadingView.setVisibility(View.GONE);
            fragment.recyclerView.setVisibility(View.VISIBLE);
            fragment.loading = false;
            fragment.adapter = new FeedAdapter(fragment.activity, fragment.posts, fragment.appConfig);
            final LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.activity);
            layoutManager.a(LinearLayoutManager.VERTICAL);
            fragment.recyclerView.setLayoutManager(layoutManager);
            fragment.recyclerView.setAdapter(fragment.adapter);
            fragment.recyclerView.a(new LoadMoreScrollListener(this, layoutManager));

            // With two or fewer posts, fetch the next page now instead of waiting for a scroll.
            if (fragment.posts.size() <= 2) {
                fragment.requestNextPage();
            }
        } else {
            // Nothing usable came back, so show a footer and try the next page.
            fragment.showLoadMoreAndRequest();
        }
    }
}
