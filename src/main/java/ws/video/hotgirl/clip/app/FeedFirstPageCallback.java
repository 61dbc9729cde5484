package ws.video.hotgirl.clip.app;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import ws.video.hotgirl.clip.feed.CommentAdapter;
import ws.video.hotgirl.clip.utils.OrientedLayoutManager;

/**
 * Handles the first page of comments. The adapter and vertical list are built even when it holds
 * none, so that a first comment can be added to them.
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
        // The more-comments row shows only while fewer comments are loaded than the post's count.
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
