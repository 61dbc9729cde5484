package ws.video.hotgirl.clip.app;

import com.facebook.ap;
import com.facebook.az;
import com.facebook.ba;

/**
 * Handles later pages. It needs commentAdapter from the first-page callback, or the refresh fails.
 */
class StatusMoreCommentsCallback implements ap {
    final FeedDetailStatusActivity activity;

    StatusMoreCommentsCallback(FeedDetailStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(az response) {
        if (response != null) {
            activity.commentsRequest = response.a(ba.NEXT);
            activity.parseComments(response);
        }
        if (activity.comments.size() > 0) {
            activity.commentAdapter.refresh();
            // Visibility is settled both ways here, so the row disappears once every counted
            // comment is loaded.
            if (activity.comments.size() < activity.status.getCommentCount()) {
                activity.moreCommentsLayout.setVisibility(android.view.View.VISIBLE);
            } else {
                activity.moreCommentsLayout.setVisibility(android.view.View.GONE);
            }
        }
        // Hidden on every path, including a null response.
        activity.loadingBar.setVisibility(android.view.View.GONE);
    }
}
