/*
 * Handles the Graph API response for a post's comments. It saves the next-page request on
 * CommentDetailActivity and has the activity parse the comments. When the activity then holds any
 * comments, it rebuilds the reply list with a new CommentAdapter2 and a vertical layout manager.
 */
package ws.video.hotgirl.clip.app;

import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import ws.video.hotgirl.clip.feed.CommentAdapter2;
import ws.video.hotgirl.clip.utils.OrientedLayoutManager;

class CommentLoadCallback implements GraphRequest.Callback {
    final CommentDetailActivity activity;
    CommentLoadCallback(CommentDetailActivity act){
        this.activity = act;
    }
    @Override
    public void onCompleted(GraphResponse response) {
        if(response != null) {
            Log.d("comments",response.getRawResponse());
            this.activity.commentRequest = response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);

            this.activity.parseComments(response);
        }
        if(this.activity.comments.size() > 0){
            this.activity.replyAdapter = new CommentAdapter2(this.activity,this.activity.comments);
            OrientedLayoutManager manager = new OrientedLayoutManager(this.activity);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            this.activity.replyList.setLayoutManager(manager);
            this.activity.replyList.setHasFixedSize(true);
            this.activity.replyList.setAdapter(this.activity.replyAdapter);
            // The more-replies row is shown when fewer comments are loaded than the post's comment
            // count, e.g. 10 of 25. The next check hides it again when there is no next-page
            // request, so a null request wins. When neither case applies, its visibility is left
            // as it was.
            if (activity.comments.size()<activity.post.getCommentCount()){
                this.activity.moreReplyLayout.setVisibility(View.VISIBLE);
            }
            if (this.activity.commentRequest == null){
                this.activity.moreReplyLayout.setVisibility(View.GONE);
            }
        }
    }
}
