/*
 * Shows feedback groups as rows, each a title with an icon and a nested vertical list of that
 * group's entries, built by a fresh FeedBackItemAdapter. A tap on a nested entry goes to the inner
 * adapter's listener, which passes the outer row position and the inner index to
 * OnSubItemClickListener. getItemLayoutId and newViewHolder give BaseRecyclerAdapter the row
 * layout and the holder class.
 */
package com.zallanor.edu.account.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zallanor.edu.R;
import com.zallanor.edu.base.BaseRecyclerAdapter;
import com.zallanor.edu.model.FeedbackModel;

import java.util.List;

public class FeedBackAdapter extends BaseRecyclerAdapter {
    private List<FeedbackModel> feedbackList;
    /**
     * Refers to the inner adapter of the row bound most recently, because each bind replaces it.
     */
    private FeedBackItemAdapter itemAdapter;
    private OnSubItemClickListener listener;

    /**
     * Every holder is routed to bindItemViewHolder, which casts it to CollectionViewholder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindItemViewHolder((BaseViewHolder)holder, position);
    }


    public FeedBackAdapter(Context mContext, List<FeedbackModel> feedbackList) {
        super(mContext);
        this.feedbackList = feedbackList;
    }

    @Override
    public void bindItemViewHolder(BaseViewHolder holder, final int position) {
        ((FeedBackAdapter.CollectionViewholder)holder).item_feedback_title.setText(this.feedbackList.get(position).getTitle());
        ApplicationInfo mAppInfo = this.mContext.getApplicationInfo();
        // Resolve the item's icon from its drawable resource name
        int iconId = this.mContext.getResources().getIdentifier(this.feedbackList.get(position).getIcon(), "drawable", mAppInfo.packageName);
        // getIdentifier returns 0 when the name matches no drawable, and getDrawable then throws,
        // so every model icon must name an existing drawable.
        Drawable drawable = this.mContext.getResources().getDrawable(iconId);
        // setCompoundDrawables draws using the drawable's current bounds, so without this call the
        // icon would have an empty size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ((FeedBackAdapter.CollectionViewholder)holder).item_feedback_title.setCompoundDrawables(drawable, null, null, null);
        ((FeedBackAdapter.CollectionViewholder)holder).item_feedback_rcy.setLayoutManager(new LinearLayoutManager(this.mContext));
        // Each bind builds a new inner adapter over this group's content list.
        this.itemAdapter = new FeedBackItemAdapter(this.mContext, this.feedbackList.get(position).getContentArr());
        ((FeedBackAdapter.CollectionViewholder)holder).item_feedback_rcy.setAdapter(this.itemAdapter);
        // position is the bind-time row index captured by the listener; subPosition comes from the
        // inner adapter.
        this.itemAdapter.setListener(new FeedBackItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int subPosition) {
                if (FeedBackAdapter.this.listener != null) {
                    FeedBackAdapter.this.listener.onSubItemClick(position, subPosition);
                }

            }
        });
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_feedback;
    }

    @Override
    public int getItemCount() {
        // The list is read without a null check, so a non-null list must be passed to the
        // constructor.
        return this.feedbackList.size();
    }

    @Override
    public BaseViewHolder newViewHolder(View view, int viewType) {
        return new FeedBackAdapter.CollectionViewholder(view);
    }

    /**
     * Without a listener, nested taps are ignored.
     */
    public void setListener(FeedBackAdapter.OnSubItemClickListener listener) {
        this.listener = listener;
    }

    class CollectionViewholder extends BaseViewHolder {
        @BindView(R.id.item_feedback_title)
        TextView item_feedback_title;
        @BindView(R.id.item_feedback_rcy)
        RecyclerView item_feedback_rcy;

        public CollectionViewholder(View view) {
            super(view);
        }
    }

    public interface OnSubItemClickListener {
        void onSubItemClick(int position, int subPosition);
    }
}
