package ws.video.hotgirl.clip.app;

import android.view.View;

/**
 * Passes every click on to the activity's handleClick.
 */
class CommentDetailClickListener implements View.OnClickListener {
    final CommentDetailActivity activity;

    CommentDetailClickListener(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadMoreReplies();
    }
}
