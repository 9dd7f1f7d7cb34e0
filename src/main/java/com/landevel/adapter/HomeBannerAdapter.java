/*
 * Shows HomeNews items with a title, the issue time and an optional thumbnail. The thumbnail view
 * is hidden when the item has no path and shown again otherwise, so recycled rows pick up the
 * right state. The click listener is replaced on each bind and reads the holder's adapter position
 * when tapped.
 */
package com.landevel.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.landevel.entity.response.HomeNews;
import com.landevel.listener.MyItemClickListener3;
import com.landevel.network.HttpMethods;
import com.landevel.powernet.R;

import java.util.List;

/**
 * The news of one category: picture (when the item has one), title and issue time; a tap reports
 * the row's position. Every category (type) draws the same row.
 */
public class HomeBannerAdapter extends RecyclerView.Adapter<HomeBannerAdapter.ViewHolder> {
    private Context context;
    private List<HomeNews> data;
    private MyItemClickListener3 listener;

    /**
     * Only context, data and listener are stored.
     */
    public HomeBannerAdapter(Context context, List<HomeNews> data, MyItemClickListener3 listener, int type) {
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_home_news, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        HomeNews news = data.get(position);
        holder.title.setText(news.getTitle());
        holder.time.setText(news.getIssueTime());
        // TextUtils.isEmpty is true for both null and "", and in either case the view is GONE so
        // it takes no space.
        if (TextUtils.isEmpty(news.getThumbPath())) {
            holder.thumb.setVisibility(View.GONE);
        } else {
            // Needed because a recycled holder may have been hidden by an item with no thumbnail.
            holder.thumb.setVisibility(View.VISIBLE);
            holder.thumb.setImageURI(Uri.parse(HttpMethods.PIC_URL + news.getThumbPath()));
        }
        // Setting it again on each bind replaces the previous listener instead of adding a second
        // one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position at click time, which can be NO_POSITION (-1) while the holder
                // has no current position.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.thumb)
        SimpleDraweeView thumb;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.time)
        TextView time;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
