package ws.video.hotgirl.clip.app;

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
        // Shares the status permalink as a link. The same value is logged first.
        Log.d("permalink", activity.status.getPermalink());
        ShareLinkContent content = new com.facebook.share.model.i()
                .a(Uri.parse(activity.status.getPermalink()))
                .a();
        com.facebook.share.a.a_2.a(activity, content);
    }
}
