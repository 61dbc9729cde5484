/*
 * Handles a pull-to-refresh page. It keeps the request for the page before it and inserts the
 * posts at the top. Whenever the list holds any posts, it refreshes the adapter and scrolls to the
 * first row.
 */
package ws.video.hotgirl.clip.app;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

class PreviousPageCallback3 implements GraphRequest.Callback {
    final FeedFragment3 feed;
    PreviousPageCallback3(FeedFragment3 feed){
        this.feed = feed;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        if (response != null) {
            feed.previousPageRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.PREVIOUS);
            feed.prependPosts(response);
        }
        // The size includes posts that were already there, so this runs even when the page added
        // nothing.
        if (feed.posts.size() > 0) {
            feed.isLoading = false;
            feed.adapter.notifyDataSetChanged();
            feed.recyclerView.scrollToPosition(0);
        }
    }
}
