/*
 * Lists category groups, with each row showing titles[position] above a grid of that group's
 * entries from subItems[position]. The two arrays are parallel and indexed by the same row
 * position, so subItems needs at least as many rows as titles. A tap on a grid cell reports both
 * the row and the cell index to an optional OnSubItemClickListener.
 */
package com.zallanor.edu.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;

import com.zallanor.edu.R;
import com.zallanor.edu.base.BaseRecyclerAdapter;
import com.zallanor.edu.views.CusGridView;

public class ClassifyAdapter extends BaseRecyclerAdapter{

    private String[]      titles;
    private String[][]    subItems;

    public ClassifyAdapter(Context context, String[] titles, String[][] subItems) {
        super(context);
        this.titles = titles;
        this.subItems = subItems;
    }

    @Override
    public void bindItemViewHolder(BaseViewHolder holder,final int position) {
        ((ClassifyViewHolder)holder).item_classify_title.setText(titles[position]);
        ((ClassifyViewHolder)holder).item_classify_gv.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // For example, subItems[1] = {"a", "b", "c"} gives three cells in row 1. The inner
                // array for a row must be non-null.
                return subItems[position].length;
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                // Each cell is inflated anew from item_classify_gv, whose root view must be a
                // TextView for this cast to succeed.
                TextView tv = (TextView)LayoutInflater.from(mContext).inflate(R.layout.item_classify_gv,null,false);
                tv.setText(subItems[position][i]);
                return tv;
            }
        });
        ((ClassifyViewHolder)holder).item_classify_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (itemClickListener != null) {
                    // Reports the outer row position and the cell index i. With no listener set,
                    // grid taps are ignored.
                    itemClickListener.onSubItemClick(position, i);
                }
            }
        });
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_classify;
    }

    @Override
    public BaseViewHolder newViewHolder(View view, int viewType) {
        return new ClassifyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The row count comes from titles alone.
        return titles.length;
    }

    class ClassifyViewHolder extends BaseRecyclerAdapter.BaseViewHolder{
        @BindView(R.id.item_classify_title)
        TextView item_classify_title;
        @BindView(R.id.item_classify_gv)
        CusGridView item_classify_gv;
        public ClassifyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setItemClickListener(OnSubItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private OnSubItemClickListener itemClickListener;
    public interface OnSubItemClickListener{
        public void onSubItemClick(int position,int subPosition);
    }
}
