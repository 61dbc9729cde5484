/*
 * Forwards every tap to FeedDetailLinkActivity.loadMoreComments. The listener holds the activity
 * strongly, so the activity stays reachable as long as the view keeps this listener.
 */
package ws.video.hotgirl.clip.app;

import android.view.View;

/**
 * The more-comments row of the link detail: asks FeedDetailLinkActivity for the next page.
 */
class LinkMoreCommentsClickListener implements View.OnClickListener {

    private final FeedDetailLinkActivity activity;

    LinkMoreCommentsClickListener(FeedDetailLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadMoreComments();
    }
}
