/*
 * Adds a thumbnail view and a play button to the shared feed row views. FeedAdapter loads the
 * thumbnail and puts the tap listener on the play button for video posts.
 */
package ws.video.hotgirl.clip.feed;

import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

import ws.video.hotgirl.clip.R;

public class FeedVideoHolder extends FeedViewHolder {
    SimpleDraweeView videoImage;
    ImageView playButton;

    public FeedVideoHolder(View v) {
        super(v);

        videoImage = (SimpleDraweeView) v.findViewById(R.id.ivImageOne);
        playButton = (ImageView) v.findViewById(R.id.ivPlay);
    }
}
