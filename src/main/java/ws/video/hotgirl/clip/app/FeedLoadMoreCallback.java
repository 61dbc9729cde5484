/*
 * Finishes a next-page load. It stores the following page's request, removes the placeholder row
 * added by loadNextPage and appends the parsed posts, then clears loading and refreshes the
 * adapter.
 */
package ws.video.hotgirl.clip.app;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

class FeedLoadMoreCallback implements GraphRequest.Callback {
    final FeedFragment2 feed;

    FeedLoadMoreCallback(FeedFragment2 feed) {
        this.feed = feed;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        if (response != null) {
            this.feed.nextRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
            this.feed.posts.remove(this.feed.posts.size() - 1);
            // Notified at the size after removal, which is the placeholder's old index: 11 items
            // become 10, so index 10 is notified.
            this.feed.adapter.notifyItemRemoved(this.feed.posts.size());
            this.feed.appendPosts(response);
        }

        if (this.feed.posts.size() > 0) {
            this.feed.loading = false;
            this.feed.adapter.notifyDataSetChanged();
        }
    }
}
