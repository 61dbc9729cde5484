/*
 * Holds the views of one comment row. They are looked up by id once, when the holder is built, so
 * that binding can reuse them without searching the view tree again.
 */
package ws.video.hotgirl.clip.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import ws.video.hotgirl.clip.R;
import ws.video.hotgirl.clip.utils.ExpandableTextView;

public class CommentItemHolder extends RecyclerView.ViewHolder {
    SimpleDraweeView avatar;
    TextView name;
    /**
     * The view with id tvComment must be an ExpandableTextView, or this cast throws
     * ClassCastException when the holder is created.
     */
    ExpandableTextView comment;
    TextView timestamp;
    LinearLayout likeContainer;
    TextView likeCount;
    TextView replyLabel;

    public CommentItemHolder(View itemView) {
        super(itemView);

        // findViewById returns null for an id the inflated layout lacks, and the error would then
        // surface only later, when binding touches that field, so the layout must contain all
        // seven ids.
        avatar = (SimpleDraweeView) itemView.findViewById(R.id.ivAvatar);
        name = (TextView) itemView.findViewById(R.id.tvName);
        comment = (ExpandableTextView) itemView.findViewById(R.id.tvComment);
        timestamp = (TextView) itemView.findViewById(R.id.tvTimestamp);
        likeContainer = (LinearLayout) itemView.findViewById(R.id.lnLikeCount);
        likeCount = (TextView) itemView.findViewById(R.id.tvLikeCount);
        replyLabel = (TextView)itemView.findViewById(R.id.tvReplyComment);
    }
}
