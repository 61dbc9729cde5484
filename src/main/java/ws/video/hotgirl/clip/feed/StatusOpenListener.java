/*
 * Click handler for status rows. It stores the row's post in AppApplication, then starts
 * FeedDetailStatusActivity from the adapter's context.
 */
package ws.video.hotgirl.clip.feed;

import android.content.Intent;
import android.view.View;

import ws.video.hotgirl.clip.AppApplication;
import ws.video.hotgirl.clip.app.FeedDetailStatusActivity;
import ws.video.hotgirl.clip.model.Post;

/**
 * Opens FeedDetailStatusActivity. The application context must be an AppApplication. The post is
 * passed as its current feed, not as an intent extra.
 */
class StatusOpenListener implements View.OnClickListener {
    final FeedAdapter adapter;
    final Post item;

    StatusOpenListener(FeedAdapter adapter, Post item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        ((AppApplication) adapter.context.getApplicationContext()).setCurrentFeed(item);
        Intent intent = new Intent(adapter.context, FeedDetailStatusActivity.class);
        adapter.context.startActivity(intent);
    }
}
