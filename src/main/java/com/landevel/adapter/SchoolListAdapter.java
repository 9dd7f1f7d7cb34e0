/*
 * Lists School entries in item_school rows. There are two click paths. The row listener is set
 * once at creation and gets only the view. The phone listener is set again on each bind and gets
 * the holder's adapter position plus a fixed 0 as its second argument.
 */
package com.landevel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landevel.entity.response.School;
import com.landevel.listener.MyItemClickListener;
import com.landevel.listener.MyItemClickListener2;
import com.landevel.powernet.R;

import java.util.ArrayList;

/**
 * The branches: name, address and phone. A tap on the row reports its view to the first listener;
 * a tap on the phone reports (position, 0) to the second, which dials it.
 */
public class SchoolListAdapter extends RecyclerView.Adapter<SchoolListAdapter.ViewHolder> {
    /**
     * Kept by reference; changes to the list need a notify call before the RecyclerView shows
     * them.
     */
    private ArrayList<School> data;
    private Context context;
    private MyItemClickListener listener;
    private MyItemClickListener2 phoneListener;

    public SchoolListAdapter(ArrayList<School> data, Context context, MyItemClickListener listener, MyItemClickListener2 phoneListener) {
        this.data = data;
        this.context = context;
        this.listener = listener;
        this.phoneListener = phoneListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor rather than parent.getContext(), so
        // that context's theme styles the row.
        View view = LayoutInflater.from(context).inflate(R.layout.item_school, parent, false);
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
        School school = data.get(position);
        holder.branchName.setText(school.getBranchName());
        holder.address.setText(school.getAddress());
        holder.telPhone.setText(school.getTelPhone());
        // Replaced on every bind, so a recycled row drops the listener it had for its previous
        // item.
        holder.telPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read when the tap happens, not at bind time, so it follows
                // any inserts or removals since the bind. While an update is pending it can be
                // RecyclerView.NO_POSITION (-1), and that value reaches the listener as it is.
                phoneListener.onItemClick(holder.getAdapterPosition(), 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.branchName)
        TextView branchName;
        @BindView(R.id.address)
        TextView address;
        @BindView(R.id.telPhone)
        TextView telPhone;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
