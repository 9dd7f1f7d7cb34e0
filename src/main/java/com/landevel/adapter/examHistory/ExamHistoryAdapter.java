/*
 * Shows ExamHistory records using the same item_score layout and MyScoreAdapter.ViewHolder as the
 * points list. Changing that layout or holder therefore changes both lists.
 */
package com.landevel.adapter.examHistory;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.landevel.adapter.MyScoreAdapter;
import com.landevel.entity.response.examHistory.ExamHistory;
import com.landevel.powernet.R;

import java.util.List;

/**
 * The user's exams: title, score out of the full score, and when it was taken.
 */
public class ExamHistoryAdapter extends RecyclerView.Adapter<MyScoreAdapter.ViewHolder> {
    /**
     * Kept by reference; changes need a notify call on the adapter.
     */
    private List<ExamHistory> data;

    public ExamHistoryAdapter(List<ExamHistory> data) {
        this.data = data;
    }

    @Override
    public MyScoreAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyScoreAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_score, parent, false));
    }

    @Override
    public void onBindViewHolder(MyScoreAdapter.ViewHolder holder, int position) {
        ExamHistory exam = data.get(position);
        holder.title.setText(exam.getExamTitle());
        // For example, result 85 and total 100 give "85/100分" (85 of 100 points).
        holder.count.setText(exam.getResult() + "/" + exam.getTotal() + "分");
        holder.time.setText(exam.getInitTime());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
