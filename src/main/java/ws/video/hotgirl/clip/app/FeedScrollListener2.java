/*
 * Watches the feed list's scrolling and asks FeedFragment4 for the next page once the first
 * visible row is within visibleThreshold rows of the item count.
 */
package ws.video.hotgirl.clip.app;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class FeedScrollListener2 extends RecyclerView.OnScrollListener {
    final LinearLayoutManager layoutManager;

    /**
     * This reference is kept only to reach parent.feed, whose counters and flags this listener
     * updates.
     */
    final FirstPageCallback3 parent;

    FeedScrollListener2(FirstPageCallback3 parent,LinearLayoutManager layoutManager) {
        this.parent=parent;

        this.layoutManager=layoutManager;
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        parent.feed.totalItemCount = this.layoutManager.getItemCount();
        parent.feed.firstVisibleItem = this.layoutManager.findFirstVisibleItemPosition();

        // request the next page once the list is scrolled near its end
        if (!parent.feed.loading && parent.feed.totalItemCount <= (parent.feed.firstVisibleItem + parent.feed.visibleThreshold)) {
            parent.feed.loadNextPage();
        }
    }
}
