/*
 * Handles a swipe-refresh page. It replaces previousRequest with this response's own previous-page
 * request, so the next refresh continues from there. It then prepends the posts, redraws the whole
 * adapter and scrolls to the top.
 */
package ws.video.hotgirl.clip.app;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

class PreviousPageCallback implements GraphRequest.Callback{
    final FeedFragment fragment;
    PreviousPageCallback(FeedFragment fr){
        fragment=fr;
    }
    @Override
    public void onCompleted(GraphResponse response) {
        if (response != null) {
            fragment.previousRequest=response.getRequestForPagedResults(GraphResponse.PagingDirection.PREVIOUS);
            fragment.prependPosts(response);
        }
        if(fragment.posts.size()>0){
            fragment.loading=false;
            fragment.adapter.notifyDataSetChanged();
            fragment.recyclerView.scrollToPosition(0);
        }
    }
}
