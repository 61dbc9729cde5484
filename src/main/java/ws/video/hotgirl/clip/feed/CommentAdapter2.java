/*
 * Shows a list of Comment objects in a RecyclerView with a single row layout, item_reply, held by
 * CommentViewHolder. onCreateViewHolder inflates the row and onBindViewHolder fills the avatar,
 * author, message, relative time and like count from the comment at that position.
 */
package ws.video.hotgirl.clip.feed;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ocpsoft.pretty.time.PrettyTime;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import ws.video.hotgirl.clip.R;
import ws.video.hotgirl.clip.model.Comment;

public class CommentAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Always replaced by the constructor's list, which is kept as is, so changes the caller makes
     * to it appear only after a notify call.
     */
    List<Comment> comments = Collections.emptyList();
    private final LayoutInflater inflater;
    private final Context context;
    PrettyTime timeFormatter;

    public CommentAdapter2(Context context, List<Comment> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.comments = data;
        // PrettyTime with the "vi" language code turns the created time into a relative phrase in
        // Vietnamese.
        timeFormatter = new PrettyTime(new Locale("vi"));
    }
    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentViewHolder commentHolder = (CommentViewHolder) holder;
        Comment comment = comments.get(position);
        // Progressive rendering lets the avatar show at low quality while a progressive JPEG is
        // still downloading.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(comment.getAvatarUrl()))
                .setProgressiveRenderingEnabled(true)
                .build();

        DraweeController controller = Fresco
                .newDraweeControllerBuilder()
                .setImageRequest(request)
                .build();
        commentHolder.avatar.setController(controller);
        commentHolder.name.setText(comment.getAuthorName());
        commentHolder.comment.setText(comment.getMessage());
        // Logs the message length under the tag comment-length on every bind.
        Log.d("comment-length", comment.getMessage().length() + "");
        commentHolder.timestamp.setText(timeFormatter.format(comment.getCreatedTime()));
        // Both branches set visibility because rows are recycled; a row that showed 5 likes would
        // otherwise keep its container visible for a comment with 0.
        if (comment.getLikeCount() > 0) {
            commentHolder.likeCount.setText(comment.getLikeCount() + "");
            commentHolder.likeContainer.setVisibility(View.VISIBLE);
        }
        else {
            commentHolder.likeContainer.setVisibility(View.GONE);
        }
        // The comment is stored as the row's tag so code holding only the view can get back to it.
        commentHolder.itemView.setTag(comment);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_reply, parent, false);
        return new CommentViewHolder(view);
    }
}
