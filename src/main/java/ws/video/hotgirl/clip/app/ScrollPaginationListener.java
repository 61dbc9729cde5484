package ws.video.hotgirl.clip.app;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class ScrollPaginationListener extends RecyclerView.OnScrollListener {

    final LinearLayoutManager layoutManager;
    final FirstPageCallback owner;
    ScrollPaginationListener(FirstPageCallback cb,LinearLayoutManager llm){
        owner=cb;
        layoutManager =llm;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        owner.fragment.totalItemCount = layoutManager.getItemCount();
        owner.fragment.firstVisible = layoutManager.findFirstVisibleItemPosition();
        // Load the next page once the end of the list comes near
        if (!owner.fragment.loading) {
            // Triggers when totalItemCount is at most prefetchThreshold rows past firstVisible. For
            // example, first 5 and a count of 8 with threshold 3 loads the next page.
            if ((owner.fragment.totalItemCount) <= owner.fragment.firstVisible + owner.fragment.prefetchThreshold) {
                owner.fragment.loadNextPage();
            }
        }


    }
}
