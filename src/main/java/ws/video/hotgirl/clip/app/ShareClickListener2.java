/*
 * Opens the Facebook share dialog with a link to the activity's post, built from the post's
 * permalink URL, which is logged before sharing.
 */
package ws.video.hotgirl.clip.app;

import com.facebook.share.widget.ShareDialog;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.facebook.share.model.ShareLinkContent;

class ShareClickListener2 implements View.OnClickListener {

    private final FeedDetailLinkActivity activity;

    ShareClickListener2(FeedDetailLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        Log.d("permalink", activity.post.getPermalinkUrl());

        // Only the content URL is set on the share content; the dialog is shown with the activity
        // as its host.
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(activity.post.getPermalinkUrl()))
                .build();

        ShareDialog.show(activity, content);


    }
}
