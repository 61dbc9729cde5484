package ws.video.hotgirl.clip.app;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import ws.video.hotgirl.clip.feed.FeedAdapter;

/**
 * Handles the first page: stores both paging requests, then sets up list, adapter and scroll
 * listener.
 */
class FirstPageCallback5 implements GraphRequest.Callback {

    final FeedFragment6 fragment;

    FirstPageCallback5(FeedFragment6 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted(GraphResponse response) {

        if (response != null) {

            fragment.nextRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
            fragment.previousRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.PREVIOUS);

            fragment.appendPosts(response);

        }

        // With no video on the first page, the list shows loadMore's footer row while it pages on.
        fragment.loadingView.setVisibility(View.GONE);
        fragment.feedRecycler.setVisibility(View.VISIBLE);

        fragment.loading = false;

        fragment.adapter = new FeedAdapter(fragment.activity, fragment.posts, fragment.settings);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(fragment.activity);

        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        fragment.feedRecycler.setLayoutManager(linearLayoutManager);

        fragment.feedRecycler.setAdapter(fragment.adapter);


        fragment.feedRecycler.addOnScrollListener(new FeedScrollListener3(this, linearLayoutManager));

        if (fragment.posts.size() == 0) fragment.loadMore();
        else if (fragment.posts.size() <= 2) fragment.loadNextPage();

    }
}
