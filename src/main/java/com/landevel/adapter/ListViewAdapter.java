/*
 * Feeds a ListView with AppInfo download rows, each showing a cover, name, progress bar, size
 * done, a status button and a delete label. getView reuses convertView and keeps each row's
 * ViewHolder as the view's tag, so it inflates only when no view is offered. The list is swapped
 * through setData, which notifies the view. Both click listeners come from setOnItemClickListener
 * and are called with the tapped view, the row position and the item.
 */
package com.landevel.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.landevel.entity.download.AppInfo;
import com.landevel.listener.OnItemClickListener;
import com.landevel.network.HttpMethods;
import com.landevel.powernet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloads in progress: cover, name, progress bar, size done and the button of the
 * download's status. The button and 删除 report (view, position, item) to their listeners. Each
 * row's ViewHolder is its tag, so a broadcast can update the row on screen.
 */
public class ListViewAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount is 0 before setData is called.
     */
    private List<AppInfo> data = new ArrayList<>();
    private OnItemClickListener<AppInfo> onButton;
    private OnItemClickListener<AppInfo> onDelete;

    /**
     * Must be called before any row is tapped, since both click handlers call these listeners
     * without a check.
     */
    public void setOnItemClickListener(OnItemClickListener<AppInfo> onButton, OnItemClickListener<AppInfo> onDelete) {
        this.onButton = onButton;
        this.onDelete = onDelete;
    }

    /** A null list shows no rows. */
    public void setData(List<AppInfo> data) {
        // A null list becomes a new empty list, so getCount and getView never see null.
        this.data = data == null ? new ArrayList<AppInfo>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public AppInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it changes whenever rows shift.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a new row: inflate it and attach a new holder as its tag.
        // Otherwise the holder saved on the reused view is taken back.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_loading, parent, false);
            holder = new ViewHolder(convertView);
            // The tag lets later getView calls reuse the holder, and lets code holding the row
            // view reach its widgets.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AppInfo info = data.get(position);
        // With no image the cover is not set on this call.
        if (info.getImage() != null) {
            holder.cover.setImageURI(Uri.parse(HttpMethods.PIC_URL + info.getImage()));
        }
        holder.name.setText(info.getName());
        holder.progressBar.setProgress(info.getProgress());
        holder.tvDownloadPerSize.setText(info.getDownloadPerSize());
        // getButtonId supplies a drawable resource id, so the item decides the button's image.
        holder.btnDownload.setImageResource(info.getButtonId());
        holder.btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position and info are captured per call, so each reused view reports the row it
                // was last bound to.
                onButton.onItemClick(v, position, info);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDelete.onItemClick(v, position, info);
            }
        });
        return convertView;
    }

    /**
     * The public fields let code outside the adapter update a visible row's button, progress and
     * size through its tag.
     */
    public static class ViewHolder {
        public ImageView btnDownload;
        public ProgressBar progressBar;
        public TextView tvDownloadPerSize;
        SimpleDraweeView cover;
        TextView name;
        TextView delete;

        ViewHolder(View view) {
            cover = (SimpleDraweeView) view.findViewById(R.id.cover);
            name = (TextView) view.findViewById(R.id.name);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            tvDownloadPerSize = (TextView) view.findViewById(R.id.tvDownloadPerSize);
            btnDownload = (ImageView) view.findViewById(R.id.btnDownload);
            delete = (TextView) view.findViewById(R.id.delete);
        }
    }
}
