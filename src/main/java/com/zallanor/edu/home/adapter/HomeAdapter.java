/*
 * Builds the home screen as a list of course sections. Each row shows a type name, a "more" link
 * and a nested RecyclerView of that type's courses, fed by a new HomeClassAdapter. windowId picks
 * the nested layout: the mixed window varies it by row index, and every other window uses a two-
 * or three-column grid. Taps on a nested course and on "more" are passed up to a HomeItemListener
 * with the section position; course taps also carry the position inside the section.
 */
package com.zallanor.edu.home.adapter;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.zallanor.edu.R;
import com.zallanor.edu.base.BaseRecyclerAdapter;
import com.zallanor.edu.model.HomeData;
import com.zallanor.edu.utils.Constants;

import java.util.List;

public class HomeAdapter extends BaseRecyclerAdapter {
    /**
     * Compared against the Constants window ids on every bind and passed to each HomeClassAdapter.
     * It must not be null, since bind calls equals on it.
     */
    public  String                             windowId;
    //数据源
    private List<HomeData.IndexRecommCourseVoData> indexRecommCourseList;
    private HomeItemListener                       itemClickListener;
    /**
     * Replaced on every bind, so it only refers to the adapter of the most recently bound row.
     */
    private HomeClassAdapter                       classAdapter;


    public HomeAdapter(Context context, String windowId, List<HomeData.IndexRecommCourseVoData> indexRecommCourseList ) {
        super(context);
        this.windowId = windowId;
        this.indexRecommCourseList = indexRecommCourseList;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_home;
    }

    /**
     * Returns the position as the view type, so every row has its own type. RecyclerView therefore
     * only reuses a holder for the position it was built for. The mixed-window switch and
     * HomeClassAdapter both read this value as the row index.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public BaseViewHolder newViewHolder(View view, int viewType) {
        return new HomeViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(BaseViewHolder holder, final int position) {
        ((HomeViewHolder) holder).item_home_classname.setText(indexRecommCourseList.get(position).getTypeName());
        // A fresh nested adapter is built on each bind from this row's course list, with the row
        // index passed as its type value.
        classAdapter = new HomeClassAdapter(mContext, windowId, getItemViewType(position), indexRecommCourseList.get(position).getTypeCourseList());
        classAdapter.setOnItemClickListener(new HomeClassAdapter.HomeClassItemClickListener() {
            // Combines the captured section position with the child position. For example, a child
            // position of 2 in section 1 reaches the listener as (1, 2).
            @Override
            public void onItemClick(int classposition) {
                if (itemClickListener != null) {
                    itemClickListener.onClassItemClick(position, classposition);
                }
            }
        });

        ((HomeViewHolder) holder).item_home_rcy.setFocusable(false);

        // In the mixed window, row 0 is a three-column grid, row 1 is a horizontal strip, and row
        // 2 and later rows are vertical lists with a divider.
        if (windowId.equals(Constants.MIXED_WINDOW_ID)) {
            switch (getItemViewType(position)) {
                case 0:
                    ((HomeViewHolder) holder).item_home_rcy.setLayoutManager(new GridLayoutManager(mContext, 3));
                    break;
                case 1:
                    ((HomeViewHolder) holder).item_home_rcy.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                    break;
                // The divider is added only on the row's first bind, so a rebound row keeps one.
                case 2:

                    ((HomeViewHolder) holder).item_home_rcy.setLayoutManager(new LinearLayoutManager(mContext));
                    if (((HomeViewHolder) holder).item_home_rcy.getItemDecorationCount() == 0)
                        ((HomeViewHolder) holder).item_home_rcy.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
                    break;
                default:
                    ((HomeViewHolder) holder).item_home_rcy.setLayoutManager(new LinearLayoutManager(mContext));
                    if (((HomeViewHolder) holder).item_home_rcy.getItemDecorationCount() == 0)
                        ((HomeViewHolder) holder).item_home_rcy.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
                    break;

            }
        } else if(windowId.equals(Constants.TWO_COLUMN_WINDOW_ID)) {
            ((HomeViewHolder) holder).item_home_rcy.setLayoutManager(new GridLayoutManager(mContext, 2));

        } else if(windowId.equals(Constants.THREE_COLUMN_WINDOW_ID)){
            ((HomeViewHolder) holder).item_home_rcy.setLayoutManager(new GridLayoutManager(mContext, 3));
        } else if (windowId == Constants.DEFAULT_GRID_WINDOW_ID) {
            ((HomeViewHolder) holder).item_home_rcy.setLayoutManager(new GridLayoutManager(mContext, 3));

        } else {
            ((HomeViewHolder) holder).item_home_rcy.setLayoutManager(new GridLayoutManager(mContext, 3));
        }
        ((HomeViewHolder) holder).item_home_rcy.setAdapter(classAdapter);

        ((HomeViewHolder) holder).item_home_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onMoreClick(position);
                }
            }
        });

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null source list means there are no sections.
        return indexRecommCourseList == null ? 0 : indexRecommCourseList.size();
    }

    class HomeViewHolder extends BaseViewHolder {
        @BindView(R.id.item_home_classname)
        TextView item_home_classname;

        @BindView(R.id.item_home_more)
        TextView item_home_more;

        @BindView(R.id.item_home_rcy)
        RecyclerView item_home_rcy;

        public HomeViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Both callbacks carry the section index as it was when bound. onClassItemClick adds the index
     * within that section's course list.
     */
    public interface HomeItemListener {
        void onClassItemClick(int parentPosition, int childPosition);

        void onMoreClick(int parentPosition);
    }

    /**
     * Read at tap time, so a listener set after binding still receives taps.
     */
    public void setItemClickListener(HomeItemListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
