/*
 * On every scroll, records the list's item count and first visible position on the fragment. It
 * starts the next-page load once the end is within visibleThreshold rows and no load is running.
 */
package ws.video.hotgirl.clip.app;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class FeedScrollListener extends RecyclerView.OnScrollListener {
    final FirstPageCallback2 callback;
    final LinearLayoutManager layoutManager;
    FeedScrollListener(FirstPageCallback2 callback, LinearLayoutManager layoutManager){
        this.callback = callback;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        callback.feed.totalItemCount = layoutManager.getItemCount();
        callback.feed.firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        // loadNextPageWithFooter sets isLoading at once, so repeated scroll events during one
        // request start only one load. The footer row counts toward the item count.
        if (!callback.feed.isLoading
                && callback.feed.totalItemCount <= (callback.feed.firstVisibleItem + callback.feed.visibleThreshold)) {
            callback.feed.loadNextPageWithFooter();
        }
    }
}
