/*
 * Handles each further page of image comments: it advances image.commentsRequest, parses the new
 * comments and refreshes the adapter built by ImageCommentsCallback. The "more comments" row is
 * hidden once the loaded count reaches the status count, and the loading bar is hidden in every
 * case.
 */
package ws.video.hotgirl.clip.app;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

class ImageMoreCommentsCallback implements GraphRequest.Callback {
    final FeedImage image;

    ImageMoreCommentsCallback(FeedImage image) {
        this.image = image;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        if (response != null) {
            image.commentsRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
            image.parseComments(response);
        }
        // With no comments loaded, the adapter and the row are left as they were.
        if (image.comments.size() > 0) {
            image.commentAdapter.refresh();
            if (image.comments.size() < image.status.getCommentCount()) {
                image.moreCommentsLayout.setVisibility(android.view.View.VISIBLE);
            } else {
                image.moreCommentsLayout.setVisibility(android.view.View.GONE);
            }
        }
        image.loadingBar.setVisibility(android.view.View.GONE);
    }
}
