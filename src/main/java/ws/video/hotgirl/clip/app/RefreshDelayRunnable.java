/*
 * Runs after the refresh delay: it hides the spinner at once and starts loadPreviousPage, whose
 * results arrive later through PreviousPageCallback6.
 */
package ws.video.hotgirl.clip.app;

class RefreshDelayRunnable implements Runnable {

    private final FeedRefreshListener3 listener;

    RefreshDelayRunnable(FeedRefreshListener3 listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.swipeRefresh.setRefreshing(false);
        listener.fragment.loadPreviousPage();
    }
}
