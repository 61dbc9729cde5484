/*
 * Handles the first-page response. It keeps the next and previous page requests and appends the
 * parsed posts. Once the list has any post, it hides the loading view, shows the list, clears
 * loading and wires a new FeedAdapter, a vertical layout manager and the load-more scroll
 * listener.
 */
package ws.video.hotgirl.clip.app;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import ws.video.hotgirl.clip.feed.FeedAdapter;

class InitialLoadCallback implements GraphRequest.Callback {
    final FeedFragment2 feed;

    InitialLoadCallback(FeedFragment2 feed) {
        this.feed = feed;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        if (response != null) {
            this.feed.nextRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
            this.feed.previousRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.PREVIOUS);
            this.feed.appendPosts(response);
        }

        // With no posts, loading stays true and no adapter or scroll listener is set, so the list
        // and next-page loading never start.
        if (this.feed.posts.size() > 0) {
            this.feed.loadingView.setVisibility(View.GONE);
            this.feed.recyclerView.setVisibility(View.VISIBLE);
            this.feed.loading = false;
            this.feed.adapter = new FeedAdapter(this.feed.activity, this.feed.posts, this.feed.appSettings);
            LinearLayoutManager manager = new LinearLayoutManager(this.feed.activity);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            this.feed.recyclerView.setLayoutManager(manager);
            this.feed.recyclerView.setAdapter(this.feed.adapter);

            //Load more on scroll
            this.feed.recyclerView.addOnScrollListener(new PostsScrollListener(this,manager));
        }
    }
}
