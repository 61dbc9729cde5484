package ws.video.hotgirl.clip.app;

import android.view.View;

/**
 * Retry button handler; it only calls FeedDetailLinkActivity.retry.
 */
class DetailRetryClickListener implements View.OnClickListener {

    private final FeedDetailLinkActivity activity;

    DetailRetryClickListener(FeedDetailLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadMoreComments();
    }
}
