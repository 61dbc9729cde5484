/*
 * Handles the first page. It stores the paging requests and appends the link posts, then sets up
 * the list with a new FeedAdapter, a vertical LinearLayoutManager and a FeedScrollListener. When
 * few or no posts were kept, it starts loading more right away.
 */
package ws.video.hotgirl.clip.app;

import com.facebook.GraphRequest;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.facebook.GraphResponse;

import ws.video.hotgirl.clip.feed.FeedAdapter;

class FirstPageCallback2 implements GraphRequest.Callback {
    final FeedFragment3 feed;

    FirstPageCallback2(FeedFragment3 feed) {
        this.feed = feed;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        if (response != null) {
            // Stored before the follow-up loads below so they have a next page to request.
            feed.nextPageRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
            feed.previousPageRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.PREVIOUS);
            feed.appendPosts(response);
        }

        feed.loadingView.setVisibility(View.GONE);
        feed.recyclerView.setVisibility(View.VISIBLE);
        feed.isLoading = false;
        // Replaces any adapter that loadNextPageWithFooter or loadMorePosts may have created
        // earlier.
        feed.adapter = new FeedAdapter(feed.activity, feed.posts, feed.settings);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(feed.activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        feed.recyclerView.setLayoutManager(layoutManager);
        feed.recyclerView.setAdapter(feed.adapter);
        feed.recyclerView.addOnScrollListener(new FeedScrollListener(this, layoutManager));
        if (feed.posts.size() == 0) {
            // With no kept posts, the list shows the footer row while the next page is requested.
            feed.loadNextPageWithFooter();
        } else if (feed.posts.size() <= 2) {
            // One or two posts may not fill the screen, so pages keep being fetched without a
            // footer until one adds a post.
            feed.loadMorePosts();
        }
    }
}
