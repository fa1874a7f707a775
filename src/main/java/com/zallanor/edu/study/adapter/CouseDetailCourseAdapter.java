/*
 * Feeds a list of AudioInfo lessons into a recycler list. Each row shows sort index, name,
 * formatted publish date, play count and duration, plus a download icon chosen by AudioLoader.
 * Taps on the row and on the icon go to one ItemClickListener as onItemClick or onDownloadClick,
 * with the row position. The adapter keeps the caller's list object, so clearCourses,
 * prependCourses and insertCourses change that same list and then call notifyDataSetChanged to
 * redraw.
 */
package com.zallanor.edu.study.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zallanor.edu.R;
import com.zallanor.edu.base.BaseRecyclerAdapter;
import com.zallanor.edu.play.entity.AudioInfo;
import com.zallanor.edu.utils.DateTimeUtils;
import app.db.local.AudioLoader;

import java.util.List;

public class CouseDetailCourseAdapter extends BaseRecyclerAdapter {

    /**
     * This is the same List instance the constructor received, not a copy. It must not be null,
     * because getItemCount calls size() on it.
     */
    private List<AudioInfo> courses;

    public CouseDetailCourseAdapter(Context context, List<AudioInfo> courses) {
        super(context);
        this.courses = courses;
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_coursedetailcourse;
    }

    @Override
    public BaseViewHolder newViewHolder(View view, int viewType) {
        return new CouseDetailCourseViewHolder(view);
    }

    class CouseDetailCourseViewHolder extends BaseViewHolder{

        @BindView(R.id.dialog_item_num)
        TextView dialog_item_num;

        @BindView(R.id.item_course)
        LinearLayout item_course;

        @BindView(R.id.item_coursedown)
        ImageView item_coursedown;

        @BindView(R.id.item_coursename)
        TextView item_coursename;

        @BindView(R.id.item_coursetime)
        TextView item_coursetime;

        @BindView(R.id.item_coursetotleplay)
        TextView item_coursetotleplay;

        @BindView(R.id.item_coursetotletack)
        TextView item_coursetotletack;

        @BindView(R.id.item_coursetotletime)
        TextView item_coursetotletime;

        public CouseDetailCourseViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Both listeners capture position as final, so each reports the index from the last bind.
     * After any list edit, notifyDataSetChanged makes the rows rebind, which keeps these indexes
     * current.
     */
    @Override
    public void bindItemViewHolder(@NonNull BaseViewHolder holder, final int position) {
        ((CouseDetailCourseViewHolder)holder).dialog_item_num.setText(courses.get(position).getSortIndex()+"");

        ((CouseDetailCourseViewHolder)holder).item_coursename.setText(courses.get(position).getTimetableName());

        ((CouseDetailCourseViewHolder)holder).item_coursetime.setText(DateTimeUtils.formatDate(courses.get(position).getPublishTime()));

        ((CouseDetailCourseViewHolder)holder).item_coursetotleplay.setText(courses.get(position).getTotalPlayTimes()+"");

        ((CouseDetailCourseViewHolder)holder).item_coursetotletime.setText(courses.get(position).getContentTimetableDurationStr());

        ((CouseDetailCourseViewHolder)holder).item_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional; taps made before setItemListener is called are
                // ignored.
                if (itemListener != null) {
                    itemListener.onItemClick(position);
                }
            }
        });

        // Both branches set an image because holders are reused. Without the else, a row for a
        // lesson that is not downloaded could keep the downloaded icon from an earlier row.
        if (AudioLoader.isDownloaded(mContext,courses.get(position).getTimetableId())){
            ((CouseDetailCourseViewHolder)holder).item_coursedown.setImageResource(R.drawable.pl_ic_pre_down);
        }else{
            ((CouseDetailCourseViewHolder)holder).item_coursedown.setImageResource(R.drawable.pl_ic_down);
        }

        ((CouseDetailCourseViewHolder)holder).item_coursedown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemListener != null) {
                    itemListener.onDownloadClick(position);
                }
            }
        });
    }

    public void setItemListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    private ItemClickListener itemListener;


    // 列表操作
    public List<AudioInfo> getCourses() {
        return courses;
    }

    public void clearCourses() {
        courses.clear();
        notifyDataSetChanged();
    }

    public void prependCourses(List<AudioInfo> list){
        // For example, inserting 3 items into a list of 5 puts them at positions 0-2 and moves the
        // old rows to 3-7.
        insertCourses(0,list);
    }

    public void insertCourses(int index, List<AudioInfo> list){
        // A null or empty list changes nothing and triggers no redraw. index must lie in 0..size:
        // with 5 items, index 5 appends and index 6 throws IndexOutOfBoundsException.
        if (list != null && list.size() > 0) {
            courses.addAll(index, list);
            notifyDataSetChanged();
        }
    }

    public int getDataSize(){
        return courses.size();
    }

    /**
     * Both callbacks receive the adapter position that was captured when the row was bound.
     */
    public interface ItemClickListener {

        void onItemClick(int index);

        void onDownloadClick(int index);

    }
}
