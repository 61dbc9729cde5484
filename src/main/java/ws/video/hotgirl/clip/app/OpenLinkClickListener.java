/*
 * Opens LinkActivity for the post on screen. The post is handed over through the application's
 * current-feed setting rather than Intent extras, so the setter must run before the activity
 * starts.
 */
package ws.video.hotgirl.clip.app;

import android.content.Intent;
import android.view.View;

import ws.video.hotgirl.clip.AppApplication;

class OpenLinkClickListener implements View.OnClickListener {

    private final FeedDetailLinkActivity activity;

    OpenLinkClickListener(FeedDetailLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ((AppApplication) activity.getApplicationContext()).setCurrentFeed(activity.post);

        Intent detail = new Intent(activity, LinkActivity.class);
        activity.startActivity(detail);
    }
}
