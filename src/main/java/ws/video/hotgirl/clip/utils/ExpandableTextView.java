/*
 * A plain TextView subclass with only the XML-inflation constructor, so layouts can declare it.
 */
package ws.video.hotgirl.clip.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text of a comment row.
 */
public class ExpandableTextView extends TextView {

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
