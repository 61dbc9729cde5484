/*
 * Handles a loadNextPage fetch. It stores the following paging request and appends the page's
 * video posts. Then it either refreshes the adapter and clears loading or, when the page added no
 * videos, asks for the next page again. This repeats until a page with a video arrives or no next
 * request is left.
 */
package ws.video.hotgirl.clip.app;

import android.util.Log;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

class NextPageCallback4 implements GraphRequest.Callback {
    private final FeedFragment6 fragment;

    NextPageCallback4(FeedFragment6 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        if (response != null) {
            Log.d("response", response.getRawResponse());
            fragment.nextRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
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
