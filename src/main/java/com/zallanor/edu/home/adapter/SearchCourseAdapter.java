/*
 * Lists course search results, one item_parise row per Course, showing each course's logo, name
 * and tip, with a click callback that reports the row position. The adapter keeps the caller's
 * list by reference, and getCourses hands out that same list. clear, prependCourses and
 * insertCourses change the list in place and then call notifyDataSetChanged, so every row is
 * rebound.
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
import com.zallanor.edu.base.BaseRecyclerAdapter.BaseViewHolder;
import com.zallanor.edu.model.Course;
import com.zallanor.edu.utils.ContextBitmapTransform;

import java.util.List;

public class SearchCourseAdapter extends BaseRecyclerAdapter {

    private SearchCourseItemClickListener itemClickListener;
    private List<Course> courses;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((BaseViewHolder) holder, position);
    }

    public SearchCourseAdapter(Context context, List<Course> courses){
        super(context);
        this.courses = courses;
    }

    @Override
    public void bindItemViewHolder(BaseViewHolder holder, final int position) {
        // The logo loads with default_1 as both placeholder and error image, is center-cropped,
        // and is then passed through ContextBitmapTransform.
        Glide.with(mContext)
                .load(
                        courses.get(position).getCourseLogoUrl())
                .placeholder(R.drawable.default_1)
                .transform(new CenterCrop(MyApp.getAppContext()), new ContextBitmapTransform(MyApp.getAppContext()))
                .crossFade()
                .error(R.drawable.default_1)
                .into(((ClassifyViewHolder) holder).item_parise_timetableiv);
        ((ClassifyViewHolder) holder).item_parise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, while position was captured when the
                // row was bound; the full refresh after each list change rebinds the rows, which
                // keeps that index current.
                if (null != itemClickListener){
                    itemClickListener.onItemClick(position);
                }
            }
        });

        ((ClassifyViewHolder) holder).item_parise_timetablename.setText(courses.get(position).getCourseName());
        ((ClassifyViewHolder) holder).item_parise_durationstr.setText(courses.get(position).getCourseTip());
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_parise;
    }
    @Override
    public BaseViewHolder newViewHolder(View view, int viewType) {
        return new ClassifyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    class ClassifyViewHolder extends BaseViewHolder{

        @BindView(R.id.item_parise_timetableiv)
        ImageView item_parise_timetableiv;
        @BindView(R.id.item_parise_timetablename)
        TextView item_parise_timetablename;
        @BindView(R.id.item_parise_durationstr)
        TextView item_parise_durationstr;
        @BindView(R.id.item_parise)
        LinearLayout item_parise;

        public ClassifyViewHolder(View view) {
            super(view);
        }
    }
    public void setOnItemClickListener(SearchCourseItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    public interface SearchCourseItemClickListener {
        void onItemClick(int position);
    }

    public List<Course> getCourses() {
        return courses;
    }
    public void clear() {
        // Empties the shared list itself, so any code holding the list from getCourses or the
        // constructor sees it empty too.
        courses.clear();
        notifyDataSetChanged();
    }
    public void prependCourses(List<Course> courseList) {
        // For example, courses [A, B] prepended with [C, D] become [C, D, A, B].
        insertCourses(0,courseList);
    }
    public void insertCourses(int position, List<Course> courseList) {
        // A null or empty batch changes nothing and skips the refresh; otherwise position must lie
        // between 0 and the current size, or List.addAll throws IndexOutOfBoundsException.
        if (courseList != null && courseList.size() > 0) {
            courses.addAll(position, courseList);
            notifyDataSetChanged();
        }
    }
    public int getDataSize() {
        // Returns the same value as getItemCount.
        return courses.size();
    }
}
