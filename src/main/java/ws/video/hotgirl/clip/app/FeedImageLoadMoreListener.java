/*
 * Click handler that forwards each click to loadMoreComments on the FeedImage it was constructed
 * with.
 */
package ws.video.hotgirl.clip.app;

import android.view.View;

class FeedImageLoadMoreListener implements View.OnClickListener {
    final FeedImage feedImage;

    FeedImageLoadMoreListener(FeedImage feedImage) {
        this.feedImage = feedImage;
    }

    @Override
    public void onClick(View view) {
        feedImage.loadMoreComments();
    }
}
