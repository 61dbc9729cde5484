/*
 * Wraps the loading row's layout and keeps its progressBar1 view. The row carries no post data, so
 * nothing is bound to it from a model.
 */
package ws.video.hotgirl.clip.feed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import ws.video.hotgirl.clip.R;

/**
 * Holder for the loading row shown while the next page loads.
 */
public class ProgressViewHolder extends RecyclerView.ViewHolder {
    ProgressBar progressBar;

    public ProgressViewHolder(View v) {
        super(v);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
    }
}
