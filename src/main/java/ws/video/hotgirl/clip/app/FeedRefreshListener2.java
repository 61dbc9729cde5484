package ws.video.hotgirl.clip.app;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

class FeedRefreshListener2 implements SwipeRefreshLayout.OnRefreshListener {
    final FeedFragment4 feed;

    FeedRefreshListener2(FeedFragment4 service) {
        this.feed =service;
    }

    /**
     * Refreshes after 200 ms, posted to a Handler on the creating thread's looper.
     */
    public void onRefresh() {
        int delay = 200;

        new Handler().postDelayed(new FeedRefreshRunnable(FeedRefreshListener2.this), delay);
    }
}
