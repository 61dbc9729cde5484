/*
 * Answers a pull-to-refresh by posting RefreshDelayRunnable to run 200 ms later on the current
 * thread's looper; that runnable stops the spinner and loads the previous page.
 */
package ws.video.hotgirl.clip.app;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

class FeedRefreshListener3 implements SwipeRefreshLayout.OnRefreshListener {

    final FeedFragment6 fragment;

    FeedRefreshListener3(FeedFragment6 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        new Handler().postDelayed(new RefreshDelayRunnable(this), 200); // 200ms delay
    }
}
