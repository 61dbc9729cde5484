/*
 * Handles the first page of comments for a FeedImage: it keeps the next-page request, parses
 * comments into image.comments, then builds a fresh CommentAdapter and vertical list around them.
 * The "more comments" row is shown when fewer comments are loaded than the status reports.
 */
package ws.video.hotgirl.clip.app;

import android.support.v7.widget.LinearLayoutManager;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import ws.video.hotgirl.clip.feed.CommentAdapter;
import ws.video.hotgirl.clip.utils.OrientedLayoutManager;

class ImageCommentsCallback implements GraphRequest.Callback {
    final FeedImage image;

    ImageCommentsCallback(FeedImage image) {
        this.image = image;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        if (response != null) {
            // Saved for the next "more comments" load; ImageMoreCommentsCallback overwrites it on
            // each page.
            image.commentsRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
            image.parseComments(response);
        }
        // Runs even when the response is null, so the list is always given an adapter.
        image.commentAdapter = new CommentAdapter(image, image.comments);
        OrientedLayoutManager layout = new OrientedLayoutManager(image);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        image.commentList.setLayoutManager(layout);
        image.commentList.setHasFixedSize(true);
        image.commentList.setAdapter(image.commentAdapter);
        if (image.comments.size() < image.status.getCommentCount()) {
            image.moreCommentsLayout.setVisibility(android.view.View.VISIBLE);
        }
    }
}
