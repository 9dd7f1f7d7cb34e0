/*
 * Lists Course titles, where each row's root view is itself the TextView. A click is wired once
 * per created view and reports the view.
 */
package com.landevel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landevel.entity.response.Course;
import com.landevel.listener.MyItemClickListener;
import com.landevel.powernet.R;

import java.util.ArrayList;

/**
 * The courses one can book, by title; a tap reports the row's view.
 */
public class CourseListAdapter extends RecyclerView.Adapter<CourseListAdapter.ViewHolder> {
    private ArrayList<Course> data;
    private Context context;
    private MyItemClickListener listener;

    public CourseListAdapter(ArrayList<Course> data, Context context, MyItemClickListener listener) {
        this.data = data;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of item_course has to be a TextView, because ViewHolder casts it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_course, parent, false);
        // Set once at creation, so recycled views keep the same listener.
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
        // Only the title is bound; nothing else in the row depends on the course.
        holder.title.setText(data.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Points at the row's root view and not at a child found by id.
         */
        TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            // No ButterKnife binding is used; a non-TextView root would throw ClassCastException
            // here.
            title = (TextView) itemView;
        }
    }
}
