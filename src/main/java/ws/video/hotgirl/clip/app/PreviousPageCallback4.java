/*
 * Finishes a pull-to-refresh load. It stores the request for the page before this one, inserts
 * that page's posts at the top of the list and scrolls back to the first row.
 */
package ws.video.hotgirl.clip.app;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

class PreviousPageCallback4 implements GraphRequest.Callback {
    final FeedFragment4 feed;

    PreviousPageCallback4(FeedFragment4 feed) {
        this.feed=feed;
    }

    public void onCompleted(GraphResponse response) {
        if (response != null) {
            feed.previousRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.PREVIOUS);
            feed.prependPosts(response);
        }

        if (feed.posts.size() > 0) {
           feed.loading = false;
           feed.feedAdapter.notifyDataSetChanged();
           feed.recyclerView.scrollToPosition(0);
        }
    }
}
