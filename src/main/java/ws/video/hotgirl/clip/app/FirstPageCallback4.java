/*
 * Handles the first page: it stores both paging requests, parses posts, swaps the loading view for
 * the list, and attaches a new adapter and the scroll listener. It then fetches more at once when
 * the page kept too few posts to scroll.
 */
package ws.video.hotgirl.clip.app;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import ws.video.hotgirl.clip.feed.FeedAdapter;

class FirstPageCallback4 implements GraphRequest.Callback{
    final FeedFragment5 fragment;
    FirstPageCallback4(FeedFragment5 fragment){
        this.fragment = fragment;
    }
    @Override
    public void onCompleted(GraphResponse response) {
        if (response != null) {
            fragment.nextRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
            fragment.previousRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.PREVIOUS);
            fragment.appendPosts(response);
        }
        // These UI steps run even when the response is null, so the list is always shown, possibly
        // empty.
        fragment.loadingView.setVisibility(View.GONE);
        fragment.recyclerView.setVisibility(View.VISIBLE);
        fragment.loading = false;
        fragment.adapter = new FeedAdapter(fragment.activity, fragment.posts, fragment.settings);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(fragment.activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        fragment.recyclerView.setLayoutManager(layoutManager);
        fragment.recyclerView.setAdapter(fragment.adapter);
        fragment.recyclerView.addOnScrollListener(new LoadMoreScrollListener(this, layoutManager));

        // With 0 kept posts, a footer row is shown while the next page loads. With 1 or 2, the
        // next page loads without a footer. With 3 or more, the request waits for scrolling.
        if (fragment.posts.size() == 0) {
            fragment.showLoadMoreAndRequest();
        } else if (fragment.posts.size() <= 2) {
            fragment.requestNextPage();
        }
    }
}
