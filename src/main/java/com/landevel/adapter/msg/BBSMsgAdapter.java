/*
 * Binds MsgRes entries to item_msg rows with title, content and time, and handles no clicks.
 * SystemMsgAdapter extends this class without overriding anything, so a change here also changes
 * the system notice list.
 */
package com.landevel.adapter.msg;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landevel.entity.response.msg.MsgRes;
import com.landevel.powernet.R;

import java.util.List;

/**
 * Messages about the user's posts: who commented or replied, what they wrote, and when.
 */
public class BBSMsgAdapter extends RecyclerView.Adapter<BBSMsgAdapter.ViewHolder> {
    /**
     * Kept by reference; the caller must notify the adapter after changing it.
     */
    private List<MsgRes> data;

    public BBSMsgAdapter(List<MsgRes> data) {
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MsgRes msg = data.get(position);
        holder.title.setText(msg.getTitle());
        holder.content.setText(msg.getContent());
        // All three fields are set on every bind, so a recycled row never shows text from its
        // previous message.
        holder.time.setText(msg.getAddTime());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.time)
        TextView time;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
