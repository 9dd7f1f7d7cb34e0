/*
 * Renders one BBSDetail as a single list. Position 0 is a header showing the post's author, time,
 * title, body, like label, comment count and thumbnails, and every later position is a comment row
 * built with BBSCommentListAdapter's inflate helper and ViewHolder. A comment's list index is its
 * adapter position minus one, and getItemCount adds one for the header to match. Header taps go to
 * a MyItemClickListener3 as -1 for the like button or as a picture's index, so the receiver tells
 * them apart by sign.
 */
package com.landevel.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.landevel.entity.response.BBSDetail;
import com.landevel.listener.MyItemClickListener;
import com.landevel.listener.MyItemClickListener3;
import com.landevel.network.HttpMethods;
import com.landevel.powernet.R;

/**
 * A post: position 0 is the post itself (its like button reports -1, a picture its index), the
 * rows after it are its comments (a tap reports the row's view).
 */
public class BBSDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference; if the comment list changes, the adapter must be notified before rows and
     * counts agree.
     */
    private BBSDetail detail;
    private Context context;
    private MyItemClickListener commentListener;
    private MyItemClickListener3 headerListener;

    public BBSDetailAdapter(BBSDetail detail, Context context, MyItemClickListener commentListener, MyItemClickListener3 headerListener) {
        this.detail = detail;
        this.context = context;
        this.commentListener = commentListener;
        this.headerListener = headerListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only two view types exist: 0 for the header and 1 for every comment row.
        return position == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new HeaderHolder(LayoutInflater.from(context).inflate(R.layout.item_bbs_detail_header, parent, false));
        }
        // Built through the shared helper so comment rows get the same layout and view-reporting
        // click as the standalone comment list.
        return new BBSCommentListAdapter.ViewHolder(BBSCommentListAdapter.inflate(parent, commentListener));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Comments are offset by one for the header: position 1 binds comment 0, and position 3
        // binds comment 2.
        if (position > 0) {
            ((BBSCommentListAdapter.ViewHolder) holder).bind(detail.getCommentlist().get(position - 1));
            return;
        }
        HeaderHolder header = (HeaderHolder) holder;
        header.userName.setText(detail.getUser() == null ? "" : detail.getUser().getUserName());
        header.time.setText(detail.getAddTime());
        header.title.setText(detail.getTitle());
        header.content.setText(detail.getContent());
        // The prefix reflects whether the user has liked the post; an already-liked post with 5
        // likes reads "已赞 5".
        header.agree.setText((detail.isAgreed() ? "已赞 " : "赞 ") + detail.getAgreeCount());
        header.agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // -1 cannot collide with a picture index, because those start at 0.
                headerListener.onItemClick(-1);
            }
        });
        header.count.setText("评论 " + detail.getCommentCount());
        // Cleared first so that rebinding the header does not append a second set of thumbnails.
        header.pics.removeAllViews();
        for (int i = 0; detail.getImglist() != null && i < detail.getImglist().size(); i++) {
            SimpleDraweeView pic = (SimpleDraweeView) LayoutInflater.from(context).inflate(R.layout.item_pic, header.pics, false);
            // Thumbnail paths are relative and are joined to HttpMethods.PIC_URL before parsing.
            pic.setImageURI(Uri.parse(HttpMethods.PIC_URL + detail.getImglist().get(i).getThumbPath()));
            final int index = i;
            pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    headerListener.onItemClick(index);
                }
            });
            header.pics.addView(pic);
        }
    }

    @Override
    public int getItemCount() {
        // One header plus the comments; a null comment list still gives 1, so the header is always
        // shown.
        return 1 + (detail.getCommentlist() == null ? 0 : detail.getCommentlist().size());
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.userName)
        TextView userName;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.title)
        TextView title;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.pics)
        LinearLayout pics;
        @BindView(R.id.agree)
        TextView agree;
        @BindView(R.id.count)
        TextView count;

        HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
