/*
 * Fresco listener for link rows that reshapes holder.imageOne to each image it receives.
 * Intermediate images go to applyAspectRatio and the final image to applyFinalImage; both set
 * width over height. Failures are ignored, so a failed load keeps whatever ratio the view had.
 */
package ws.video.hotgirl.clip.feed;

import com.facebook.drawee.controller.BaseControllerListener;
import android.graphics.drawable.Animatable;
import android.support.annotation.Nullable;

import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Sizes the link holder's imageOne to the loaded image's shape by setting its aspect ratio.
 */
class LinkAspectListener extends BaseControllerListener<ImageInfo> {
    final FeedAdapter adapter;
    final LinkFeedViewHolder holder;

    LinkAspectListener(FeedAdapter adapter, LinkFeedViewHolder linkFeedViewHolder) {
        this.adapter = adapter;
        this.holder = linkFeedViewHolder;
    }

    public void applyAspectRatio(String id, @Nullable ImageInfo info) {
        // The intermediate image may come without info; then the ratio is left as it was.
        if (info != null) {
            int w = info.getWidth();
            // A height of 0 makes the float division give Infinity rather than throw.
            int h = info.getHeight();
            // The ratio is width over height. For example, 1080x1080 gives 1.0 and 1200x630 gives
            // about 1.90.
            float ratio = (float) w / h;

            holder.imageOne.setAspectRatio(ratio);
        }
    }

    /**
     * This runs after any intermediate calls for the same load, so the ratio it sets is the one
     * that stays.
     */
    public void applyFinalImage(String id, @Nullable ImageInfo info, @Nullable Animatable anim) {
        // With no image info, imageOne keeps its current ratio.
        if (info != null) {
            int w = info.getWidth();
            int h = info.getHeight();
            float ratio = (float) w / h;

            holder.imageOne.setAspectRatio(ratio);
        }
    }

    // Library callbacks, forwarded to the typed handlers above
    @Override
    public void onFinalImageSet(String id, @Nullable ImageInfo info, @Nullable Animatable anim) {
        applyFinalImage(id, info, anim);
    }

    @Override
    public void onIntermediateImageSet(String id, @Nullable ImageInfo info) {
        applyAspectRatio(id, info);
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
    }
}
