/*
 * Shows the user's special topics as cards. Each row loads the topic logo through Glide with a
 * placeholder and an error image, then fills in the teacher, name and description text. A tap on
 * the card reports the row position to ItemClickListener. The adapter edits the caller's list in
 * place through clearTopics and insertTopics and redraws with notifyDataSetChanged.
 */
package com.zallanor.edu.study.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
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

public class StudyMyCourseAdapter extends BaseRecyclerAdapter {

    private List<UserSpecialTopicVo> topics;

    public StudyMyCourseAdapter(Context context,List<UserSpecialTopicVo> topics) {
        super(context);
        this.topics = topics;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before data arrives;
        // clearTopics and insertTopics still need a real list.
        return topics == null ? 0 : topics.size();
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_home_class;
    }

    @Override
    public BaseViewHolder newViewHolder(View itemView, int viewType) {
        return new StudyMyCourseViewHolder(itemView);
    }

    @Override
    public void bindItemViewHolder(@NonNull BaseViewHolder holder, final int position) {

        // Glide loads the image asynchronously and applies CenterCrop and then
        // ContextBitmapTransform. default_1 shows while the image loads and also when the load
        // fails.
        Glide.with(mContext)
                .load(topics.get(position).getTopicLogoUrl())
                .placeholder(R.drawable.default_1)
                .transform(new CenterCrop(MyApp.getAppContext()), new ContextBitmapTransform(MyApp.getAppContext()))
                .crossFade()
                .error(R.drawable.default_1)
                .into(((StudyMyCourseViewHolder)holder).item_home_classiv);

        ((StudyMyCourseViewHolder)holder).item_home_classteacher.setText("主讲老师："+topics.get(position).getTeacherName());
        ((StudyMyCourseViewHolder)holder).item_home_classname.setText(topics.get(position).getTopicName());
        ((StudyMyCourseViewHolder)holder).item_home_classinfo.setText(topics.get(position).getTopicDesc());

        ((StudyMyCourseViewHolder)holder).item_home_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional; taps made before setItemListener are ignored.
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

    // 列表操作
    public void clearTopics() {
        topics.clear();
        notifyDataSetChanged();
    }

    public void prependTopics(List<UserSpecialTopicVo> list) {
        insertTopics(0, list);
    }

    public void insertTopics(int index, List<UserSpecialTopicVo> list) {
        // A null or empty list does nothing. Otherwise the items go in at index, which must be
        // within 0..size, and the whole list redraws.
        if (list != null && list.size() > 0) {
            topics.addAll(index, list);
            notifyDataSetChanged();
        }
    }

    public List<UserSpecialTopicVo> getTopics() {
        return topics;
    }

    /**
     * The fields are package-visible so that the binding class can assign them directly.
     */
    class StudyMyCourseViewHolder extends BaseViewHolder{

        @BindView(R.id.item_home_classteacher)
        TextView item_home_classteacher;

        @BindView(R.id.item_home_class)
        LinearLayout item_home_class;

        @BindView(R.id.item_home_classiv)
        ImageView item_home_classiv;

        @BindView(R.id.item_home_classname)
        TextView item_home_classname;

        @BindView(R.id.item_home_classinfo)
        TextView item_home_classinfo;

        public StudyMyCourseViewHolder(View view) {
            super(view);
        }
    }

    /**
     * onItemClick receives the position of the tapped card as captured at bind time.
     */
    public interface ItemClickListener{
         void onItemClick(int index);
         void onSecondaryClick(int index);
    }
}
