/*
 * Fresco loads the attachment's URL progressively into a drawee view inside a GestureFrameLayout,
 * so the user can pan and zoom it. onCreateView inflates the layout and configures the gesture
 * controller through initViews. It then reads the attachment back from the arguments and sizes the
 * view from the attachment's width and height before setting the controller.
 */
package ws.video.hotgirl.clip.app;

import com.facebook.drawee.interfaces.DraweeController;
import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import ws.video.hotgirl.clip.R;
import ws.video.hotgirl.clip.model.PostAttachment;

/**
 * Shows one image attachment inside a gesture layout. The attachment comes from the constructor,
 * which also keeps it in the arguments, so a fragment the system recreates has it too.
 */
public class ImageFragment extends Fragment{

    SimpleDraweeView imageView;
    View rootView;
    GestureFrameLayout gestureLayout;

    PostAttachment imageItem;

    /**
     * Used when the system recreates the fragment; onCreateView then reads imageItem from the
     * arguments.
     */
    public ImageFragment() {
    }

    /**
     * Lint warns about non-default fragment constructors. The attachment also goes into the
     * arguments bundle, and onCreateView reads that bundle rather than the field.
     */
    @SuppressLint("ValidFragment")
    public ImageFragment(PostAttachment imageItem) {
        this.imageItem = imageItem;
        Bundle arguments = new Bundle();
        arguments.putSerializable("image", imageItem);
        setArguments(arguments);
    }

    void initViews(){
        gestureLayout = (GestureFrameLayout) rootView.findViewById(R.id.gflContainer);
        // Zoom stops at 3x with an overzoom factor of 2 during gestures; rotation is off,
        // overscroll is zero, and the image fits inside the view, centred.
        gestureLayout.getController().getSettings()
                .setMaxZoom(3f)
                .setPanEnabled(true)
                .setZoomEnabled(true)
                .setDoubleTapEnabled(true)
                .setRotationEnabled(false)
                .setRestrictRotation(false)
                .setOverscrollDistance(0f, 0f)
                .setOverzoomFactor(2f)
                .setFillViewport(false)
                .setFitMethod(Settings.Fit.INSIDE)
                .setGravity(Gravity.CENTER);
        imageView = (SimpleDraweeView) rootView.findViewById(R.id.ivImageOne);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.item_feed_image, container, false);
        initViews();
        imageItem = (PostAttachment) getArguments().getSerializable("image");
        // The float cast avoids integer division, so a 1200 by 800 image gives 1.5 rather than 1;
        // a height of 0 gives infinity or NaN in float arithmetic.
        float aspectRatio = (float) imageItem.getWidth() / imageItem.getHeight();
        imageView.setAspectRatio(aspectRatio);
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageItem.getUrl()))
                .setProgressiveRenderingEnabled(true)
                .build();
        DraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).build();
        imageView.setController(controller);
        return rootView;
    }
}
