package ws.video.hotgirl.clip.feed;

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
        // The link is logged under the tag "permalink", then parsed as a Uri for the share
        // content.
        Log.d("permalink", item.getLink());
        ShareLinkContent content = new com.facebook.share.model.i()
                .a(Uri.parse(item.getLink()))
                .a();
        // The adapter's context must be a MainActivity, or this cast throws ClassCastException.
        com.facebook.share.a.a_2.a((MainActivity) adapter.context, content);
    }
}
