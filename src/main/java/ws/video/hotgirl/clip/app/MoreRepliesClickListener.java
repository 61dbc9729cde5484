/*
 * Forwards each tap to CommentDetailActivity.loadMoreReplies with no guard of its own, so repeated
 * taps each make their own call.
 */
package ws.video.hotgirl.clip.app;

import android.view.View;

/**
 * The more-replies row: asks CommentDetailActivity for the next page of replies.
 */
class MoreRepliesClickListener implements View.OnClickListener {
    final CommentDetailActivity activity;

    MoreRepliesClickListener(CommentDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadMoreReplies();
    }
}
