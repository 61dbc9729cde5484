/*
 * Base for clickable text spans. Subclasses supply onClick, and the underline flag overrides the
 * default span underlining after the parent has styled the paint.
 */
package ws.video.hotgirl.clip.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A clickable span of a text, underlined or not.
 */
public abstract class ToggleClickListener extends ClickableSpan {
    final boolean underline;

    public ToggleClickListener(boolean underline) {
        this.underline = underline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(underline);
    }
}
