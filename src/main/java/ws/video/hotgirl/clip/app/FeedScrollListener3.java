/*
 * Drives endless scrolling. On each scroll it stores the item count and the first visible position
 * in the fragment. Unless a load is already running, it calls loadMore once the first visible row
 * is within visibleThreshold rows of the end.
 */
package ws.video.hotgirl.clip.app;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class FeedScrollListener3 extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager layoutManager;
    private final FirstPageCallback5 parentListener;

    FeedScrollListener3(FirstPageCallback5 parentListener, LinearLayoutManager layoutManager){
        this.parentListener = parentListener;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        parentListener.fragment.totalItemCount = layoutManager.getItemCount();
        parentListener.fragment.firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        // With 20 items and a threshold of 3, loading starts when the first visible position
        // reaches 17, since 20 <= 17 + 3.
        if (!parentListener.fragment.loading && (parentListener.fragment.totalItemCount <= (parentListener.fragment.firstVisibleItem + parentListener.fragment.visibleThreshold))) {
            parentListener.fragment.loadMore();
        }
    }
}
