/*
 * Shows the home page's base categories as cells, each with an icon drawn through CircleTransform
 * and a type name, from a list of IndexRecommTypeVo. Every bind sets the cell width to a quarter
 * of the display width, so four cells span the display. Taps go to a ClassifyItemListener by
 * position.
 */
package com.zallanor.edu.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.zallanor.edu.MyApp;
import com.zallanor.edu.R;
import com.zallanor.edu.base.BaseRecyclerAdapter;
import com.zallanor.edu.model.IndexRecommTypeVo;
import com.zallanor.edu.utils.CircleTransform;
import com.zallanor.edu.utils.ScreenUtils;

import java.util.List;

/**
 * 首页基础分类适配器
 */

public class HomeBaseClassifyAdapter extends BaseRecyclerAdapter {

    private List<IndexRecommTypeVo> indexRecommTypeList;
    private ClassifyItemListener itemClickListener;


    public HomeBaseClassifyAdapter(Context context, List<IndexRecommTypeVo> indexRecommTypeList) {
        super(context);
        this.indexRecommTypeList = indexRecommTypeList;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_homebase_classify;
    }

    @Override
    public BaseViewHolder newViewHolder(View view, int viewType) {
        return new HomeBaseClassifyViewholder(view);
    }

    @Override
    public void bindItemViewHolder(BaseViewHolder holder, final int position) {

        // The item view must already have layout params here, or lp.width fails. The width is
        // reset on every bind: a 1080-pixel-wide display gives 270-pixel cells, and integer
        // division drops any remainder.
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        lp.width = ScreenUtils.getDisplay(mContext).getWidth() / 4;
        holder.itemView.setLayoutParams(lp);

        // The tap reports the position captured at this bind, and does nothing when no listener is
        // set.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });

        ((HomeBaseClassifyViewholder) holder).item_homebase_classifytv.setText(indexRecommTypeList.get(position).getTypeName());
        // default_0 is shown while the logo loads and if it fails to load.
        Glide.with(mContext).
                load(indexRecommTypeList.get(position).getTypeLogoUrl()).
                transform(new CircleTransform(MyApp.getAppContext())).
                placeholder(R.drawable.default_0).
                error(R.drawable.default_0).
                into(((HomeBaseClassifyViewholder) holder).item_homebase_classifyiv);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return indexRecommTypeList == null ? 0 : indexRecommTypeList.size();
    }

    class HomeBaseClassifyViewholder extends BaseViewHolder {
        @BindView(R.id.item_homebase_classifyiv)
        ImageView item_homebase_classifyiv;

        @BindView(R.id.item_homebase_classifytv)
        TextView item_homebase_classifytv;

        public HomeBaseClassifyViewholder(View itemView) {
            super(itemView);
        }
    }

    public interface ClassifyItemListener {
        void onItemClick(int position);
    }

    /**
     * Also takes effect for cells that are already bound, since the click handler reads this field
     * at tap time.
     */
    public void setItemClickListener(ClassifyItemListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
