/*
 * Builds an episode-range picker. The total episode count is split into pages of 50, each row
 * shows a range label, and a tap reports the page index to the OnItemClickListener.
 */
package com.zallanor.edu.study.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zallanor.edu.R;
import com.zallanor.edu.base.BaseRecyclerAdapter;

public class DialogPlaySelectAdapter extends BaseRecyclerAdapter {

    private int total;

    public DialogPlaySelectAdapter(Context context, int total) {
        super(context);
        this.total = total;
    }

    /**
     * Rounds total/50 up and never returns less than one row. For example, 120 gives 2 full pages
     * plus 20 left over, so 3 rows; 100 gives 2 rows; 30 gives 1 row.
     */
    @Override
    public int getItemCount() {
        if (total > 50){
            if (total%50 > 0){
                return total / 50 + 1;
            }else{
                return total / 50 ;
            }
        }else {
            return 1;
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.dialog_tv_item;
    }

    @Override
    public BaseViewHolder newViewHolder(View view, int viewType) {
        return new DialogViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(@NonNull BaseViewHolder holder, final int position) {

        // The last row ends at total instead of at a multiple of 50: for total 120 the rows read
        // 1-50, 51-100 and 101-120.
        if (position == (getItemCount() - 1)){
            ((DialogViewHolder)holder).dialog_item_tv.setText(( position * 50 + 1) + "-" + total + "集");
        }else {
            ((DialogViewHolder)holder).dialog_item_tv.setText(( position * 50 + 1) + "-" + ((position+1) * 50) + "集");
        }

        ((DialogViewHolder)holder).dialog_item_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index passed on is the page number, so the first episode of the chosen page
                // is position*50+1.
                if (itemListener != null) {
                    itemListener.onItemClick(position);
                }
            }
        });
    }

    class DialogViewHolder extends BaseViewHolder {

        @BindView(R.id.dialog_item_tv)
        TextView dialog_item_tv;

        public DialogViewHolder(View view) {
            super(view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    public void setItemListener(OnItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    private OnItemClickListener itemListener;
}
