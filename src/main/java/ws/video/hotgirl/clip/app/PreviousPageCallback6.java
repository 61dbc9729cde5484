/*
 * Handles a pull-to-refresh fetch. It stores the new previous-page request and prepends the
 * returned posts. When the list is not empty, it refreshes the adapter, clears loading and scrolls
 * to the top so the newest posts show.
 */
package ws.video.hotgirl.clip.app;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

class PreviousPageCallback6 implements GraphRequest.Callback {

    private final FeedFragment6 fragment;

    PreviousPageCallback6(FeedFragment6 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted(GraphResponse response) {

        if (response != null) {
            fragment.previousRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.PREVIOUS);
            fragment.prependPosts(response);
        }

        if (fragment.posts.size() > 0) {
            fragment.loading = false;

            fragment.adapter.notifyDataSetChanged();

            fragment.feedRecycler.scrollToPosition(0);
        }
    }
}
