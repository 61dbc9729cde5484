/*
 * Stops the refresh spinner at once and then asks the fragment for the previous page, so the
 * spinner does not wait for that request.
 */
package ws.video.hotgirl.clip.app;

class RefreshRunnable3 implements Runnable{
    final FeedRefreshListener refreshListener;
    RefreshRunnable3(FeedRefreshListener refreshListener){
        this.refreshListener = refreshListener;
    }

    @Override
    public void run() {
        refreshListener.feed.refreshLayout.setRefreshing(false);
        refreshListener.feed.loadPreviousPage();
    }
}
