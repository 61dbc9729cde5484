/*
 * Click handler for the Show More / Show Less link on truncated text: it restores the full text
 * kept in the view's tag, then truncates again through FeedImage.applyTextTruncation. An expanded
 * listener reapplies with -2 and "...Show Less"; a collapsed one uses a two-line limit and
 * "...Show More", and each passes the opposite of its own flag.
 */
package ws.video.hotgirl.clip.app;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import ws.video.hotgirl.clip.utils.ToggleClickListener;

final class ShowMoreToggleClickListener extends ToggleClickListener {
    final boolean expanded;
    final TextView textView;

    ShowMoreToggleClickListener(boolean underline, boolean expanded, TextView textView) {
        super(underline);
        this.expanded = expanded;
        this.textView = textView;
    }

    @Override
    public void onClick(View view) {
        if (expanded) {
            textView.setLayoutParams(textView.getLayoutParams());
            // The tag must already hold the untruncated text; a null tag would throw here.
            textView.setText(textView.getTag().toString(), TextView.BufferType.SPANNABLE);
            textView.invalidate();
            FeedImage.applyTextTruncation(textView, -2, "...Show Less", false);
            textView.setTextColor(Color.WHITE);
        } else {
            textView.setLayoutParams(textView.getLayoutParams());
            textView.setText(textView.getTag().toString(), TextView.BufferType.SPANNABLE);
            textView.invalidate();
            FeedImage.applyTextTruncation(textView, 2, "...Show More", true);
            textView.setTextColor(Color.WHITE);
        }
    }
}
