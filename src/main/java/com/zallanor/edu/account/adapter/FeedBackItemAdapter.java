/*
 * Lists one feedback group's entries as single text rows and reports a tapped row's position to
 * OnItemClickListener. FeedBackAdapter creates one of these for each group and relays that
 * position together with the group's own row index. The row layout and holder come from
 * getItemLayoutId and newViewHolder.
 */
package com.zallanor.edu.account.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zallanor.edu.R;
import com.zallanor.edu.base.BaseRecyclerAdapter;
import com.zallanor.edu.model.FeedbackModel;

import java.util.List;

public class FeedBackItemAdapter extends BaseRecyclerAdapter {
    private List<FeedbackModel> feedbackList;
    private FeedBackItemAdapter.OnItemClickListener listener;

    /**
     * Every holder is sent to bindItemViewHolder, which casts it to this adapter's
     * CollectionViewholder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindItemViewHolder((BaseViewHolder)holder, position);
    }

    public FeedBackItemAdapter(Context mContext, List<FeedbackModel> feedbackList) {
        super(mContext);
        this.feedbackList = feedbackList;
    }

    /**
     * The click listener captures the position at bind time, so a tap reports the index the row
     * had when it was last bound.
     */
    @Override
    public void bindItemViewHolder(BaseViewHolder holder, final int position) {
        ((FeedBackItemAdapter.CollectionViewholder)holder).item_feedbackitem.setText(this.feedbackList.get(position).getTitle());
        ((FeedBackItemAdapter.CollectionViewholder)holder).item_feedbackitem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, taps on an entry do nothing.
                if (FeedBackItemAdapter.this.listener != null) {
                    FeedBackItemAdapter.this.listener.onItemClick(position);
                }

            }
        });
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_feedbackitem;
    }

    @Override
    public int getItemCount() {
        // The list is read without a null check, so the constructor must receive a non-null list.
        return this.feedbackList.size();
    }

    @Override
    public BaseViewHolder newViewHolder(View view, int viewType) {
        return new FeedBackItemAdapter.CollectionViewholder(view);
    }

    /**
     * FeedBackAdapter sets this listener on each inner adapter it creates, so taps reach the outer
     * listener.
     */
    public void setListener(FeedBackItemAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    class CollectionViewholder extends BaseViewHolder {
        @BindView(R.id.item_feedbackitem)
        TextView item_feedbackitem;

        public CollectionViewholder(View view) {
            super(view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
