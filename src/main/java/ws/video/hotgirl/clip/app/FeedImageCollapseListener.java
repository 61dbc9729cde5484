/*
 * Click handler that moves the sliding panel of the FeedImage it was built with to COLLAPSED; it
 * keeps no other state.
 */
package ws.video.hotgirl.clip.app;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

class FeedImageCollapseListener implements View.OnClickListener {

    final FeedImage feedImage;

    FeedImageCollapseListener(FeedImage feedImage) {
        this.feedImage = feedImage;
    }

    @Override
    public void onClick(View v) {
        feedImage.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
    }
}
