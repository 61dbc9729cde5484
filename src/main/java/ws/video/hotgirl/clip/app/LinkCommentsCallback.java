/*
 * Handles the first page of comments for a link post in FeedDetailLinkActivity: it logs the raw
 * response, saves the next-page request in commentRequest and parses comments into
 * activity.comments. It then wires a new CommentAdapter into a vertical list and shows
 * moreCommentLayout when fewer comments are loaded than post.getCommentCount().
 * LinkMoreCommentsCallback continues from the saved request.
 */
package ws.video.hotgirl.clip.app;

import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import ws.video.hotgirl.clip.feed.CommentAdapter;
import ws.video.hotgirl.clip.utils.OrientedLayoutManager;

class LinkCommentsCallback implements GraphRequest.Callback {
    final FeedDetailLinkActivity activity;

    LinkCommentsCallback(FeedDetailLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted(GraphResponse response) {
        if (response != null) {
            Log.d("comments", response.getRawResponse());
            activity.commentRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
            activity.parseComments(response);
        }
        // Runs even when the response is null, so the list is always given an adapter.
        activity.commentAdapter = new CommentAdapter(activity, activity.comments);
        OrientedLayoutManager layout = new OrientedLayoutManager(activity);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        activity.commentList.setLayoutManager(layout);
        activity.commentList.setHasFixedSize(true);
        activity.commentList.setAdapter(activity.commentAdapter);
        if (activity.comments.size() < activity.post.getCommentCount()) {
            activity.moreCommentLayout.setVisibility(android.view.View.VISIBLE);
        }
    }
}
