/*
 * Shows Comment objects one per row, with author name, reply-prefixed content and time. The row
 * view and its click wiring come from the static inflate helper, and the text comes from
 * ViewHolder.bind, and BBSDetailAdapter calls both of these for its comment rows. A change to the
 * layout, the click or the binding therefore affects both lists.
 */
package com.landevel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landevel.entity.response.Comment;
import com.landevel.listener.MyItemClickListener;
import com.landevel.powernet.R;

import java.util.List;

/**
 * A post's comments: author, the replied user, text and time; a tap reports the row's view.
 */
public class BBSCommentListAdapter extends RecyclerView.Adapter<BBSCommentListAdapter.ViewHolder> {
    private List<Comment> data;
    private MyItemClickListener listener;

    public BBSCommentListAdapter(List<Comment> data, MyItemClickListener listener) {
        this.data = data;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(parent, listener));
    }

    /** A comment row, shared with BBSDetailAdapter. */
    static View inflate(ViewGroup parent, final MyItemClickListener listener) {
        // The click is wired once, when the view is created rather than on each bind, so it can
        // only pass the view; the receiver has to map the view back to a comment itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bbs_comment, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v);
            }
        });
        return view;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.userName)
        TextView userName;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.time)
        TextView time;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        void bind(Comment comment) {
            // A comment with no user shows an empty name instead of throwing.
            userName.setText(comment.getUser() == null ? "" : comment.getUser().getUserName());
            // With a target user the content is prefixed, so target "abc" and content "ok" give
            // "回复 @abc：ok"; with no target the prefix is the empty string.
            String target = comment.getTargetUser() == null ? "" : "回复 @" + comment.getTargetUser().getUserName() + "：";
            content.setText(target + comment.getContent());
            time.setText(comment.getAddTime());
        }
    }
}
