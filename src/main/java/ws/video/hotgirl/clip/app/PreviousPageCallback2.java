/*
 * Finishes a swipe-refresh load. It keeps the request for the page before and prepends the parsed
 * posts. Then, when the list has posts, it clears loading, redraws the whole adapter and scrolls
 * to the top, where the new posts sit.
 */
package ws.video.hotgirl.clip.app;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

class PreviousPageCallback2 implements GraphRequest.Callback {
    final FeedFragment2 feed;
    PreviousPageCallback2(FeedFragment2 feed){
        this.feed = feed;
    }
    @Override
    public void onCompleted(GraphResponse response) {
        if(response != null) {
            this.feed.previousRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.PREVIOUS);
            this.feed.prependPosts(response);
        }

        if(this.feed.posts.size() > 0){
            this.feed.loading = false;
            this.feed.adapter.notifyDataSetChanged();
            this.feed.recyclerView.scrollToPosition(0);
        }
    }
}
