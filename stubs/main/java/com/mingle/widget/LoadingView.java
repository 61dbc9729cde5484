package com.mingle.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the loading animation view of com.mingle.widget, which no registry serves: a plain
 * "Loading…" text that the screens show and hide.
 */
public class LoadingView extends TextView {

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText("Loading…");
    }
}
