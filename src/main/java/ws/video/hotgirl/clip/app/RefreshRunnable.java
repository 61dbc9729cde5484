/*
 * Stops the refresh spinner, then asks the fragment, reached through the listener, to load the
 * previous page.
 */
package ws.video.hotgirl.clip.app;

class RefreshRunnable implements Runnable{
    final RefreshListener listener;
    RefreshRunnable(RefreshListener r){
        listener=r;
    }
    @Override
    public void run() {
        listener.fragment.swipeRefresh.setRefreshing(false);
        listener.fragment.loadPreviousPage();
    }
}
