/*
 * Stops the refresh spinner, then asks the feed for its previous page; the spinner does not wait
 * for that request.
 */
package ws.video.hotgirl.clip.app;

class FeedRefreshRunnable implements Runnable {
    final FeedRefreshListener2 listener;

    FeedRefreshRunnable(FeedRefreshListener2 listener) {
        this.listener = listener;
    }

    public void run() {

        this.listener.feed.swipeRefresh.setRefreshing(false);
        this.listener.feed.loadPreviousPage();
    }
}
