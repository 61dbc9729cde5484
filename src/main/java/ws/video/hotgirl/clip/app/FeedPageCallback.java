package ws.video.hotgirl.clip.app;

import android.view.View;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

/**
 * Handles a later page of comments. The page is parsed into the existing list, and nextPageRequest
 * is replaced so the next call continues after it.
 */
class FeedPageCallback implements GraphRequest.Callback{
    final FeedVideo feedVideo;
    FeedPageCallback(FeedVideo f){
        feedVideo=f;
    }
    @Override
    public void onCompleted(GraphResponse response) {
        // A null response leaves nextPageRequest unchanged, but the progress bar is still hidden
        // below.
        if (response != null) {
            feedVideo.nextPageRequest=response.getRequestForPagedResults(GraphResponse.PagingDirection.NEXT);
            feedVideo.parseComments(response);
        }
        if(feedVideo.comments.size()>0){
            feedVideo.commentAdapter.notifyDataSetChanged();
            // "More comments" stays visible while fewer comments are loaded than the post reports,
            // e.g. 25 of 40.
            if(feedVideo.comments.size()<feedVideo.feedItem.getCommentCount())
                feedVideo.moreCommentLayout.setVisibility(View.VISIBLE);
            else
                feedVideo.moreCommentLayout.setVisibility(View.GONE);
        }
        feedVideo.progressBar.setVisibility(View.GONE);
    }
}
