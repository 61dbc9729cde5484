/*
 * On a swipe-to-refresh, schedules RefreshRunnable3 to run 200 ms later on the current thread's
 * Looper; that runnable loads the previous page.
 */
package ws.video.hotgirl.clip.app;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

class FeedRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final FeedFragment3 feed;
    FeedRefreshListener(FeedFragment3 feed){
        this.feed = feed;
    }

    @Override
    public void onRefresh() {
        Handler handler = new Handler();
        handler.postDelayed(new RefreshRunnable3(this), 200L);
    }
}
