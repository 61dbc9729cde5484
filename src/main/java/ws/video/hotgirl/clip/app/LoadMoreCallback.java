/*
 * Finishes a loadMore fetch. It stores the next paging request, removes the trailing null
 * placeholder and appends the page's video posts. If none were added, it calls loadNextPage
 * instead of clearing loading.
 */
package ws.video.hotgirl.clip.app;

import android.util.Log;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

class LoadMoreCallback implements GraphRequest.Callback {

    private final FeedFragment6 fragment;

    LoadMoreCallback(FeedFragment6 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted(GraphResponse response) {

        if (response != null) {
            Log.d("response", response.getRawResponse());
            fragment.nextRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);

            // The placeholder is the last element, so after removal its old index equals
            // posts.size(), which is the value notifyItemRemoved receives.
            fragment.posts.remove(fragment.posts.size() - 1);

            fragment.adapter.notifyItemRemoved(fragment.posts.size());

            // Reset before parsing so the check below counts only this page's videos.
            fragment.newItemCount = 0;

            fragment.appendPosts(response);
        }

        if (fragment.newItemCount > 0) {
            fragment.loading = false;

            fragment.adapter.notifyDataSetChanged();

        } else {
            fragment.loadNextPage();
        }

    }
}
