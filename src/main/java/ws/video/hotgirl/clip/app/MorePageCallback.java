/*
 * Handles a page fetched by loadMorePosts. It stores the next request and appends the link posts.
 * Then it either clears isLoading and refreshes the adapter, or, if the page added no posts, asks
 * for the following page.
 */
package ws.video.hotgirl.clip.app;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

class MorePageCallback implements GraphRequest.Callback {
    final FeedFragment3 feed;

    MorePageCallback(FeedFragment3 feed) {
        this.feed = feed;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        if (response != null) {
            feed.nextPageRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);

            // Zeroed before parsing so the check below counts only this page. With a null
            // response, the previous value decides.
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
