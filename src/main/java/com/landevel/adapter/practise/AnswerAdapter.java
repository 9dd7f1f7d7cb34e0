/*
 * Binds Answer options to item_answer rows. The mark's background comes from MARKS, indexed by the
 * answer's statu. The mark's text is a letter taken from the row position, unless tof is set.
 * Clicks pass only the row view to the listener.
 */
package com.landevel.adapter.practise;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landevel.entity.response.practise.Answer;
import com.landevel.listener.MyItemClickListener;
import com.landevel.powernet.R;

import java.util.List;

/**
 * The options of a question. The mark before each option draws its statu: 0 not chosen, 1 chosen
 * or shown as correct, 2 chosen but wrong. Choice options carry a letter (A, B, ...); true/false
 * options (tof) carry none. A tap reports the row's view.
 */
public class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.ViewHolder> {
    /**
     * Indexed directly by statu: 0 is normal, 1 is right and 2 is wrong. Any statu outside 0 to 2
     * throws ArrayIndexOutOfBoundsException during the bind.
     */
    private static final int[] MARKS = {R.mipmap.ic_answer_normal, R.mipmap.ic_answer_right, R.mipmap.ic_answer_wrong};

    private List<Answer> data;
    private MyItemClickListener listener;
    private Context context;
    /**
     * A boxed Boolean: a null here would throw when the bind unboxes it to pick the mark text.
     */
    private Boolean tof;

    public AnswerAdapter(List<Answer> data, MyItemClickListener listener, Context context, Boolean tof) {
        this.data = data;
        this.listener = listener;
        this.context = context;
        this.tof = tof;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.item_answer, parent, false);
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
        Answer answer = data.get(position);
        // Set as the background rather than an image, so the letter text is drawn on top of the
        // mark.
        holder.mark.setBackgroundResource(MARKS[answer.getStatu()]);
        // The letter is 'A' plus the position, so position 0 gives 'A' and position 2 gives 'C'.
        // tof rows get an empty string, which also clears a letter left on a recycled row.
        holder.mark.setText(tof ? "" : String.valueOf((char) ('A' + position)));
        holder.content.setText(answer.getContent());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.mark)
        TextView mark;
        @BindView(R.id.content)
        TextView content;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
