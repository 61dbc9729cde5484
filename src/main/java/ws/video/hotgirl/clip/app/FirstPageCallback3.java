/*
 * Handles the first-page response. It stores the next and previous paging requests and appends the
 * posts. On a non-empty result, it swaps the loading view for the list and wires up the adapter, a
 * vertical layout manager and the scroll listener.
 */
package ws.video.hotgirl.clip.app;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import ws.video.hotgirl.clip.feed.FeedAdapter;

class FirstPageCallback3 implements GraphRequest.Callback {
    final FeedFragment4 feed;

    FirstPageCallback3(FeedFragment4 feed) {
        this.feed=feed;
    }

    public void onCompleted(GraphResponse response) {
        if (response != null) {
            feed.nextRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
            feed.previousRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.PREVIOUS);
            feed.appendPosts(response);
        }
        // With no posts, the loading view stays shown and loading stays true, so no scroll
        // listener is attached and no next page is requested.
        if (feed.posts.size() > 0) {

            feed.loadingView.setVisibility(View.GONE);
            feed.recyclerView.setVisibility(View.VISIBLE);
            feed.loading = false;
            feed.feedAdapter = new FeedAdapter(feed.activity, feed.posts, feed.settings);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(feed.activity);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            feed.recyclerView.setLayoutManager(linearLayoutManager);
            feed.recyclerView.setAdapter(feed.feedAdapter);
            // The listener receives this layout manager because it reads the item count and the
            // first visible position from it.
            feed.recyclerView.addOnScrollListener(new FeedScrollListener2(FirstPageCallback3.this, linearLayoutManager));
        }

    }
}
