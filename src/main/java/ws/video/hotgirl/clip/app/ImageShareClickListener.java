/*
 * Opens the Facebook share dialog for the image's status permalink, with the FeedImage as host;
 * the URL is logged under the "permalink" tag first.
 */
package ws.video.hotgirl.clip.app;

import com.facebook.share.widget.ShareDialog;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.facebook.share.model.ShareLinkContent;

class ImageShareClickListener implements View.OnClickListener {
    final FeedImage image;

    ImageShareClickListener(FeedImage image) {
        this.image = image;
    }

    @Override
    public void onClick(View view) {
        Log.d("permalink", image.status.getPermalinkUrl());
        // Only the link is set, so the shared post carries nothing else from the status.
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(image.status.getPermalinkUrl()))
                .build();
        ShareDialog.show(image, content);
    }
}
