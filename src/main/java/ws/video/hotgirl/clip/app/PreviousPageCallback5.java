/*
 * Handles the previous page after a refresh. It stores the next previous request and prepends the
 * posts. When the list is not empty it clears loading, refreshes the adapter and scrolls to the
 * top.
 */
package ws.video.hotgirl.clip.app;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

class PreviousPageCallback5 implements GraphRequest.Callback{
    final FeedFragment5 fragment;
    PreviousPageCallback5(FeedFragment5 fragment){
        this.fragment = fragment;
    }
    @Override
    public void onCompleted(GraphResponse response) {
        if (response != null) {
            fragment.previousRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.PREVIOUS);
            fragment.prependPosts(response);
        }

        // An empty list skips the adapter and scroll calls. In that case loading keeps whatever
        // value it had.
        if (fragment.posts.size() > 0) {
            fragment.loading = false;
            fragment.adapter.notifyDataSetChanged();
            fragment.recyclerView.scrollToPosition(0);
        }
    }
}
