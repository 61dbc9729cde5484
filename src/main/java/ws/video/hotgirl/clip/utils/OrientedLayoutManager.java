/*
 * Adds nothing to LinearLayoutManager. Its one constructor gives the default vertical orientation
 * until setOrientation is called.
 */
package ws.video.hotgirl.clip.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager whose orientation its caller sets.
 */
public class OrientedLayoutManager extends LinearLayoutManager {

    public OrientedLayoutManager(Context context) {
        super(context);
    }
}
