/*
 * Binds Video lessons to item_video rows. The cover loads into a Fresco SimpleDraweeView from
 * HttpMethods.PIC_URL joined to the video's face image path. The state label uses
 * Boolean.TRUE.equals, so a null flag counts as false. It falls through free, then bought, and
 * last to a trial label that carries the free length.
 */
package com.landevel.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.landevel.entity.response.Video;
import com.landevel.listener.MyItemClickListener;
import com.landevel.network.HttpMethods;
import com.landevel.powernet.R;

import java.util.ArrayList;

/**
 * The lessons of a category: cover, title, description, length and plays, and 免费, 已购买 or
 * 试看 with the free length; a tap reports the row's view.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {
    /**
     * Kept by reference; the caller must notify the adapter after changing it.
     */
    private ArrayList<Video> data;
    private Context context;
    private MyItemClickListener listener;

    public VideoAdapter(ArrayList<Video> data, Context context, MyItemClickListener listener) {
        this.data = data;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's context, not the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.item_video, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v);
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Video video = data.get(position);
        // No separator is added between PIC_URL and the path, so any slash has to come from one of
        // them. A null path would be joined as the text "null".
        holder.cover.setImageURI(Uri.parse(HttpMethods.PIC_URL + video.getFaceImgPath()));
        holder.title.setText(video.getVideoTitle());
        holder.desc.setText(video.getDescription());
        // For example, length "10:00" with 25 plays gives "时长 10:00  播放 25次" (length 10:00, played
        // 25 times).
        holder.info.setText("时长 " + video.getLength() + "  播放 " + video.getPlayCount() + "次");
        // A null or false free flag falls through to the buy check, and a null or false buy flag
        // falls through to the last branch. That branch writes "试看" (trial) followed directly by
        // the free length, so 5 gives "试看5".
        holder.state.setText(Boolean.TRUE.equals(video.getFree()) ? "免费" : Boolean.TRUE.equals(video.getBuy()) ? "已购买" : "试看" + video.getFreeLength());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cover)
        SimpleDraweeView cover;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.desc)
        TextView desc;
        @BindView(R.id.info)
        TextView info;
        @BindView(R.id.state)
        TextView state;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
