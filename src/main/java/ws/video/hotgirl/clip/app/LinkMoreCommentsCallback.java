/*
 * Handles later pages of link-post comments: it replaces commentRequest with the following page,
 * parses the new comments and refreshes the adapter that LinkCommentsCallback created.
 * moreCommentLayout stays visible until the loaded count reaches the post's comment count, and the
 * progress bar is hidden after every response.
 */
package ws.video.hotgirl.clip.app;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

class LinkMoreCommentsCallback implements GraphRequest.Callback {
    final FeedDetailLinkActivity activity;

    LinkMoreCommentsCallback(FeedDetailLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        if (response != null) {
            activity.commentRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
            activity.parseComments(response);
        }
        // An empty list leaves the adapter and the row as they were.
        if (activity.comments.size() > 0) {
            activity.commentAdapter.refresh();
            if (activity.comments.size() < activity.post.getCommentCount()) {
                activity.moreCommentLayout.setVisibility(android.view.View.VISIBLE);
            } else {
                activity.moreCommentLayout.setVisibility(android.view.View.GONE);
            }
        }
        activity.progressBar.setVisibility(android.view.View.GONE);
    }
}
