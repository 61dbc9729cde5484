/*
 * Opens the Facebook share dialog with the status's permalink as its only content, using the
 * activity as host, after logging the URL under "permalink".
 */
package ws.video.hotgirl.clip.app;

import com.facebook.share.widget.ShareDialog;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.facebook.share.model.ShareLinkContent;

class StatusShareClickListener implements View.OnClickListener {
    final FeedDetailStatusActivity activity;

    StatusShareClickListener(FeedDetailStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Log.d("permalink", activity.status.getPermalinkUrl());
        // Uri.parse does not validate, so a malformed permalink still reaches the dialog.
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(activity.status.getPermalinkUrl()))
                .build();
        ShareDialog.show(activity, content);
    }
}
