/*
 * Binds each Score in the list to an item_score row. The row is inflated without attaching it to
 * the parent, which leaves RecyclerView to place it. The holder is public and static, so another
 * adapter can build and fill the same rows.
 */
package com.landevel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landevel.entity.response.score.Score;
import com.landevel.powernet.R;

import java.util.List;

/**
 * Points history: why the points changed, by how much, and when.
 */
public class MyScoreAdapter extends RecyclerView.Adapter<MyScoreAdapter.ViewHolder> {
    /**
     * The caller's list is kept by reference, not copied. getItemCount and onBindViewHolder read
     * it directly, so after the list changes the adapter must be notified.
     */
    private List<Score> data;

    public MyScoreAdapter(List<Score> data) {
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_score, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Score score = data.get(position);
        holder.title.setText(score.getRoleTypeStr());
        // A positive value gets an explicit plus sign; zero and negative values print as they are.
        // For example, 5 shows "+5", -3 shows "-3" and 0 shows "0".
        holder.count.setText((score.getIntegrals() > 0 ? "+" : "") + score.getIntegrals());
        holder.time.setText(score.getUpdateTime());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /** A row of item_score: title, count and time; the exam history uses it too. */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        public TextView title;
        @BindView(R.id.count)
        public TextView count;
        @BindView(R.id.time)
        public TextView time;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
