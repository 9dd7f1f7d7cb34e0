/*
 * Stand-in for the Vitamio player (io.vov.vitamio), which can't be had: the controls shown over
 * a VideoView, which adds them to itself. show(timeout) shows them, and hides them after timeout
 * milliseconds unless it is 0; a subclass puts its own views in.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaController extends FrameLayout {
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public MediaController(Context context) {
        super(context);
    }

    public void show(int timeout) {
        setVisibility(VISIBLE);
        removeCallbacks(hide);
        if (timeout > 0) {
            postDelayed(hide, timeout);
        }
    }

    public void hide() {
        setVisibility(GONE);
    }
}
