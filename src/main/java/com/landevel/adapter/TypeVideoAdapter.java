/*
 * Binds VideoType entries to item_video_type rows. One flag, fixed at construction, decides for
 * every row whether the icon is shown. The state text is the part of lastUpdateTime before its
 * first space. VideoTypeAdapter calls this bind and then overwrites the state text, so everything
 * else this bind sets is shared by both lists.
 */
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
 * The course tab's top categories of one grid, with the course icon when showIcon is set and the
 * time of the last update; a tap reports the row's view.
 */
public class TypeVideoAdapter extends RecyclerView.Adapter<TypeVideoAdapter.ViewHolder> {
    /**
     * Kept by reference and read on every bind; changes need a notify call.
     */
    private List<VideoType> data;
    private MyItemClickListener listener;
    /**
     * A boxed Boolean: a null here would throw when the bind unboxes it to choose the visibility.
     */
    private Boolean showIcon;

    public TypeVideoAdapter(List<VideoType> data, MyItemClickListener listener, Boolean showIcon) {
        this.data = data;
        this.listener = listener;
        this.showIcon = showIcon;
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
        // Set on every bind so each recycled row gets the same visibility. GONE, unlike INVISIBLE,
        // also removes the space the icon would take.
        holder.icon.setVisibility(showIcon ? View.VISIBLE : View.GONE);
        holder.name.setText(type.getMajorName());
        // A value "x y" becomes "更新于 x" (updated x). A value without a space is kept whole. Null
        // gives an empty string, so a recycled row does not keep its old text.
        holder.state.setText(type.getLastUpdateTime() == null ? "" : "更新于 " + type.getLastUpdateTime().split(" ")[0]);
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
