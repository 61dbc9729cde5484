package ws.video.hotgirl.clip.app;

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
        Log.d("permalink", image.status.getPermalink());
        ShareLinkContent content = new com.facebook.share.model.i()
                .a(Uri.parse(image.status.getPermalink()))
                .a();
        // Shares the status permalink, with the FeedImage itself passed as the context.
        com.facebook.share.a.a_2.a(image, content);
    }
}
