/*
 * Fresco controller listener for single-image rows. Once the final image is set, it gives
 * holder.imageOne that image's width-to-height ratio, so the view takes the picture's shape.
 */
package ws.video.hotgirl.clip.feed;

import android.graphics.drawable.Animatable;
import android.support.annotation.Nullable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Sizes the single-image holder's imageOne to the loaded image's shape.
 */
class AspectRatioListener extends BaseControllerListener<ImageInfo> {
    final FeedAdapter adapter;
    final SingleImageViewHolder holder;

    AspectRatioListener(FeedAdapter adapter, SingleImageViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onFinalImageSet(String id, @Nullable ImageInfo info, @Nullable Animatable anim) {
        if (info != null) {
            // Float division turns a 1200x800 image into 1.5. Only the final-image callback is
            // overridden, so intermediate images never change the ratio.
            holder.imageOne.setAspectRatio((float) info.getWidth() / info.getHeight());
        }
    }
}
