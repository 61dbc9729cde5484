package ws.video.hotgirl.clip.app;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

/**
 * Appends the next page of posts to FeedFragment when a load-more request completes.
 */
class LoadMoreCommentsCallback implements GraphRequest.Callback {
    final FeedFragment activity;
    LoadMoreCommentsCallback(FeedFragment activity){
        this.activity = activity;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        if(response != null) {
            this.activity.nextRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
            // The last item is removed before appending because appendPosts adds at the end, which
            // would leave that item between the two pages.
            this.activity.posts.remove(this.activity.posts.size() - 1);
            this.activity.adapter.notifyItemRemoved(this.activity.posts.size());
            this.activity.appendPosts(response);
        }

        if(this.activity.posts.size() > 0){
            this.activity.loading = false;
            this.activity.adapter.notifyDataSetChanged();
        }
    }
}
