/*
 * Shows a list of audio records as rows, each with a title line, a duration with a clock icon on
 * its left, and a cover image. The list passed to the constructor is held by reference and read by
 * getItemCount and bindItemViewHolder. The clear and insert methods change that list in place and
 * then redraw every row. Taps on a row are forwarded by position to an optional listener.
 */
package com.zallanor.edu.account.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.zallanor.edu.play.entity.AudioInfo;
import com.zallanor.edu.utils.ContextBitmapTransform;

import java.util.List;

public class AcountPraiseAdapter extends BaseRecyclerAdapter {

    /**
     * Must not be null. It is shared with the caller, who also sees edits made through this
     * adapter.
     */
    private List<AudioInfo> audioList;

    private OnItemClickListener itemClickListener;

    public AcountPraiseAdapter(Context context, List<AudioInfo> audioList) {
        super(context);
        this.audioList = audioList;
    }

    /**
     * The title joins the timetable name and description with one space, e.g. name "Lesson 1" and
     * description "Intro" give "Lesson 1 Intro".
     */
    @Override
    public void bindItemViewHolder(BaseViewHolder viewHolder, final int position) {
        ((PraiseViewholder) viewHolder).item_parise_timetablename.setText(audioList.get(position).getTimetableName() + " " + audioList.get(position).getTimetableDesc());
        ((PraiseViewholder) viewHolder).item_parise_durationstr.setText(audioList.get(position).getContentTimetableDurationStr());
        // A drawable is fetched on each bind. setCompoundDrawables draws nothing unless bounds are
        // set, so the bounds are fixed to the icon's minimum size before it is attached.
        Drawable timeIcon = mContext.getResources().getDrawable(R.drawable.cl_ic_time);
        timeIcon.setBounds(0, 0, timeIcon.getMinimumWidth(), timeIcon.getMinimumHeight());
        ((PraiseViewholder) viewHolder).item_parise_durationstr.setCompoundDrawables(timeIcon, null, null, null);

        ((PraiseViewholder) viewHolder).item_parise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(position);
            }
        });
        // Cover loading uses the same placeholder, transform and error setup as the course rows.
        Glide.with(mContext)
                .load(audioList.get(position).getCourseLogoUrl())
                .placeholder(R.drawable.default_1)
                .transform(new CenterCrop(MyApp.getAppContext()), new ContextBitmapTransform(MyApp.getAppContext()))
                .crossFade()
                .error(R.drawable.default_1)
                .into(((PraiseViewholder) viewHolder).item_parise_timetableiv);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_parise;
    }

    @Override
    public int getItemCount() {
        return audioList.size();
    }

    @Override
    public BaseViewHolder newViewHolder(View view, int viewType) {
        return new PraiseViewholder(view);
    }


    /**
     * The view fields are annotated with their ids and filled by the matching binding class from
     * the row view.
     */
    class PraiseViewholder extends BaseViewHolder {

        @BindView(R.id.item_parise)
        LinearLayout item_parise;
        @BindView(R.id.item_parise_timetableiv)
        ImageView item_parise_timetableiv;
        @BindView(R.id.item_parise_timetablename)
        TextView item_parise_timetablename;
        @BindView(R.id.item_parise_durationstr)
        TextView item_parise_durationstr;

        public PraiseViewholder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public List<AudioInfo> getAudioList() {
        return audioList;
    }

    public void clearList() {
        audioList.clear();
        notifyDataSetChanged();
    }

    /**
     * 头部插入
     */
    public void prependAudios(List<AudioInfo> data) {
        // Inserting at index 0 puts the new items before the existing ones while keeping their own
        // order.
        insertAudios(0, data);
    }

    /**
     * 特定位置插入
     *
     * @param insertPosition 插入的位置
     * @param data           数据
     */
    public void insertAudios(int insertPosition, List<AudioInfo> data) {
        // Null or empty input leaves the list and the view untouched. An insertPosition outside
        // 0..size throws IndexOutOfBoundsException from addAll.
        if (null != data && data.size() > 0) {
            audioList.addAll(insertPosition, data);
            notifyDataSetChanged();
        }
    }

    /**
     * 获取数据有多少个元素
     */
    public int getDataSize() {
        // Always equals getItemCount.
        return audioList.size();
    }

}
