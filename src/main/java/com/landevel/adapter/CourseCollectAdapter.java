/*
 * Lists CourseCollect entries in the item_my_course layout, each with a cover, the video title,
 * the collection time and an action label for removing the collection. Row taps report the view to
 * one listener, and action taps report the holder's current adapter position to a
 * MyItemClickListener3. CourseLoadedAdapter reuses this ViewHolder and binds the same four views
 * its own way, so the view ids bound here serve both lists.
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
import com.landevel.entity.response.CourseCollect;
import com.landevel.listener.MyItemClickListener;
import com.landevel.listener.MyItemClickListener3;
import com.landevel.network.HttpMethods;
import com.landevel.powernet.R;

import java.util.ArrayList;

/**
 * The user's collected lessons: cover, title and when collected. A tap on the row reports its
 * view; 取消收藏 reports the row's index to the second listener.
 */
public class CourseCollectAdapter extends RecyclerView.Adapter<CourseCollectAdapter.ViewHolder> {
    /**
     * Held by reference; the caller changes it and notifies this adapter itself.
     */
    private ArrayList<CourseCollect> data;
    private Context context;
    private MyItemClickListener listener;
    /**
     * Receives the index of the row whose action label was tapped.
     */
    private MyItemClickListener3 removeListener;

    public CourseCollectAdapter(ArrayList<CourseCollect> data, Context context, MyItemClickListener listener, MyItemClickListener3 removeListener) {
        this.data = data;
        this.context = context;
        this.listener = listener;
        this.removeListener = removeListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_course, parent, false);
        // Wired once per created view, so it reports the view rather than a position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v);
            }
        });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        CourseCollect course = data.get(position);
        // The cover path is relative and is joined to HttpMethods.PIC_URL.
        holder.cover.setImageURI(Uri.parse(HttpMethods.PIC_URL + course.getFaceImgPath()));
        holder.title.setText(course.getVideoTitle());
        holder.info.setText("收藏于 " + course.getAddTime());
        // Written on every bind because the same holder class also carries CourseLoadedAdapter's
        // label.
        holder.action.setText("取消收藏");
        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so the index reflects moves or removals since binding;
                // RecyclerView returns NO_POSITION (-1) while the holder has no current position.
                removeListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Package-private and static so that CourseLoadedAdapter can create and bind it.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.cover)
        SimpleDraweeView cover;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.info)
        TextView info;
        @BindView(R.id.action)
        TextView action;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
