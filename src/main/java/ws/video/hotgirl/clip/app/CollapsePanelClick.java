/*
 * Click listener that sets the sliding panel of the given FeedVideo to COLLAPSED, reading its
 * slidingLayout at each click.
 */
package ws.video.hotgirl.clip.app;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

class CollapsePanelClick implements View.OnClickListener {
    final FeedVideo feedVideo;
    CollapsePanelClick(FeedVideo fv){
        feedVideo=fv;
    }
    @Override
    public void onClick(View v) {
        feedVideo.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }
}
