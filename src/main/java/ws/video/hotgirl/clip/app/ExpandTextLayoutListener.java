package ws.video.hotgirl.clip.app;

import android.text.method.LinkMovementMethod;
import android.view.ViewTreeObserver;
import android.widget.TextView;

// Runs once after layout to cut the text at the given line and append the clickable suffix.
final class ExpandTextLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TextView textView;
    final int lineLimit;
    final String suffix;
    final boolean expanded;

    ExpandTextLayoutListener(TextView textView, int lineLimit, String suffix, boolean expanded) {
        this.textView = textView;
        this.lineLimit = lineLimit;
        this.suffix = suffix;
        this.expanded = expanded;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so the setText calls below, which trigger new layouts, do not run this
        // again.
        textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        int endPos;
        String str;
        // A limit of 0 cuts after the first line, the same as a limit of 1.
        if (lineLimit == 0) {
            endPos = textView.getLayout().getLineEnd(0);
            // Drops suffix length minus one characters from the line end. For example, a line end
            // of 40 with "...Show More" (12 chars) keeps 29. A shorter line is dropped whole.
            str = textView.getText().subSequence(0, Math.max(0, endPos - this.suffix.length() + 1)) + " " + this.suffix;
            textView.setText(str);
            // LinkMovementMethod is needed for the clickable suffix span to receive taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(FeedImage.buildExpandableText(textView.getText().toString(), this.textView, lineLimit, this.suffix, expanded), TextView.BufferType.SPANNABLE);
        } else if (lineLimit > 0 && textView.getLineCount() >= lineLimit) {
            endPos = textView.getLayout().getLineEnd(lineLimit - 1);
            // The cut stays within the last kept line, so the lines before it are kept whole.
            str = textView.getText().subSequence(0, Math.max(textView.getLayout().getLineStart(lineLimit - 1),
                    endPos - this.suffix.length() + 1)) + " " + this.suffix;
            textView.setText(str);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(FeedImage.buildExpandableText(textView.getText().toString(), this.textView, lineLimit, this.suffix, expanded), TextView.BufferType.SPANNABLE);
        } else {
            endPos = textView.getLayout().getLineEnd(textView.getLayout().getLineCount() - 1);
            str = textView.getText().subSequence(0, endPos) + " " + this.suffix;
            textView.setText(str);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(FeedImage.buildExpandableText(textView.getText().toString(), this.textView, endPos, this.suffix, expanded), TextView.BufferType.SPANNABLE);
        }
    }
}
