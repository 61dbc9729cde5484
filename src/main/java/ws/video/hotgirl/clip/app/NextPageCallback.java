/*
 * Handles a page fetched by loadNextPageWithFooter. It removes the footer row, appends the link
 * posts, and calls loadMorePosts when the page added none, so fetching continues until a page
 * contributes a post or no next page remains.
 */
package ws.video.hotgirl.clip.app;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

class NextPageCallback implements GraphRequest.Callback {
    final FeedFragment3 feed;

    NextPageCallback(FeedFragment3 feed) {
        this.feed = feed;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        if (response != null) {
            feed.nextPageRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
            // drop the loading footer
            feed.posts.remove(feed.posts.size() - 1);
            // After the removal, the size equals the footer's old index. For example, 21 entries
            // with the footer at 20 become 20, and position 20 is reported as removed.
            feed.adapter.notifyItemRemoved(feed.posts.size());
            feed.addedCount = 0;
            feed.appendPosts(response);
        }
        if (feed.addedCount > 0) {
            feed.isLoading = false;
            feed.adapter.notifyDataSetChanged();
        } else {
            feed.loadMorePosts();
        }
    }
}
