/*
 * Forwards every more-comments tap to FeedDetailStatusActivity.loadMoreComments. The listener
 * holds the activity for as long as its view keeps the listener.
 */
package ws.video.hotgirl.clip.app;

import android.view.View;

class StatusMoreCommentsClickListener implements View.OnClickListener {
    final FeedDetailStatusActivity activity;

    StatusMoreCommentsClickListener(FeedDetailStatusActivity activity) {
        this.activity = activity;
    }

    /**
     * Each click asks the activity for another page of comments.
     */
    @Override
    public void onClick(View view) {
        activity.loadMoreComments();
    }
}
