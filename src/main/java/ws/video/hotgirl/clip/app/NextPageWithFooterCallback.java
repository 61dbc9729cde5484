/*
 * Handles a next page fetched after showLoadMoreAndRequest added a footer. It removes the footer,
 * appends the page, and either refreshes the list or continues paging without a footer.
 */
package ws.video.hotgirl.clip.app;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

class NextPageWithFooterCallback implements GraphRequest.Callback{
    final FeedFragment5 fragment;
    NextPageWithFooterCallback(FeedFragment5 fragment){
        this.fragment = fragment;
    }
    @Override
    public void onCompleted(GraphResponse response) {
        if (response != null) {
            fragment.nextRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
            // Drop the loading footer before adding the new page
            fragment.posts.remove(fragment.posts.size() - 1);
            fragment.adapter.notifyItemRemoved(fragment.posts.size());
            fragment.newPostCount = 0;
            fragment.appendPosts(response);
        }
        if (fragment.newPostCount > 0) {
            fragment.loading = false;
            fragment.adapter.notifyDataSetChanged();
        } else {
            // An empty result keeps loading true and moves to requestNextPage, so no new footer is
            // added.
            fragment.requestNextPage();
        }
    }
}
