/*
 * On a swipe-to-refresh gesture, schedules a RefreshRunnable 200 ms later on a Handler tied to the
 * calling thread's looper.
 */
package ws.video.hotgirl.clip.app;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener{

    final FeedFragment fragment;
    RefreshListener(FeedFragment fr){
                     fragment=fr;
                                     }
    @Override
    public void onRefresh() {
        new Handler().postDelayed(new RefreshRunnable(this), 200);
    }

}
