/*
 * Handles later pages of status comments: it stores the following page request in commentsRequest,
 * parses the new comments and refreshes the adapter built by StatusCommentsCallback.
 * moreCommentsLayout is hidden once every reported comment is loaded, and loadingBar is hidden
 * after each response.
 */
package ws.video.hotgirl.clip.app;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

class StatusMoreCommentsCallback implements GraphRequest.Callback {
    final FeedDetailStatusActivity activity;

    StatusMoreCommentsCallback(FeedDetailStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        if (response != null) {
            activity.commentsRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
            activity.parseComments(response);
        }
        if (activity.comments.size() > 0) {
            activity.commentAdapter.refresh();
            // For example, 25 loaded of 25 reported hides the row, while 20 of 25 keeps it.
            if (activity.comments.size() < activity.status.getCommentCount()) {
                activity.moreCommentsLayout.setVisibility(android.view.View.VISIBLE);
            } else {
                activity.moreCommentsLayout.setVisibility(android.view.View.GONE);
            }
        }
        activity.loadingBar.setVisibility(android.view.View.GONE);
    }
}
