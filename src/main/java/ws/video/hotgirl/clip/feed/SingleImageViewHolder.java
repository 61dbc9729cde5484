/*
 * Adds imageOne to the shared post views. AspectRatioListener later sizes it to the loaded image's
 * width-to-height ratio.
 */
package ws.video.hotgirl.clip.feed;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

import ws.video.hotgirl.clip.R;

/**
 * Holder for feed rows showing one image.
 */
public class SingleImageViewHolder extends FeedViewHolder {
    SimpleDraweeView imageOne;

    public SingleImageViewHolder(View v) {
        super(v);
        imageOne = (SimpleDraweeView) v.findViewById(R.id.ivImageOne);
    }
}
