/*
 * Runs after the refresh delay. It hides the spinner first, then starts loading the previous page
 * of posts.
 */
package ws.video.hotgirl.clip.app;

class StopRefreshTask implements Runnable {
    final RefreshListener3 listener;
    StopRefreshTask(RefreshListener3 listener){
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.refreshLayout.setRefreshing(false);
        listener.fragment.loadPreviousPage();
    }
}
