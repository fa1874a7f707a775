/*
 * Shows a vertical list of sort groups, where each row holds a horizontal list of options from
 * groups[position]. One ClassifyDetailSortChildAdapter per group is created on first bind and kept
 * in childAdapters at the same index, so it outlives the recycled view that shows it. Child taps
 * are forwarded upward as (groupPosition, childPosition). Taps on the pack-up icon, which is shown
 * only in the first row, are forwarded as onGroupToggle.
 */
package com.zallanor.edu.home.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.zallanor.edu.R;
import com.zallanor.edu.base.BaseRecyclerAdapter;
import com.zallanor.edu.views.CusRecycleView;

public class ClassifyDetailSortAdapter extends BaseRecyclerAdapter{

    private String[][] groups;

    private ClassifyDetailSortChildAdapter[] childAdapters;

    public ClassifyDetailSortAdapter(Context context,String[][] groups) {
        super(context);
        this.groups = groups;
        // Holds one slot per group, and each slot stays null until that row is first bound.
        this.childAdapters = new ClassifyDetailSortChildAdapter[groups.length];
    }

    @Override
    public void bindItemViewHolder(BaseViewHolder holder, final int position) {
        // Only row 0 shows the pack-up icon. Visibility is set in both branches because a recycled
        // view keeps the state of the row it showed before.
        if(position==0){
            ((ClassifyDetailSortViewHolder)holder).item_classifydetailsort_packup.setVisibility(View.VISIBLE);
        }else{
            ((ClassifyDetailSortViewHolder)holder).item_classifydetailsort_packup.setVisibility(View.GONE);
        }
        ((ClassifyDetailSortViewHolder)holder).item_classifydetailsort_packup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener!=null){
                    itemClickListener.onGroupToggle(position);
                }
            }
        });
        ((ClassifyDetailSortViewHolder)holder).item_classifydetailsort_rcy.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.HORIZONTAL,false));
        // Each row keeps its own child adapter, so a rebound row keeps the chip chosen in it.
        if (childAdapters[position] == null) {
            childAdapters[position] = new ClassifyDetailSortChildAdapter(mContext,groups[position]);
        }
        ClassifyDetailSortChildAdapter childAdapter = childAdapters[position];
        ((ClassifyDetailSortViewHolder)holder).item_classifydetailsort_rcy.setAdapter(childAdapter);
        // The child listener is replaced on every bind so it carries this row's position. For
        // example, a tap on option 2 in row 1 reaches onChildClick(1, 2).
        childAdapter.setItemClickListener(new ClassifyDetailSortChildAdapter.OnChildItemClickListener() {
            @Override
            public void onItemClick(int childPosition) {
                if(itemClickListener!=null){
                    itemClickListener.onChildClick(position,childPosition);
                }
            }
        });
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_classifydetailsort;
    }

    @Override
    public BaseViewHolder newViewHolder(View view, int viewType) {
        return new ClassifyDetailSortViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return groups.length;
    }

    class ClassifyDetailSortViewHolder extends BaseViewHolder{
        @BindView(R.id.item_classifydetailsort_packup)
        ImageView item_classifydetailsort_packup;
        @BindView(R.id.item_classifydetailsort_rcy)
        CusRecycleView item_classifydetailsort_rcy;
        public ClassifyDetailSortViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnGroupItemClickListener{
        public void onChildClick(int groupPosition,int childPosition);
        public void onGroupToggle(int position);
    }

    public void setItemClickListener(OnGroupItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Optional. When null, toggle and child taps stop here, but the child adapter still updates
     * its own chip selection, because its listener is always set by this adapter.
     */
    private OnGroupItemClickListener itemClickListener;
}
