/*
 * Inflates its own layout into the controller and wires each button. Back finishes the given
 * activity, play toggles the VideoView between playing and paused, and collect and download
 * forward fixed codes to the VideoListener. The name and collect labels are kept in fields because
 * setVideoName and setIsCollect change them after construction; the other views are only needed
 * while wiring.
 */
package com.landevel.view.video;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.landevel.listener.VideoListener;
import com.landevel.powernet.R;

import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

/**
 * VideoActivity's controls: back, play/pause, the video's name, and download and collect, which
 * report 1 and 0 to the listener; onlyPlay hides those two.
 */
public class CustomMediaController extends MediaController {
    private TextView videoName;
    private TextView collect;

    public CustomMediaController(Context context, Boolean onlyPlay, final VideoView videoView, final Activity activity, final VideoListener listener) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_media_controller, this);
        videoName = (TextView) findViewById(R.id.videoName);
        collect = (TextView) findViewById(R.id.collect);
        TextView download = (TextView) findViewById(R.id.downLoad);
        final TextView play = (TextView) findViewById(R.id.play);
        // Hidden buttons still keep their listeners; they just cannot be tapped.
        if (onlyPlay) {
            collect.setVisibility(GONE);
            download.setVisibility(GONE);
        }
        collect.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(0);
            }
        });
        download.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(1);
            }
        });
        play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice follows the VideoView's own state, not the label, and the label is
                // then set to the action the next tap will take.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    play.setText("播放");
                } else {
                    videoView.start();
                    play.setText("暂停");
                }
            }
        });
        findViewById(R.id.back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public void setIsCollect(Boolean isCollect) {
        // The collect label shows whether the video is already collected.
        collect.setText(isCollect ? "已收藏" : "收藏");
    }

    public void setVideoName(String name) {
        videoName.setText(name);
    }
}
