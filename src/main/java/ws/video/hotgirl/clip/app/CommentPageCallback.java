/*
 * Handles a finished comment-page request for CommentDetailActivity. It stores the request for the
 * following page, has the activity parse the response and refreshes the reply list, and it hides
 * the progress bar on every call.
 */
package ws.video.hotgirl.clip.app;

import android.view.View;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

class CommentPageCallback implements GraphRequest.Callback {
    final CommentDetailActivity activity;

    CommentPageCallback(CommentDetailActivity activity) {
        this.activity=activity;
    }

    public void onCompleted(GraphResponse response) {
        if (response != null) {
            // This is replaced before parsing, so the stored request always points past the page
            // just received.
            activity.commentRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
            activity.parseComments(response);
        }
        if (activity.comments.size() > 0) {

            activity.replyAdapter.notifyDataSetChanged();
            // show the "more replies" row while fewer comments are loaded than the post's total
            if (activity.comments.size() < activity.post.getCommentCount()) {
                activity.moreReplyLayout.setVisibility(View.VISIBLE);
            } else {
                activity.moreReplyLayout.setVisibility(View.GONE);
            }
        }
        // This runs even for a null response or an empty list, so the spinner never stays up.
        activity.progressBar.setVisibility(View.GONE);
    }
}
