/*
 * Shows a mutable list of Course objects as RecyclerView rows under sticky section headers. Rows
 * use the base adapter's hooks: getItemLayoutId gives the layout, newViewHolder wraps it, and
 * onBindViewHolder forwards to bindItemViewHolder, which loads the logo, fills the texts and sets
 * the click handler. The header code asks getHeaderId for each position and builds headers through
 * createHeaderViewHolder and bindHeaderViewHolder, which show the course's nearTime. The list
 * passed in is kept and changed in place by clearCourses and insertCourses, so the caller and the
 * adapter share one list.
 */
package com.zallanor.edu.study.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.zallanor.edu.MyApp;
import com.zallanor.edu.R;
import com.zallanor.edu.base.BaseRecyclerAdapter;
import com.zallanor.edu.model.Course;
import com.zallanor.edu.utils.ContextBitmapTransform;
import stickyheader.StickyHeaderAdapter;

import java.util.List;

public class StudyMyRecordAdapter extends BaseRecyclerAdapter implements StickyHeaderAdapter
{
    /**
     * Shared with the caller, not copied. getItemCount treats null as empty, but the header
     * methods and the mutators dereference it and need it non-null.
     */
    private List<Course> courseList;
    /**
     * Read at click time, so a listener set after binding still receives clicks; while it is null,
     * clicks do nothing.
     */
    private StudyItemListener itemClickListener;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every row holder comes from newViewHolder.
        bindItemViewHolder((BaseViewHolder) holder, position);
    }

    public StudyMyRecordAdapter(Context context, List<Course> courseList)
    {
        super(context);
        this.courseList = courseList;
    }


    // Courses with the same nearTime are grouped under one header.
    @Override
    public long getHeaderId(int position)
    {
        // Equal nearTime strings give equal ids, and so do different strings whose hashCodes
        // collide. A null nearTime throws NullPointerException.
        return courseList.get(position).getNearTime().hashCode();
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup viewGroup)
    {
        // Inflated without attaching to the parent; the layout's root must be a TextView, because
        // HeadViewHolder casts it.
        return new HeadViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_studyrecord_head, viewGroup, false));
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int i)
    {
        ((HeadViewHolder) viewHolder).titleView.setText(courseList.get(i).getNearTime());
    }

    public class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        public HeadViewHolder(View itemView) {
            super(itemView);
            // A header layout whose root is not a TextView fails here with ClassCastException.
            titleView = (TextView) itemView;
        }

    }

    @Override
    public int getItemCount() {
        return courseList == null ? 0 : courseList.size();
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_home_class;
    }

    @Override
    public BaseViewHolder newViewHolder(View view, int viewType) {
        return new StudyMyCourseViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(@NonNull final BaseViewHolder holder, final int position) {
        // Glide loads the image asynchronously and shows default_1 both while loading and on
        // failure. CenterCrop runs first, then ContextBitmapTransform.
        Glide.with(mContext).load(courseList.get(position).getCourseLogoUrl()).placeholder(R.drawable.default_1).transform(new CenterCrop(MyApp.getAppContext()), new ContextBitmapTransform(MyApp.getAppContext())).crossFade().error(R.drawable.default_1).into(((StudyMyCourseViewHolder) holder).item_home_classiv);
        ((StudyMyCourseViewHolder) holder).item_home_classteacher.setText("主讲老师："+ courseList.get(position).getTeacherName());
        ((StudyMyCourseViewHolder) holder).item_home_classname.setText(courseList.get(position).getCourseName());
        ((StudyMyCourseViewHolder) holder).item_home_classinfo.setText(courseList.get(position).getCourseTip());
        ((StudyMyCourseViewHolder) holder).item_home_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * The generated _ViewBinding class assigns these fields directly, so they must not be private.
     */
    class StudyMyCourseViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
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

    public void setItemClickListener(StudyItemListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void clearCourses() {
        // Also empties the caller's list, since it is the same object.
        courseList.clear();
        notifyDataSetChanged();
    }

    public void prependCourses(List<Course> courses) {
        insertCourses(0, courses);
    }
    /**
     * A null or empty list is ignored with no refresh. The position must lie in 0..size, or addAll
     * throws IndexOutOfBoundsException: with 3 items, 3 appends and 4 throws.
     */
    public void insertCourses(int position, List<Course> courses) {
        if (courses != null && courses.size() > 0) {
            courseList.addAll(position, courses);
            notifyDataSetChanged();
        }
    }

    public List<Course> getCourses() {
        // Returns the live list; changes made through it appear only after a notify call.
        return courseList;
    }

    public interface StudyItemListener {
        void onItemClick(int position);
        void onItemLongClick(int position);
    }

}
