/*
 * Shows downloaded CourseLoaded entries using CourseCollectAdapter's item_my_course layout and
 * holder. It maps the image to the cover, the title to the title, and the size to the info text.
 * The shared action label is rewritten for deletion, and a tap on it reports the current adapter
 * position to deleteListener, while row taps report the view to the other listener.
 */
package com.landevel.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landevel.entity.download.CourseLoaded;
import com.landevel.listener.MyItemClickListener;
import com.landevel.listener.MyItemClickListener3;
import com.landevel.network.HttpMethods;
import com.landevel.powernet.R;

import java.util.ArrayList;

/**
 * The downloaded lessons, in the collected lessons' rows: cover, file name and size. A tap on the row reports its view; 删除
 * reports the row's index to the second listener.
 */
public class CourseLoadedAdapter extends RecyclerView.Adapter<CourseCollectAdapter.ViewHolder> {
    /**
     * Held by reference; removals after a delete need a notify call on this adapter.
     */
    private ArrayList<CourseLoaded> data;
    private Context context;
    private MyItemClickListener listener;
    private MyItemClickListener3 deleteListener;

    public CourseLoadedAdapter(ArrayList<CourseLoaded> data, Context context, MyItemClickListener listener, MyItemClickListener3 deleteListener) {
        this.data = data;
        this.context = context;
        this.listener = listener;
        this.deleteListener = deleteListener;
    }

    /**
     * Returns the shared holder type, which matches the class's generic parameter.
     */
    @Override
    public CourseCollectAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_course, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v);
            }
        });
        return new CourseCollectAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CourseCollectAdapter.ViewHolder holder, int position) {
        CourseLoaded course = data.get(position);
        // With no image the cover is not set on this bind.
        if (course.getImage() != null) {
            holder.cover.setImageURI(Uri.parse(HttpMethods.PIC_URL + course.getImage()));
        }
        holder.title.setText(course.getTitle());
        holder.info.setText(course.getSize());
        // The holder is shared, so this overwrites whatever label the layout or the other adapter
        // used.
        holder.action.setText("删除");
        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so a delete reports the row's current index and not the one
                // it was bound at.
                deleteListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
