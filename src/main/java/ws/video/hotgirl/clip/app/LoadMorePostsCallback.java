/*
 * Graph callback for a load-more request on FeedFragment. It stores the next-page request, drops
 * the trailing row, appends the new posts and then clears the fragment's loading flag.
 */
package ws.video.hotgirl.clip.app;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

/**
 * Appends the next page of posts to FeedFragment when a load-more request completes.
 */
class LoadMorePostsCallback implements GraphRequest.Callback {
    final FeedFragment fragment;
    LoadMorePostsCallback(FeedFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        if(response != null) {
            this.fragment.nextRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
            // The last item is removed before appending because appendPosts adds at the end, which
            // would leave that item between the two pages.
            this.fragment.posts.remove(this.fragment.posts.size() - 1);
            // The new size equals the index the removed row had: for example, 11 rows become 10,
            // and index 10 is reported.
            this.fragment.adapter.notifyItemRemoved(this.fragment.posts.size());
            this.fragment.appendPosts(response);
        }

        // With a null response nothing is removed or added, yet loading is still cleared whenever
        // the list has rows. An empty list leaves loading true.
        if(this.fragment.posts.size() > 0){
            this.fragment.loading = false;
            this.fragment.adapter.notifyDataSetChanged();
        }
    }
}
