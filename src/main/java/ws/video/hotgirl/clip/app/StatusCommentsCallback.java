/*
 * Handles the first page of comments for FeedDetailStatusActivity: it logs the raw response, keeps
 * the next-page request in commentsRequest and parses comments into activity.comments. A new
 * CommentAdapter and a vertical OrientedLayoutManager are then attached to commentList.
 * moreCommentsLayout is shown when the loaded count is below the status's comment count.
 */
package ws.video.hotgirl.clip.app;

import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import ws.video.hotgirl.clip.feed.CommentAdapter;
import ws.video.hotgirl.clip.utils.OrientedLayoutManager;

class StatusCommentsCallback implements GraphRequest.Callback {
    final FeedDetailStatusActivity activity;

    StatusCommentsCallback(FeedDetailStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        if (response != null) {
            Log.d("comments", response.getRawResponse());
            activity.commentsRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
            activity.parseComments(response);
        }
        activity.commentAdapter = new CommentAdapter(activity, activity.comments);
        OrientedLayoutManager layout = new OrientedLayoutManager(activity);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        activity.commentList.setLayoutManager(layout);
        activity.commentList.setHasFixedSize(true);
        activity.commentList.setAdapter(activity.commentAdapter);
        // For example, 10 loaded of 25 reported shows the row; this method never hides it.
        if (activity.comments.size() < activity.status.getCommentCount()) {
            activity.moreCommentsLayout.setVisibility(android.view.View.VISIBLE);
        }
    }
}
