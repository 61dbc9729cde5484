/*
 * Forwards every tap to FeedVideo.loadMoreComments, and keeps that screen referenced while the
 * view holds this listener.
 */
package ws.video.hotgirl.clip.app;

import android.view.View;

/**
 * On click, calls loadMoreComments on the owning FeedVideo screen.
 */
class MoreCommentsClick implements View.OnClickListener {
    final FeedVideo feedVideo;
    MoreCommentsClick(FeedVideo fv){
        feedVideo=fv;
    }
    @Override
    public void onClick(View v) {
        feedVideo.loadMoreComments();
    }
}
