/*
 * Starts the next-page load when scrolling nears the end of the feed, reading positions from
 * InitialLoadCallback's layout manager.
 */
package ws.video.hotgirl.clip.app;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class PostsScrollListener extends RecyclerView.OnScrollListener {
    final InitialLoadCallback parent;
    final LinearLayoutManager layoutManager;

    PostsScrollListener(InitialLoadCallback parent,LinearLayoutManager layoutManager) {
        this.parent = parent;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        parent.feed.totalItemCount = this.layoutManager.getItemCount();
        parent.feed.firstVisibleItem = this.layoutManager.findFirstVisibleItemPosition();
        // Loads when the item count is at most the first visible position plus visibleThreshold,
        // e.g. 20 items with item 17 first visible gives 20 <= 20. The loading flag blocks repeat
        // calls.
        if (!parent.feed.loading
                && parent.feed.totalItemCount <= (parent.feed.firstVisibleItem + parent.feed.visibleThreshold)) {
            parent.feed.loadNextPage();
        }
    }
}
