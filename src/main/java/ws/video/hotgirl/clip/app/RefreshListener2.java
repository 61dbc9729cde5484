/*
 * On a swipe, schedules RefreshRunnable2 to run 200 ms later through a Handler on the current
 * thread's looper.
 */
package ws.video.hotgirl.clip.app;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener2 implements SwipeRefreshLayout.OnRefreshListener {
    final FeedFragment2 feed;
    RefreshListener2(FeedFragment2 feed){
        this.feed = feed;
    }
    @Override
    public void onRefresh() {
        new Handler().postDelayed(new RefreshRunnable2(this),200);
    }
}
