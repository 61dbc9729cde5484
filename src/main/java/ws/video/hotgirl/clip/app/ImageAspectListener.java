package ws.video.hotgirl.clip.app;

import android.graphics.drawable.Animatable;
import android.support.annotation.Nullable;

import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Sets the detail image's aspect ratio to width / height of the loaded image. For example, 1280 ×
 * 720 gives about 1.78.
 */
class ImageAspectListener extends com.facebook.drawee.c.g {

    private final FeedDetailLinkActivity activity;

    ImageAspectListener(FeedDetailLinkActivity activity) {
        this.activity = activity;
    }

    public void applyAspectRatio(String id, @Nullable ImageInfo imageInfo) {
        activity.postImage.setAspectRatio((float) imageInfo.getWidth() / imageInfo.getHeight());
    }

    public void applyAspectRatioAnimated (String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable)
    {
        // A null image info leaves the current ratio. Casting to float first keeps the fraction:
        // integer 1280 / 720 would be 1.
        if (imageInfo != null) {
            imageInfo.getQualityInfo();
            activity.postImage.setAspectRatio((float) imageInfo.getWidth() / imageInfo.getHeight());
        }
    }

    @Override
    public void a (String id, @Nullable Object o, @Nullable Animatable animatable) {
        this.applyAspectRatioAnimated(id, (ImageInfo) o, animatable);
    }

    @Override
    public void b(String id, @Nullable Object o) {
        this.applyAspectRatio(id, (ImageInfo) o);
    }

    @Override
    public void b(String id, Throwable throwable) {

    }
}
