/*
 * Shows a list of UserSpecialTopicVo items as course rows built on BaseRecyclerAdapter. Each bind
 * loads the topic logo with Glide and fills the name, description and teacher text from the same
 * list entry. A tap on the row container is passed with its position to an optional
 * AddCourseItemClickListener. The list is kept by reference, not copied, so clearTopics and
 * insertTopics change the caller's list and then call notifyDataSetChanged to redraw every row.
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
import com.zallanor.edu.model.UserSpecialTopicVo;
import com.zallanor.edu.utils.ContextBitmapTransform;

import java.util.List;

public class AddCourseAdapter extends BaseRecyclerAdapter{

    /**
     * Must be non-null, because getItemCount and getDataSize read its size directly.
     */
    private List<UserSpecialTopicVo> topics;

    public AddCourseAdapter(Context context,List<UserSpecialTopicVo> topics) {
        super(context);
        this.topics = topics;
    }

    @Override
    public void bindItemViewHolder(BaseViewHolder holder, final int position) {
        // The same default_1 drawable is used while loading and on error. Both transforms are
        // built with the application context from MyApp rather than mContext.
        Glide.with(mContext).load(topics.get(position).getTopicLogoUrl())
                .placeholder(R.drawable.default_1)
                .transform(new CenterCrop(MyApp.getAppContext()),new ContextBitmapTransform(MyApp.getAppContext()))
                .crossFade()
                .error(R.drawable.default_1)
                .into(((ClassifyViewHolder)holder).item_home_classiv);

        ((ClassifyViewHolder)holder).item_home_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, and without one a tap does nothing. Position is
                // captured at bind time, and every list change here calls notifyDataSetChanged, so
                // rows are rebound with current positions.
                if(itemClickListener!=null){
                    itemClickListener.onItemClick(position);
                }
            }
        });
        ((ClassifyViewHolder)holder).item_home_classname.setText(topics.get(position).getTopicName());
        ((ClassifyViewHolder)holder).item_home_classinfo.setText(topics.get(position).getTopicDesc());
        ((ClassifyViewHolder)holder).item_home_classteacher.setText("主讲老师："+topics.get(position).getTeacherName());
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
        return topics.size();
    }

    class ClassifyViewHolder extends BaseViewHolder{
        @BindView(R.id.item_home_class)
        LinearLayout item_home_class;
        @BindView(R.id.item_home_classiv)
        ImageView item_home_classiv;
        @BindView(R.id.item_home_classname)
        TextView item_home_classname;
        @BindView(R.id.item_home_classteacher)
        TextView item_home_classteacher;
        @BindView(R.id.item_home_classinfo)
        TextView item_home_classinfo;
        public ClassifyViewHolder(View itemView) {
            super(itemView);
        }
    }

    //回调点击事件
    public void setItemClickListener(AddCourseItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private AddCourseItemClickListener itemClickListener;
    public interface AddCourseItemClickListener {
        public void onItemClick(int position);
    }

    public List<UserSpecialTopicVo> getTopics() {
        return topics;
    }

    public void clearTopics(){
        topics.clear();
        notifyDataSetChanged();
    }
    /**
     * Inserting at index 0 puts the new topics before the existing ones, in their given order. For
     * example, existing [C] with [A, B] prepended becomes [A, B, C].
     */
    public void prependTopics(List<UserSpecialTopicVo> topicList){
        insertTopics(0,topicList);
    }
    public void insertTopics(int index,List<UserSpecialTopicVo> elements){
        // Null or empty input is ignored with no redraw. The index must lie between 0 and the list
        // size, or List.addAll throws IndexOutOfBoundsException.
        if(null!=elements&&elements.size()>0){
            topics.addAll(index,elements);
            notifyDataSetChanged();
        }
    }

    public int getDataSize(){
        return topics.size();
    }
}
