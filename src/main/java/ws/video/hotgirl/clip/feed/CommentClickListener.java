/*
 * Opens the comment detail screen on a click by storing the comment on the application object and
 * then starting CommentDetailActivity from the adapter's context.
 */
package ws.video.hotgirl.clip.feed;

import android.content.Intent;
import android.view.View;

import ws.video.hotgirl.clip.AppApplication;
import ws.video.hotgirl.clip.app.CommentDetailActivity;
import ws.video.hotgirl.clip.model.Comment;

class CommentClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final Comment comment;

    CommentClickListener(CommentAdapter adapter, Comment comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        ((AppApplication)adapter.context.getApplicationContext()).setCurrentComment(comment);
        Intent intent = new Intent(adapter.context, CommentDetailActivity.class);
        adapter.context.startActivity(intent);
    }
}
