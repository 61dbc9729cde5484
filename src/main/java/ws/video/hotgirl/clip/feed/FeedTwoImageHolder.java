/*
 * Adds two image views to the shared feed row views of FeedViewHolder. FeedAdapter fills both for
 * photo posts with exactly two attachments.
 */
package ws.video.hotgirl.clip.feed;

import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;

import ws.video.hotgirl.clip.R;

public class FeedTwoImageHolder extends FeedViewHolder {
    SimpleDraweeView imageOne;
    SimpleDraweeView imageTwo;

    public FeedTwoImageHolder(View v) {
        super(v);

        imageOne = (SimpleDraweeView) v.findViewById(R.id.ivImageOne);
        imageTwo = (SimpleDraweeView) v.findViewById(R.id.ivImageTwo);
    }
}
