/*
 * Binds EventListData to rows showing a picture, the short title and the period. The view is
 * inflated with the parent's context, so the adapter stores no Context of its own. A click is
 * wired once per created view and reports the view.
 */
package com.landevel.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.landevel.entity.response.event.EventListData;
import com.landevel.listener.MyItemClickListener;
import com.landevel.network.HttpMethods;
import com.landevel.powernet.R;

import java.util.List;

/**
 * Events: picture, title and period; a tap reports the row's view.
 */
public class EventListAdapter extends RecyclerView.Adapter<EventListAdapter.ViewHolder> {
    private List<EventListData> data;
    private MyItemClickListener listener;

    public EventListAdapter(List<EventListData> data, MyItemClickListener listener) {
        this.data = data;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is enough to inflate, which is why the constructor takes no
        // Context.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event, parent, false);
        // Set once at creation, so the receiver maps the view back to an event.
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
        EventListData event = data.get(position);
        // The thumbnail path is relative and is joined to HttpMethods.PIC_URL with no null check.
        holder.pic.setImageURI(Uri.parse(HttpMethods.PIC_URL + event.getThumbPath()));
        // The short title is shown, not the full one.
        holder.title.setText(event.getShortTitle());
        holder.time.setText(event.getPeriod());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pic)
        SimpleDraweeView pic;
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
