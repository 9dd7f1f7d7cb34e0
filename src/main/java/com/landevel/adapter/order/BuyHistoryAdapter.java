/*
 * Binds BuyHistoryRes bills to item_buy_history rows with five text fields and no click handling.
 * Labels and currency signs are added here, not taken from the data.
 */
package com.landevel.adapter.order;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landevel.entity.response.order.BuyHistoryRes;
import com.landevel.powernet.R;

import java.util.List;

/**
 * The user's bills: title, order number, amount, time and whether it is paid.
 */
public class BuyHistoryAdapter extends RecyclerView.Adapter<BuyHistoryAdapter.ViewHolder> {
    /**
     * Kept by reference; changes need a notify call on the adapter.
     */
    private List<BuyHistoryRes> data;

    public BuyHistoryAdapter(List<BuyHistoryRes> data) {
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buy_history, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BuyHistoryRes bill = data.get(position);
        holder.title.setText(bill.getTitle());
        // Prefixes the number with "订单编号：" (order number:).
        holder.orderSn.setText("订单编号：" + bill.getOrderSn());
        // Prepends the yuan sign to the amount as it comes from the bill, without any formatting.
        holder.payAmount.setText("￥" + bill.getPayAmount());
        holder.addTime.setText(bill.getAddTime());
        // Only the exact string "1" counts as paid (已支付). Because "1".equals is called on the
        // literal, a null status does not throw; like any other value, it shows 未支付 (unpaid).
        holder.status.setText("1".equals(bill.getStatus()) ? "已支付" : "未支付");
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.orderSn)
        TextView orderSn;
        @BindView(R.id.payAmount)
        TextView payAmount;
        @BindView(R.id.addTime)
        TextView addTime;
        @BindView(R.id.status)
        TextView status;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
