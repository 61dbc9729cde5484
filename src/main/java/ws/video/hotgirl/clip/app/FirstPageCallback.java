/*
 * Handles the first page of posts. It stores the next and previous paging requests on the fragment
 * and parses the posts into its shared list. When any posts exist, it swaps the loading view for
 * the list, builds the FeedAdapter and vertical layout, and attaches the scroll listener that
 * fetches further pages.
 */
package ws.video.hotgirl.clip.app;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import ws.video.hotgirl.clip.feed.FeedAdapter;

class FirstPageCallback implements GraphRequest.Callback{

    final FeedFragment fragment;

    FirstPageCallback(FeedFragment f){

        fragment=f;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        if (response != null) {
            fragment.nextRequest=response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
            fragment.previousRequest=response.getRequestForPagedResults(GraphResponse.PagingDirection.PREVIOUS);
            fragment.appendPosts(response);
        }
        // With no posts, or a null response, the loading view stays shown, loading stays true, and
        // no adapter or scroll listener is attached.
        if(fragment.posts.size()>0){
            fragment.loadingView.setVisibility(View.GONE);
            fragment.recyclerView.setVisibility(View.VISIBLE);
            // Clearing loading here is what lets the scroll listener start loadNextPage.
            fragment.loading=false;
            fragment.adapter = new FeedAdapter(fragment.activity,fragment.posts,fragment.settings);
            LinearLayoutManager llm=new LinearLayoutManager(fragment.activity);
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            fragment.recyclerView.setLayoutManager(llm);
            fragment.recyclerView.setAdapter(fragment.adapter);
            fragment.recyclerView.addOnScrollListener(new ScrollPaginationListener(this,llm));
        }
    }
}
