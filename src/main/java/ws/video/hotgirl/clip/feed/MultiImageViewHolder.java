/*
 * Adds only the image-number text to the views of FeedThreeImageHolder. Everything else comes from
 * the parent constructor, which runs first.
 */
package ws.video.hotgirl.clip.feed;

import android.widget.TextView;
import android.view.View;

import ws.video.hotgirl.clip.R;

/**
 * Holder for feed rows showing three images and the count of the images left out.
 */
public class MultiImageViewHolder extends FeedThreeImageHolder {
    TextView imageNumber;

    public MultiImageViewHolder(View v) {
        super(v);
        imageNumber = (TextView) v.findViewById(R.id.tvImageNumber);
    }
}
