/*
 * Opens the Facebook share dialog from feedVideo for the current feed item's permalink URL. That
 * URL comes from the post's permalink_url, or is an empty string when the post had none.
 */
package ws.video.hotgirl.clip.app;

import com.facebook.share.widget.ShareDialog;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.facebook.share.model.ShareLinkContent;

class ShareClickListener implements View.OnClickListener {
    final FeedVideo feedVideo;
    ShareClickListener(FeedVideo fv){
        feedVideo=fv;
    }
    @Override
    public void onClick(View v) {
        // Logs the permalink string before it is parsed into a Uri.
        Log.d("permalink", feedVideo.feedItem.getPermalinkUrl());
        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(feedVideo.feedItem.getPermalinkUrl()))
                .build();

        ShareDialog.show(feedVideo, linkContent);
    }
}
