/*
 * Stops the refresh spinner first, then requests the previous page, whose response arrives later
 * through PreviousPageCallback2.
 */
package ws.video.hotgirl.clip.app;

class RefreshRunnable2 implements Runnable {
    final RefreshListener2 listener;
    RefreshRunnable2(RefreshListener2 listener){
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.feed.swipeRefresh.setRefreshing(false);
        this.listener.feed.loadPreviousPage();
    }
}
