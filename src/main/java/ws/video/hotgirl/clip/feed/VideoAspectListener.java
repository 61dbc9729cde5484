/*
 * Sets the aspect ratio of a video row's preview image from the size the image loader reports, for
 * both intermediate and final images. Load failures do nothing, so the ratio stays as it was.
 */
package ws.video.hotgirl.clip.feed;

import com.facebook.drawee.controller.BaseControllerListener;
import android.graphics.drawable.Animatable;
import android.support.annotation.Nullable;

import com.facebook.imagepipeline.image.ImageInfo;

class VideoAspectListener extends BaseControllerListener<ImageInfo> {
    final FeedAdapter adapter;
    final FeedVideoHolder holder;

    VideoAspectListener(FeedAdapter adapter, FeedVideoHolder feedVideoHolder) {
        this.adapter = adapter;
        this.holder = feedVideoHolder;
    }

    public void applyAspectRatio(String id, @Nullable ImageInfo info) {
        // The intermediate image may come without info; then the ratio is left as it was.
        if (info != null) {
            int w = info.getWidth();
            int h = info.getHeight();
            // Float division: 1280 by 720 gives about 1.78. A zero height gives Infinity, or NaN
            // when both are zero, instead of throwing.
            float ratio = (float) w / h;

            holder.videoImage.setAspectRatio(ratio);
        }
    }

    public void applyFinalImage(String id, @Nullable ImageInfo info, @Nullable Animatable anim) {
        if (info != null) {
            int w = info.getWidth();
            int h = info.getHeight();
            float ratio = (float) w / h;

            holder.videoImage.setAspectRatio(ratio);
        }
    }

    // Library callbacks, forwarded to the typed handlers above
    @Override
    public void onFinalImageSet(String id, @Nullable ImageInfo info, @Nullable Animatable anim) {
        // The final image uses the same ratio rule as the intermediate one, so its size replaces
        // any ratio set earlier.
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
