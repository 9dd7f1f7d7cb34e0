/*
 * Shows Advertise groups as RecyclerView rows. Each row has the group title above a container of
 * child titles, and those child views are built by hand inside onBindViewHolder instead of going
 * through the RecyclerView. Every child view gets its own click listener, which passes the outer
 * row position and the child's index to the MyItemClickListener2 given at construction.
 */
package com.landevel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landevel.entity.response.Advertise;
import com.landevel.listener.MyItemClickListener2;
import com.landevel.powernet.R;

import java.util.List;

/**
 * A grid company's announcement groups, each row drawing its categories; a category tap reports
 * (group, category).
 */
public class AdvertiseAdapter extends RecyclerView.Adapter<AdvertiseAdapter.ViewHolder> {
    /**
     * Held by reference, so getItemCount always reads the caller's live list; any change made to
     * it needs a notify call on this adapter.
     */
    private List<Advertise> data;
    private Context context;
    private MyItemClickListener2 listener;

    public AdvertiseAdapter(List<Advertise> data, Context context, MyItemClickListener2 listener) {
        this.data = data;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_advertise, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Advertise group = data.get(position);
        holder.title.setText(group.getTitle());
        // A recycled holder still carries the previous group's child views, so without this clear
        // the rows would pile up on each rebind.
        holder.childs.removeAllViews();
        List<Advertise> childs = group.getChilds();
        // A null child list leaves the container empty rather than throwing.
        for (int i = 0; childs != null && i < childs.size(); i++) {
            // Inflated against the container so its layout params apply, but not attached; addView
            // below attaches it after the click is wired.
            TextView row = (TextView) LayoutInflater.from(context).inflate(R.layout.item_advertise_child, holder.childs, false);
            row.setText(childs.get(i).getTitle());
            // Copying i into a final local gives each listener its own index; the third child of
            // row 4 reports (4, 2).
            final int child = i;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position, child);
                }
            });
            holder.childs.addView(row);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.childs)
        LinearLayout childs;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
