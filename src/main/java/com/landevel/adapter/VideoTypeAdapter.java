package com.landevel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landevel.entity.response.VideoType;
import com.landevel.listener.MyItemClickListener;
import com.landevel.powernet.R;

import java.util.List;

/**
 * The sub-categories of a course category, each marked 免费, 已购买 or 未购买; a tap reports the
 * row's view.
 */
public class VideoTypeAdapter extends RecyclerView.Adapter<VideoTypeAdapter.ViewHolder> {
    private List<VideoType> data;
    private MyItemClickListener listener;

    public VideoTypeAdapter(List<VideoType> data, MyItemClickListener listener) {
        this.data = data;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_type, parent, false);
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
        VideoType type = data.get(position);
        holder.icon.setVisibility(View.GONE);
        holder.name.setText(type.getMajorName());
        holder.state.setText(Boolean.TRUE.equals(type.getFree()) ? "免费" : Boolean.TRUE.equals(type.getBuy()) ? "已购买" : "未购买");
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.state)
        TextView state;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
