/*
 * Each VipPackage becomes one row through BaseRecyclerAdapter: setItems stores the list,
 * newViewHolder looks up the row's views once, and bindItemViewHolder fills them. Whether courseId
 * is null decides which name and price getters are read. selectedPosition is the only state shared
 * between binding and the click listeners. A click rebinds the old and the new row so that the
 * highlight moves with it.
 */
package com.zallanor.edu.account.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallanor.edu.R;
import com.zallanor.edu.base.BaseRecyclerAdapter;
import com.zallanor.edu.model.VipPackage;

import java.util.List;

/**
 * 套餐列表
 *
 * Lists the packages on the purchase page: VIP packages when courseId is null, otherwise the
 * column (topic) packages of that course. One row is selected at a time, the first one at start,
 * which matches the page's initial selectedPosition of 0; a tap selects the row and reports it.
 */
public class VIPListAdapter extends BaseRecyclerAdapter<VIPListAdapter.VipViewHolder, VipPackage> {

    /**
     * Fixed at construction, so every row of this adapter uses the same set of getters for its
     * whole life.
     */
    private final String courseId;
    /**
     * An index into items. With an empty list, no row has this position and nothing is
     * highlighted.
     */
    private int selectedPosition = 0;
    private OnItemClickListener itemClickListener;

    public VIPListAdapter(Context context, List<VipPackage> packages, String courseId) {
        super(context);
        setItems(packages);
        this.courseId = courseId;
    }

    @Override
    public VipViewHolder newViewHolder(View view, int viewType) {
        return new VipViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(VipViewHolder holder, final int position) {
        // items is the list handed to setItems in the constructor.
        VipPackage vipPackage = items.get(position);
        double price;
        double originPrice;
        if (courseId == null) {
            holder.item_vip_name.setText(vipPackage.getVipPkgName());
            holder.item_vip_desc.setText(vipPackage.getVipPkgDesc());
            price = vipPackage.getVipPkgCurrPrice();
            originPrice = vipPackage.getVipPkgOriginPrice();
        } else {
            holder.item_vip_name.setText(vipPackage.getTopicName());
            // Set to empty rather than left alone, so a recycled row or the layout's default text
            // never shows here.
            holder.item_vip_desc.setText("");
            price = vipPackage.getTopicPkgCurrPrice();
            originPrice = vipPackage.getTopicPkgOriginPrice();
        }
        // String.format uses the device's default locale, so 19.9 shows as "¥19.90", or with a
        // comma as the decimal separator on some locales.
        holder.item_vip_price.setText(String.format("¥%.2f", price));
        // The original price is shown struck through, and only when it is above the current one.
        if (originPrice > price) {
            holder.item_vip_originprice.setVisibility(View.VISIBLE);
            holder.item_vip_originprice.setText(String.format("¥%.2f", originPrice));
            // setFlags replaces all of the paint's flags with exactly these two; it does not add
            // to them.
            holder.item_vip_originprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            // GONE removes the label from the layout. With a price of 30 and an original price of
            // 30, only "¥30.00" is shown.
            holder.item_vip_originprice.setVisibility(View.GONE);
        }
        // Background and name colour are set on every bind, in both states, because holders are
        // reused for other positions.
        holder.item_vip.setBackgroundResource(position == selectedPosition ? R.color.colorbg : R.color.colorwhite);
        holder.item_vip_name.setTextColor(mContext.getResources().getColor(
                position == selectedPosition ? R.color.colororiage : R.color.colortextmain));
        // A new listener replaces the old one on each bind, so it always carries the position this
        // row was last bound with.
        holder.item_vip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old index is kept before it is overwritten so that both rows are redrawn.
                // For example, with row 0 selected, a tap on row 2 turns row 0 white and row 2
                // colorbg. A tap on the row that is already selected just rebinds it twice.
                int previous = selectedPosition;
                selectedPosition = position;
                notifyItemChanged(previous);
                notifyItemChanged(position);
                // The listener is optional; the selection still moves without one.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_vip_package;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static class VipViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        LinearLayout item_vip;
        TextView item_vip_name;
        TextView item_vip_desc;
        TextView item_vip_price;
        TextView item_vip_originprice;

        VipViewHolder(View view) {
            super(view);
            item_vip = (LinearLayout) view.findViewById(R.id.item_vip);
            item_vip_name = (TextView) view.findViewById(R.id.item_vip_name);
            item_vip_desc = (TextView) view.findViewById(R.id.item_vip_desc);
            item_vip_price = (TextView) view.findViewById(R.id.item_vip_price);
            item_vip_originprice = (TextView) view.findViewById(R.id.item_vip_originprice);
        }
    }
}
