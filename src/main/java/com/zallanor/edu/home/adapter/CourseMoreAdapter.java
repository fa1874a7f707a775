/*
 * Shows a list of recommended courses in a RecyclerView, with one item_home_class row per entry.
 * The list passed to the constructor is kept by reference and read by index on every bind, so its
 * size and order decide what getItemCount and bindItemViewHolder display. Each bind loads the
 * course image with Glide, fills in the play count, name and tip, and hides the teacher line. Row
 * taps go to the listener set through setItemClickListener.
 */
package com.zallanor.edu.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import com.zallanor.edu.model.IndexRecommCourseVo;
import com.zallanor.edu.utils.ContextBitmapTransform;
import com.zallanor.edu.views.CusTouchImageView;

import java.util.List;

/**
 * 课程适配器
 */
public class CourseMoreAdapter extends BaseRecyclerAdapter {
    /**
     * Stored by reference, and a null list yields zero items.
     */
    private List<IndexRecommCourseVo> courseList;
    private CourseMoreItemListener itemClickListener;


    public CourseMoreAdapter(Context context, List<IndexRecommCourseVo> courseList) {
        super(context);
        this.courseList = courseList;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_home_class;
    }

    @Override
    public BaseViewHolder newViewHolder(View view, int viewType) {
        return new CourseMoreViewHolder(view);
    }

    /**
     * The position is captured at bind time, so a row tap reports the index the row had when it
     * was last bound. The image passes through CenterCrop and then ContextBitmapTransform, with
     * default_1 shown while loading and on failure. The count text is the play total with 人
     * appended, so 120 becomes 120人.
     */
    @Override
    public void bindItemViewHolder(BaseViewHolder holder, final int position) {
        //课程图片
        Glide.with(mContext)
                .load(courseList.get(position).getCourseLogoUrl())
                .placeholder(R.drawable.default_1)
                .transform(new CenterCrop(MyApp.getAppContext()), new ContextBitmapTransform(MyApp.getAppContext()))
                .crossFade()
                .error(R.drawable.default_1)
                .into(((CourseMoreViewHolder) holder).item_home_classiv);

        ((CourseMoreViewHolder) holder).item_home_classcount.setVisibility(View.VISIBLE);
        ((CourseMoreViewHolder) holder).item_home_classteacher.setVisibility(View.GONE);

        //播放次数
        ((CourseMoreViewHolder) holder).item_home_classcount.setText(courseList.get(position).getTotalPlayTimes() + "人");
        //课程名称
        ((CourseMoreViewHolder) holder).item_home_classname.setText(courseList.get(position).getCourseName());
        //课程推荐理由
        ((CourseMoreViewHolder) holder).item_home_classinfo.setText(courseList.get(position).getCourseTip());

        ((CourseMoreViewHolder) holder).item_home_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the tap does nothing. The listener gets only the adapter
                // position and must index the same list to find the course.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * Every RecyclerView holder is routed to bindItemViewHolder, so each holder must be a
     * BaseViewHolder made by createViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((BaseViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // Treating a null list as empty also means bindItemViewHolder never reads it.
        return courseList == null ? 0 : courseList.size();
    }

    class CourseMoreViewHolder extends BaseViewHolder {
        @BindView(R.id.item_home_class)
        LinearLayout item_home_class;

        @BindView(R.id.item_home_classiv)
        ImageView item_home_classiv;

        @BindView(R.id.item_home_classname)
        TextView item_home_classname;

        @BindView(R.id.item_home_classteacher)
        TextView item_home_classteacher;

        @BindView(R.id.item_home_classunlike)
        CusTouchImageView item_home_classunlike;

        @BindView(R.id.item_home_classcount)
        TextView item_home_classcount;

        @BindView(R.id.item_home_classinfo)
        TextView item_home_classinfo;

        public CourseMoreViewHolder(View itemView) {
            super(itemView);
        }
    }


    public interface CourseMoreItemListener {
        void onItemClick(int Position);

        void onItemImageReady(int position, ImageView imageView, int x, int y);
    }

    /**
     * Can be set or replaced at any time. Each tap reads the current field, so rows that are
     * already bound use the new listener.
     */
    public void setItemClickListener(CourseMoreItemListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
