/*
 * Adds three image views to the shared feed row views of FeedViewHolder. FeedAdapter fills them
 * for photo posts with exactly three attachments and wires a listener to each image.
 */
package ws.video.hotgirl.clip.feed;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

import ws.video.hotgirl.clip.R;

public class FeedThreeImageHolder extends FeedViewHolder {
    SimpleDraweeView imageOne;
    SimpleDraweeView imageTwo;
    SimpleDraweeView imageThree;

    public FeedThreeImageHolder(View v) {
        super(v);

        imageOne = (SimpleDraweeView) v.findViewById(R.id.ivImageOne);
        imageTwo = (SimpleDraweeView) v.findViewById(R.id.ivImageTwo);
        imageThree = (SimpleDraweeView) v.findViewById(R.id.ivImageThree);
    }
}
