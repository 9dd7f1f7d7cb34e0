/*
 * Shows the categories of a question bank in item_question_type rows. The click handler is
 * attached once for each created view, not on each bind. It passes only the view, so the receiver
 * gets no position and has to work it out from the view.
 */
package com.landevel.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landevel.entity.response.QuesType;
import com.landevel.listener.MyItemClickListener;
import com.landevel.powernet.R;

import java.util.List;

/**
 * The categories of one question bank: name, question count and the question the user's practice
 * stopped at (historyNo, 0 for none); a tap reports the row's view.
 */
public class QuestionTypeAdapter extends RecyclerView.Adapter<QuestionTypeAdapter.ViewHolder> {
    /**
     * Kept by reference and read on every bind and count. Changing the list needs a notify call on
     * the adapter.
     */
    private List<QuesType> data;
    private MyItemClickListener listener;

    public QuestionTypeAdapter(List<QuesType> data, MyItemClickListener listener) {
        this.data = data;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question_type, parent, false);
        // One listener per inflated view stays valid after recycling, because it uses only the
        // view and no bound data.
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
        QuesType type = data.get(position);
        holder.name.setText(type.getMajorName());
        // For example, 30 gives "共30题" (30 questions in all).
        holder.count.setText("共" + type.getQuestionCount() + "题");
        // A historyNo of zero or below shows "未练习" (not practised). A historyNo of 12 shows
        // "已练到第12题" (practised up to question 12).
        holder.history.setText(type.getHistoryNo() > 0 ? "已练到第" + type.getHistoryNo() + "题" : "未练习");
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.count)
        TextView count;
        @BindView(R.id.history)
        TextView history;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
