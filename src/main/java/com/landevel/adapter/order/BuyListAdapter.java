/*
 * Binds BuyListData packages to item_buy_list rows showing title, validity, price and bought
 * state. Row clicks pass only the view to a listener that is set once for each created view.
 */
package com.landevel.adapter.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landevel.entity.response.order.BuyListData;
import com.landevel.listener.MyItemClickListener;
import com.landevel.powernet.R;

import java.util.ArrayList;

/**
 * Packages on sale: title, validity, price and whether the user has it; a tap reports the row's
 * view.
 */
public class BuyListAdapter extends RecyclerView.Adapter<BuyListAdapter.ViewHolder> {
    /**
     * Kept by reference; the caller must notify the adapter after changing it.
     */
    private ArrayList<BuyListData> data;
    private Context context;
    private MyItemClickListener listener;

    public BuyListAdapter(ArrayList<BuyListData> data, Context context, MyItemClickListener listener) {
        this.data = data;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the constructor's context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.item_buy_list, parent, false);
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
        BuyListData item = data.get(position);
        holder.title.setText(item.getTitle());
        // Prefixes the value with "有效期：" (valid for:).
        holder.validTime.setText("有效期：" + item.getValidTime());
        // The activity amount comes first as the price and the real amount follows as the original
        // price. For example, 99 and 199 give "￥99  原价￥199".
        holder.price.setText("￥" + item.getActivityAmount() + "  原价￥" + item.getRealAmount());
        // True shows 已购买 (bought); false shows 购买 (buy).
        holder.state.setText(item.getBought() ? "已购买" : "购买");
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.validTime)
        TextView validTime;
        @BindView(R.id.price)
        TextView price;
        @BindView(R.id.state)
        TextView state;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
