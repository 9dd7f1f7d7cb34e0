/*
 * Stand-in for the Vitamio player (io.vov.vitamio), which can't be had: a view that plays
 * nothing. Once given a path it is prepared and playing; its position is where it was sought to
 * plus the time it has played since (by the system clock), so a screen can read how far a video
 * has gone. It holds the MediaController it is given, shown at its bottom on a touch.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends FrameLayout {
    private final MediaPlayer player = new MediaPlayer();
    private Uri uri;
    private MediaController controller;
    private MediaPlayer.OnPreparedListener onPrepared;
    private long position;
    private long startedAt = -1;

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        position = 0;
        post(new Runnable() {
            @Override
            public void run() {
                if (onPrepared != null) {
                    onPrepared.onPrepared(player);
                }
                start();
            }
        });
    }

    public void setMediaController(MediaController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (controller != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            controller.show(3000);
        }
        return true;
    }

    public void setVideoQuality(int quality) {
    }

    public void setVideoLayout(int layout, float aspectRatio) {
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPrepared = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
    }

    public void start() {
        if (uri != null && startedAt < 0) {
            startedAt = SystemClock.uptimeMillis();
        }
    }

    public void pause() {
        position = getCurrentPosition();
        startedAt = -1;
    }

    public boolean isPlaying() {
        return startedAt >= 0;
    }

    public void seekTo(long millis) {
        position = millis;
        if (startedAt >= 0) {
            startedAt = SystemClock.uptimeMillis();
        }
    }

    public long getCurrentPosition() {
        return startedAt < 0 ? position : position + (long) ((SystemClock.uptimeMillis() - startedAt) * player.getPlaybackSpeed());
    }
}
