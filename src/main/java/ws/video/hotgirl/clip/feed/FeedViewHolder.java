/*
 * Base view holder for post rows. It looks up the avatar, name, timestamp, message, stat counts
 * and the like, comment and share controls once per inflated view, so the link and image
 * subclasses only add their own views.
 */
package ws.video.hotgirl.clip.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import ws.video.hotgirl.clip.R;

/**
 * The views every post row has: the page, the text, the counts and the like, comment and share
 * buttons.
 */
public class FeedViewHolder extends RecyclerView.ViewHolder {
    SimpleDraweeView avatar;
    TextView name;
    TextView timestamp;
    TextView message;
    TextView noLike;
    TextView like;
    TextView comment;
    TextView share;
    View statContainer;
    View likeContainer;
    View commentContainer;
    View shareContainer;
    ImageView likeIcon;
    ImageView likedIcon;
    TextView likeButton;

    public FeedViewHolder(View v) {
        // super must run first so itemView is set. Each lookup returns null if the inflated layout
        // lacks that id, and the casts assume the view types the layout declares.
        super(v);
        avatar = (SimpleDraweeView) v.findViewById(R.id.ivAvatar);
        name = (TextView) v.findViewById(R.id.tvName);
        timestamp = (TextView) v.findViewById(R.id.tvTimestamp);
        message = (TextView) v.findViewById(R.id.tvMessage);
        noLike = (TextView) v.findViewById(R.id.tvNoLike);
        like = (TextView) v.findViewById(R.id.tvLike);
        comment = (TextView) v.findViewById(R.id.tvComment);
        share = (TextView) v.findViewById(R.id.tvShare);
        statContainer = v.findViewById(R.id.lnStat);
        likeContainer = v.findViewById(R.id.lnLike);
        commentContainer = v.findViewById(R.id.lnComment);
        shareContainer = v.findViewById(R.id.lnShare);
        likeIcon = (ImageView) v.findViewById(R.id.ivLike);
        likedIcon = (ImageView) v.findViewById(R.id.ivLiked);
        likeButton = (TextView) v.findViewById(R.id.btnLike);
    }
}
