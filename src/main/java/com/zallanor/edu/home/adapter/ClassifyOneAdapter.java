/*
 * Shows a fixed set of six category tiles using the item_home_class row layout. Every tile loads
 * the same Constants.defaultImageUrl through Glide, with default_1 as both the placeholder and the
 * error image. A tap on the tile container is passed with its position to an optional
 * ClassifyOneItemClickListener. No data list is held, so the tile count does not depend on
 * content.
 */
package com.zallanor.edu.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.zallanor.edu.MyApp;
import com.zallanor.edu.R;
import com.zallanor.edu.base.BaseRecyclerAdapter;
import com.zallanor.edu.utils.Constants;
import com.zallanor.edu.utils.ContextBitmapTransform;

public class ClassifyOneAdapter extends BaseRecyclerAdapter{

    public ClassifyOneAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItemViewHolder(BaseViewHolder holder, final int position) {
        // The transforms use the application context from MyApp rather than mContext, pairing
        // CenterCrop with ContextBitmapTransform.
        Glide.with(mContext).load(Constants.defaultImageUrl)
                .placeholder(R.drawable.default_1)
                .transform(new CenterCrop(MyApp.getAppContext()),new ContextBitmapTransform(MyApp.getAppContext()))
                .crossFade()
                .error(R.drawable.default_1)
                .into(((ClassifyViewHolder)holder).item_home_classiv);

        ((ClassifyViewHolder)holder).item_home_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap is ignored. The reported position is the tile index,
                // from 0 to 5.
                if(itemClickListener!=null){
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_home_class;
    }

    @Override
    public BaseViewHolder newViewHolder(View view, int viewType) {
        return new ClassifyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // This count is fixed and independent of any data, so adding tiles means changing this
        // number.
        return 6;
    }

    class ClassifyViewHolder extends BaseViewHolder{
        @BindView(R.id.item_home_class)
        LinearLayout item_home_class;
        @BindView(R.id.item_home_classiv)
        ImageView item_home_classiv;
        @BindView(R.id.item_home_classname)
        TextView item_home_classname;
        @BindView(R.id.item_home_classcount)
        TextView item_home_classcount;
        public ClassifyViewHolder(View itemView) {
            super(itemView);
        }
    }

    //回调点击事件
    public void setItemClickListener(ClassifyOneItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private ClassifyOneItemClickListener itemClickListener;
    public interface ClassifyOneItemClickListener{
        public void onItemClick(int position);
    }
}
