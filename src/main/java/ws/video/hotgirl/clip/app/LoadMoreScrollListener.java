package ws.video.hotgirl.clip.app;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    final FirstPageCallback4 parent;
    final LinearLayoutManager manager;
    LoadMoreScrollListener(FirstPageCallback4 parent, LinearLayoutManager layoutManager){
        this.parent = parent;
        manager = layoutManager;
    }
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        parent.fragment.totalItemCount = manager.getItemCount();
        parent.fragment.firstVisibleItem = manager.findFirstVisibleItemPosition();
        // Fires when the item count is at most prefetchThreshold rows past the first visible row.
        // For example, first 10 and a count of 13 triggers, but 14 does not.
        if (!parent.fragment.loading
                && parent.fragment.totalItemCount <= parent.fragment.firstVisibleItem + parent.fragment.prefetchThreshold) {
            parent.fragment.showLoadMoreAndRequest();
        }
    }
}
