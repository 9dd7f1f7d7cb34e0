/*
 * Binds QuesType banks to item_type_ques rows, showing the name, the update time and a purchase
 * label. The label depends on the order of the checks: free first, then bought, otherwise not
 * bought. Clicks pass only the row view to a listener that is set once for each created view.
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
 * The question banks of one grid: name, last update and whether the bank is free, bought or still
 * to buy; a tap reports the row's view.
 */
public class TypeQuesAdapter extends RecyclerView.Adapter<TypeQuesAdapter.ViewHolder> {
    /**
     * Kept by reference; the caller must notify the adapter after changing it.
     */
    private List<QuesType> data;
    private MyItemClickListener listener;

    public TypeQuesAdapter(List<QuesType> data, MyItemClickListener listener) {
        this.data = data;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_type_ques, parent, false);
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
        // Shows the update time whole. TypeVideoAdapter, by contrast, keeps only the part before
        // the first space.
        holder.time.setText(type.getLastUpdateTime());
        // Free is checked before bought, so a bank that is both shows 免费 (free). Only a bank that
        // is neither shows 未购买 (not bought), and 已购买 means bought.
        if (type.getIsFree()) {
            holder.state.setText("免费");
        } else if (type.getIsBuy()) {
            holder.state.setText("已购买");
        } else {
            holder.state.setText("未购买");
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.state)
        TextView state;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
