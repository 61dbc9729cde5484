/*
 * Shares a post's link through the Facebook share dialog. The link is logged, parsed into a URI
 * for a ShareLinkContent, and the dialog is shown from the adapter's context.
 */
package ws.video.hotgirl.clip.feed;

import com.facebook.share.widget.ShareDialog;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.facebook.share.model.ShareLinkContent;

import ws.video.hotgirl.clip.app.MainActivity;
import ws.video.hotgirl.clip.model.Post;

class ShareClickListener implements View.OnClickListener {
    final FeedAdapter adapter;
    final Post item;

    ShareClickListener(FeedAdapter adapter, Post item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        Log.d("permalink", item.getLink());
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(item.getLink()))
                .build();
        // The cast requires the adapter's context to be a MainActivity, otherwise the click throws
        // ClassCastException.
        ShareDialog.show((MainActivity) adapter.context, content);
    }
}
