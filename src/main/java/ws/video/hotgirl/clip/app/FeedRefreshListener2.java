/*
 * Reacts to a swipe-to-refresh gesture by posting FeedRefreshRunnable to run 200 ms later on the
 * current thread's looper.
 */
package ws.video.hotgirl.clip.app;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

class FeedRefreshListener2 implements SwipeRefreshLayout.OnRefreshListener {
    final FeedFragment4 feed;

    FeedRefreshListener2(FeedFragment4 feed) {
        this.feed = feed;
    }

    public void onRefresh() {
        new Handler().postDelayed(new FeedRefreshRunnable(this), 200);
    }
}
