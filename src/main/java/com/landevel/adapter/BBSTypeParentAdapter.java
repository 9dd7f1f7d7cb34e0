/*
 * Shows forum sections as rows. Each row has a title and a container that is filled at bind time
 * with one view per child board, giving its title, description and post count. A board tap reports
 * the outer row position and the board's index within that section through MyItemClickListener2.
 * The child views are built fresh on every bind and are not recycled.
 */
package com.landevel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landevel.entity.response.BBSType;
import com.landevel.listener.MyItemClickListener2;
import com.landevel.powernet.R;

import java.util.List;

/**
 * Forum sections, each row drawing its child boards; a board tap reports (section, board).
 */
public class BBSTypeParentAdapter extends RecyclerView.Adapter<BBSTypeParentAdapter.ViewHolder> {
    private List<BBSType> data;
    private Context context;
    private MyItemClickListener2 listener;

    public BBSTypeParentAdapter(List<BBSType> data, Context context, MyItemClickListener2 listener) {
        this.data = data;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bbs_type, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        BBSType type = data.get(position);
        holder.title.setText(type.getTitle());
        // Removes the child views left from the previous section bound to this holder; without it
        // boards would duplicate.
        holder.childs.removeAllViews();
        List<BBSType> childs = type.getChilds();
        // A null child list leaves the section with no boards.
        for (int i = 0; childs != null && i < childs.size(); i++) {
            // The container is given as parent only for layout params; the view is attached by
            // addView after its texts and click are set.
            View row = LayoutInflater.from(context).inflate(R.layout.item_bbs_type_child, holder.childs, false);
            ((TextView) row.findViewById(R.id.title)).setText(childs.get(i).getTitle());
            ((TextView) row.findViewById(R.id.description)).setText(childs.get(i).getDescription());
            ((TextView) row.findViewById(R.id.postCount)).setText(childs.get(i).getPostCount() + "帖");
            // Each listener keeps its own board index, so tapping the second board of section 1
            // reports (1, 1).
            final int child = i;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position, child);
                }
            });
            holder.childs.addView(row);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.childs)
        LinearLayout childs;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
