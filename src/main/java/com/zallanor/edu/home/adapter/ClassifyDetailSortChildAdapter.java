/*
 * Shows one group's options as chips and tracks a single selected index in selectedPosition.
 * Binding marks a chip selected when its position matches that index. A tap stores the new index,
 * reports it to the listener and redraws every chip, so the previously selected chip loses its
 * state.
 */
package com.zallanor.edu.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zallanor.edu.R;
import com.zallanor.edu.base.BaseRecyclerAdapter;

public class ClassifyDetailSortChildAdapter extends BaseRecyclerAdapter{

    private String[] items;
    /**
     * Starts at 0, so the first option is shown as selected before any tap.
     */
    private int selectedPosition;

    public ClassifyDetailSortChildAdapter(Context context,String[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public void bindItemViewHolder(BaseViewHolder holder, final int position) {
        // Selected state is set in both branches, since a recycled view may still carry it from
        // another position.
        if(selectedPosition==position){
            ((ClassifyDetailSortViewHolder)holder).item_classifydetailsortchild.setSelected(true);
        }else{
            ((ClassifyDetailSortViewHolder)holder).item_classifydetailsortchild.setSelected(false);
        }
        ((ClassifyDetailSortViewHolder)holder).item_classifydetailsortchild.setText(items[position]);
        ((ClassifyDetailSortViewHolder)holder).item_classifydetailsortchild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, with option 0 selected, tapping option 2 sets selectedPosition to
                // 2. When the listener is set, the redraw that follows shows option 2 selected and
                // option 0 cleared.
                selectedPosition = position;
                if(itemClickListener!=null){
                    itemClickListener.onItemClick(position);
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_classifydetailsorttwo;
    }

    @Override
    public BaseViewHolder newViewHolder(View view, int viewType) {
        return new ClassifyDetailSortViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    class ClassifyDetailSortViewHolder extends BaseViewHolder{

        @BindView(R.id.item_classifydetailsortchild)
        TextView item_classifydetailsortchild;

        public ClassifyDetailSortViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnChildItemClickListener{
        public void onItemClick(int position);
    }

    public void setItemClickListener(OnChildItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private OnChildItemClickListener itemClickListener;
}
