/*
 * Answers a pull-to-refresh by posting a StopRefreshTask 200 milliseconds later. A Handler made
 * this way runs the task on the calling thread's looper.
 */
package ws.video.hotgirl.clip.app;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener3 implements SwipeRefreshLayout.OnRefreshListener{
    final FeedFragment5 fragment;
    RefreshListener3(FeedFragment5 fragment){
        this.fragment = fragment;
    }
    @Override
    public void onRefresh() {
        Handler handler = new Handler();
        Runnable refreshing = new StopRefreshTask(this);
        handler.postDelayed(refreshing, 200L);
    }
}
