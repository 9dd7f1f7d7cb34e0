/*
 * Lists BBSList posts, each row with the author's avatar and name, the title, body, time and a
 * combined like-and-comment count. Each row's click listener is set once, when its view is
 * created, and reports the view, so the caller maps it back to a post. The list is read directly
 * on every call and is not copied.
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
import com.landevel.entity.response.BBSList;
import com.landevel.listener.MyItemClickListener;
import com.landevel.network.HttpMethods;
import com.landevel.powernet.R;

import java.util.List;

/**
 * A board's posts: author, title, text, time, likes and comments; a tap reports the row's view.
 */
public class BBSListAdapter extends RecyclerView.Adapter<BBSListAdapter.ViewHolder> {
    private List<BBSList> data;
    private Context context;
    private MyItemClickListener listener;

    public BBSListAdapter(List<BBSList> data, Context context, MyItemClickListener listener) {
        this.data = data;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for its layout params but not attached, since RecyclerView
        // attaches holder views itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_bbs_list, parent, false);
        // Set here and not in onBindViewHolder, so one listener serves every post the recycled
        // view later shows.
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
        BBSList post = data.get(position);
        // With no user, neither the name nor the avatar is written on this bind.
        if (post.getUser() != null) {
            holder.userName.setText(post.getUser().getUserName());
            // The avatar path is relative and is joined to HttpMethods.PIC_URL.
            holder.avatar.setImageURI(Uri.parse(HttpMethods.PIC_URL + post.getUser().getHeadImg()));
        }
        holder.title.setText(post.getTitle());
        holder.content.setText(post.getContent());
        holder.time.setText(post.getAddTime());
        // Both counts share one view; 3 likes and 7 comments give "赞 3  评论 7", with two spaces
        // between them.
        holder.count.setText("赞 " + post.getAgreeCount() + "  评论 " + post.getCommentCount());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.avatar)
        SimpleDraweeView avatar;
        @BindView(R.id.userName)
        TextView userName;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.count)
        TextView count;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
