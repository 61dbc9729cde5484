package ws.video.hotgirl.clip.app;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import ws.video.hotgirl.clip.feed.CommentAdapter;
import ws.video.hotgirl.clip.utils.OrientedLayoutManager;

/**
 * Handles the first page of comments. The adapter and vertical list are built only when at least
 * one comment exists.
 */
class FeedFirstPageCallback implements GraphRequest.Callback{
    final FeedVideo feedVideo;
    FeedFirstPageCallback(FeedVideo fv){
        feedVideo=fv;
    }
    @Override
    public void onCompleted(GraphResponse response) {
        if (response != null) {
            feedVideo.nextPageRequest=response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
            feedVideo.parseComments(response);
        }
        // With no comments the list keeps no adapter and the more-comments row is not shown.
        if(feedVideo.comments.size()>0){
            feedVideo.commentAdapter = new CommentAdapter(feedVideo, feedVideo.comments);
            OrientedLayoutManager commentLayout = new OrientedLayoutManager(feedVideo);
            commentLayout.setOrientation(LinearLayoutManager.VERTICAL);
            feedVideo.commentList.setLayoutManager(commentLayout);
            feedVideo.commentList.setHasFixedSize(true);
            feedVideo.commentList.setAdapter(feedVideo.commentAdapter);
            if(feedVideo.comments.size()<feedVideo.feedItem.getCommentCount())
                feedVideo.moreCommentLayout.setVisibility(View.VISIBLE);
        }
    }
}
