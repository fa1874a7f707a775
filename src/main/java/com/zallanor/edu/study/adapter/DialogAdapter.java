/*
 * Lists the entries of a dialog menu, one text row per label, with an optional left icon taken
 * from the parallel icons array. A tap on the text reports the row position to the
 * ItemClickListener set through setItemListener. The row count follows labels alone.
 */
package com.zallanor.edu.study.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zallanor.edu.R;
import com.zallanor.edu.base.BaseRecyclerAdapter;

public class DialogAdapter extends BaseRecyclerAdapter{

    private String[] labels;
    /**
     * Drawable resource ids indexed like labels. The array may be null for a menu with no icons;
     * if present, it needs at least labels.length entries.
     */
    private int[] icons;

    public DialogAdapter(Context context, String[] labels, int[] icons) {
        super(context);
        this.labels = labels;
        this.icons = icons;
    }

    @Override
    public int getItemCount() {
        return labels.length;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.dialog_tv_item;
    }

    @Override
    public BaseViewHolder newViewHolder(View view, int viewType) {
        return new DialogViewHolder(view);
    }

    /**
     * 绑定视图
     */
    @Override
    public void bindItemViewHolder(@NonNull BaseViewHolder holder, final int position) {
        ((DialogViewHolder)holder).dialog_item_tv.setText(labels[position]);
        // The null branch also clears any drawable that a reused row view still carries from an
        // earlier row.
        if (icons != null) {
            Drawable drawable = mContext.getResources().getDrawable(icons[position]);
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to
            // its minimum size first; with zero bounds the icon would not show.
            drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
            ((DialogViewHolder)holder).dialog_item_tv.setCompoundDrawables(drawable, null, null, null);
        } else {
            ((DialogViewHolder)holder).dialog_item_tv.setCompoundDrawables(null, null, null, null);
        }
        ((DialogViewHolder)holder).dialog_item_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps do nothing.
                if (itemListener != null) {
                    itemListener.onItemClick(position);
                }
            }
        });
    }

    public void setItemListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    private ItemClickListener itemListener;

    public interface ItemClickListener {
        void onItemClick(int index);
    }

    class DialogViewHolder extends BaseViewHolder {

        @BindView(R.id.dialog_item_tv)
        TextView dialog_item_tv;

        public DialogViewHolder(View view) {
            super(view);
        }
    }
}
