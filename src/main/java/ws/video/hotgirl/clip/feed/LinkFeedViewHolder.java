/*
 * Extends the shared post holder with the link preview box: imageOne, whose aspect ratio
 * LinkAspectListener sets; the caption and description texts; and linkContainer, the view that
 * takes the click.
 */
package ws.video.hotgirl.clip.feed;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import ws.video.hotgirl.clip.R;

/**
 * Holder for link rows: the link's image, caption and description in a box that opens the link.
 */
public class LinkFeedViewHolder extends FeedViewHolder {
    SimpleDraweeView imageOne;
    TextView caption;
    TextView description;
    View linkContainer;

    public LinkFeedViewHolder(View v) {
        super(v);
        imageOne = (SimpleDraweeView) v.findViewById(R.id.ivImageOne);
        caption = (TextView) v.findViewById(R.id.tvCaption);
        description = (TextView) v.findViewById(R.id.tvDesc);
        linkContainer = v.findViewById(R.id.lnLinkContainer);
    }
}
