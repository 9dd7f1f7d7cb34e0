package com.landevel.adapter;

import com.landevel.entity.response.VideoType;
import com.landevel.listener.MyItemClickListener;

import java.util.List;

/**
 * The sub-categories of a course category, in TypeVideoAdapter's rows without the icon, each
 * marked 免费, 已购买 or 未购买; a tap reports the row's view.
 */
public class VideoTypeAdapter extends TypeVideoAdapter {
    private List<VideoType> data;

    public VideoTypeAdapter(List<VideoType> data, MyItemClickListener listener) {
        super(data, listener, false);
        this.data = data;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        VideoType type = data.get(position);
        holder.state.setText(Boolean.TRUE.equals(type.getFree()) ? "免费" : Boolean.TRUE.equals(type.getBuy()) ? "已购买" : "未购买");
    }
}
