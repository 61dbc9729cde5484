/*
 * RecyclerView adapter over a caller-owned list of Comment objects, each drawn with the item_reply
 * layout. A row shows the avatar through Fresco, the author, the message, a relative timestamp
 * from PrettyTime and a like count. The list is stored as passed, not copied, so callers change it
 * and then call refresh or notifyCommentAdded to redraw. Each bound row gets a fresh
 * CommentClickListener carrying its comment.
 */
package ws.video.hotgirl.clip.feed;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ocpsoft.pretty.time.PrettyTime;

import java.util.List;
import java.util.Locale;

import ws.video.hotgirl.clip.R;
import ws.video.hotgirl.clip.model.Comment;

/**
 * Binds a post's comments to rows; tapping a row opens the comment with its replies.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentItemHolder> {
    final List<Comment> comments;
    final Context context;
    private final LayoutInflater inflater;
    /**
     * One PrettyTime with the vi locale serves every row, turning createdTime into a relative
     * phrase in that language.
     */
    final PrettyTime timeFormatter = new PrettyTime(new Locale("vi"));

    public CommentAdapter(Context context, List<Comment> comments) {
        this.context = context;
        this.comments = comments;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public CommentItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommentItemHolder(inflater.inflate(R.layout.item_reply, parent, false));
    }

    @Override
    public void onBindViewHolder(CommentItemHolder holder, int position) {
        Comment comment = comments.get(position);
        holder.avatar.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(comment.getAvatarUrl())).build())
                .build());
        holder.name.setText(comment.getAuthorName());
        holder.comment.setText(comment.getMessage());
        holder.timestamp.setText(timeFormatter.format(comment.getCreatedTime()));
        // A count of zero or less hides the like box. The else branch matters because a recycled
        // holder may still show an earlier row's count.
        if (comment.getLikeCount() > 0) {
            holder.likeCount.setText(comment.getLikeCount() + "");
            holder.likeContainer.setVisibility(View.VISIBLE);
        } else {
            holder.likeContainer.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new CommentClickListener(this, comment));
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * The caller must insert into the list first and then pass the new index.
     */
    public void notifyCommentAdded(int position) {
        notifyItemInserted(position);
    }
}
