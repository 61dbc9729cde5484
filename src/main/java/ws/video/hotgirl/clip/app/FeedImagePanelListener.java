package ws.video.hotgirl.clip.app;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Only the first callback acts, and it sets the panel to HIDDEN. The other callbacks are left
 * empty.
 */
class FeedImagePanelListener implements SlidingUpPanelLayout.PanelSlideListener {
    final FeedImage feedImage;

    FeedImagePanelListener(FeedImage feedImage) {
        this.feedImage = feedImage;
    }

    @Override
    public void a(View panel) {
        feedImage.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {

    }

    @Override
    public void b(View panel) {

    }

    @Override
    public void c(View panel) {

    }

    @Override
    public void d(View panel) {

    }
}
