package ws.video.hotgirl.clip.app;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Slide listener for the comment panel. Only onPanelCollapsed acts: it always sets the panel to
 * HIDDEN. The other callbacks do nothing.
 */
class PanelStateListener implements SlidingUpPanelLayout.PanelSlideListener {
    final FeedVideo feedVideo;
    PanelStateListener(FeedVideo vd){
        feedVideo=vd;
    }
    @Override
    public void onPanelCollapsed(View panel) {
        feedVideo.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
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
