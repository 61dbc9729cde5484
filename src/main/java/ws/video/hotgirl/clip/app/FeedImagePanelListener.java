package ws.video.hotgirl.clip.app;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Only onPanelCollapsed acts, and it sets the panel to HIDDEN. The other callbacks are left
 * empty.
 */
class FeedImagePanelListener implements SlidingUpPanelLayout.PanelSlideListener {
    final FeedImage feedImage;

    FeedImagePanelListener(FeedImage feedImage) {
        this.feedImage = feedImage;
    }

    @Override
    public void onPanelCollapsed(View panel) {
        feedImage.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {

    }

    @Override
    public void onPanelExpanded(View panel) {

    }

    @Override
    public void onPanelAnchored(View panel) {

    }

    @Override
    public void onPanelHidden(View panel) {

    }
}
