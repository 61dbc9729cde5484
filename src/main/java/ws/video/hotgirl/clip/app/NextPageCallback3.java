/*
 * Handles a next page fetched without a footer. It stores the new next request, appends posts, and
 * either refreshes the list or at once asks for the following page.
 */
package ws.video.hotgirl.clip.app;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

class NextPageCallback3 implements GraphRequest.Callback{
    final FeedFragment5 fragment;
    NextPageCallback3(FeedFragment5 fragment){
        this.fragment = fragment;
    }
    @Override
    public void onCompleted(GraphResponse response) {
        if (response != null) {
            fragment.nextRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
            fragment.newPostCount = 0;
            fragment.appendPosts(response);
        }
        // A page that kept no posts chains another request. For example, 20 video posts give a
        // count of 0 and the next page is fetched. Chaining stops when nextRequest is null.
        if (fragment.newPostCount > 0) {
            fragment.loading = false;
            fragment.adapter.notifyDataSetChanged();
        } else {
            fragment.requestNextPage();
        }
    }
}
