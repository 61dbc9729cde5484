/*
 * Click handler that moves the sliding panel of the FeedImage passed to its constructor to
 * EXPANDED, the counterpart of the collapse listener.
 */
package ws.video.hotgirl.clip.app;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

class FeedImageExpandListener implements View.OnClickListener {

    final FeedImage feedImage;

    FeedImageExpandListener(FeedImage feedImage) {
        this.feedImage = feedImage;
    }

    @Override
    public void onClick(View v) {
        feedImage.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
    }
}
