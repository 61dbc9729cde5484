/*
 * Sizes the activity's imageView to the loaded image by setting its aspect ratio to width over
 * height, for intermediate and final images alike; a failure leaves the view unchanged.
 */
package ws.video.hotgirl.clip.app;

import com.facebook.drawee.controller.BaseControllerListener;
import android.graphics.drawable.Animatable;
import android.support.annotation.Nullable;

import com.facebook.imagepipeline.image.ImageInfo;

class ImageAspectListener extends BaseControllerListener<ImageInfo> {

    private final FeedDetailLinkActivity activity;

    ImageAspectListener(FeedDetailLinkActivity activity) {
        this.activity = activity;
    }

    public void applyAspectRatio(String id, @Nullable ImageInfo imageInfo) {
        // The float cast keeps the fraction: a 1280 by 720 image gives about 1.78, where integer
        // division would give 1.
        activity.imageView.setAspectRatio((float) imageInfo.getWidth() / imageInfo.getHeight());
    }

    public void applyAspectRatioAnimated (String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable)
    {
        // A final image can arrive without image info, and then the current ratio is kept.
        if (imageInfo != null) {
            activity.imageView.setAspectRatio((float) imageInfo.getWidth() / imageInfo.getHeight());
        }
    }

    @Override
    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
        this.applyAspectRatioAnimated(id, imageInfo, animatable);
    }

    @Override
    public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
        this.applyAspectRatio(id, imageInfo);
    }

    @Override
    public void onFailure(String id, Throwable throwable) {

    }
}
