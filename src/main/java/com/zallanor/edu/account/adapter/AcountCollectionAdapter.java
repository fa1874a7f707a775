/*
 * Shows a list of recommended course records as rows, each with a name, a tip line, a teacher line
 * and a cover image. The layout id, holder creation and per-row binding are supplied through
 * BaseRecyclerAdapter overrides. The list passed to the constructor is kept by reference, not
 * copied. Row count, binding, getTypeCourseList and the clear and insert methods all work on that
 * same list, so the caller's list changes with them. Each mutating method redraws every row
 * afterwards. A tap on a row is forwarded by position to an optional listener.
 */
package com.zallanor.edu.account.adapter;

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
import com.zallanor.edu.model.IndexRecommCourseVo;
import com.zallanor.edu.utils.ContextBitmapTransform;
import com.zallanor.edu.views.CusTouchImageView;

import java.util.List;

public class AcountCollectionAdapter extends BaseRecyclerAdapter {


    /**
     * Optional; while it is null, row taps do nothing.
     */
    private OnItemClickListener itemClickListener;

    /**
     * Must not be null, since getItemCount and binding read it without a check.
     */
    private List<IndexRecommCourseVo> typeCourseList;

    public AcountCollectionAdapter(Context mContext, List<IndexRecommCourseVo> typeCourseList) {
        super(mContext);
        this.typeCourseList = typeCourseList;
    }

    /**
     * Fills one row from the course at position. The teacher text is a fixed label plus the
     * teacher name, so a null name appears as the text "null" after the label.
     */
    @Override
    public void bindItemViewHolder(BaseViewHolder viewHolder, final int position) {
        ((CollectionViewholder) viewHolder).item_home_classname.setText(typeCourseList.get(position).getCourseName());
        ((CollectionViewholder) viewHolder).item_home_classinfo.setText(typeCourseList.get(position).getCourseTip());
        ((CollectionViewholder) viewHolder).item_home_classteacher.setText("主讲老师：" + typeCourseList.get(position).getTeacherName());
        ((CollectionViewholder) viewHolder).item_home_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener field is read at tap time, so a listener set after binding still
                // receives clicks on rows already shown.
                if (itemClickListener != null)
                    itemClickListener.onItemClick(position);
            }
        });
        // Loads the cover URL into the image view, showing default_1 while loading and on failure.
        // The CenterCrop and ContextBitmapTransform transforms are passed in that order.
        Glide.with(mContext)
                .load(typeCourseList.get(position).getCourseLogoUrl())
                .placeholder(R.drawable.default_1)
                .transform(new CenterCrop(MyApp.getAppContext()),new ContextBitmapTransform(MyApp.getAppContext()))
                .crossFade()
                .error(R.drawable.default_1)
                .into(((CollectionViewholder) viewHolder).item_home_classiv);


    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_home_class;
    }

    @Override
    public int getItemCount() {
        return typeCourseList.size();
    }

    @Override
    public BaseViewHolder newViewHolder(View view, int viewType) {
        return new CollectionViewholder(view);
    }


    /**
     * The view fields are annotated with their ids and filled by the matching binding class from
     * the row view.
     */
    class CollectionViewholder extends BaseViewHolder {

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

        public CollectionViewholder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public List<IndexRecommCourseVo> getTypeCourseList() {
        return typeCourseList;
    }
    /**
     * Empties the shared list in place, so the caller's list is emptied too, then redraws.
     */
    public void clearList(){
        typeCourseList.clear();
        notifyDataSetChanged();
    }
    /**
     * 头部插入
     */
    public void prependCourses(List<IndexRecommCourseVo> courses) {
        insertCourses(0, courses);
    }

    /**
     * 特定位置插入
     *
     * @param insertPosition 插入的位置
     * @param courses    数据
     */
    public void insertCourses(int insertPosition, List<IndexRecommCourseVo> courses) {
        // A null or empty list is ignored with no redraw. insertPosition must lie in 0..size or
        // addAll throws IndexOutOfBoundsException. Example: with 3 items, inserting 2 at 0 gives 5
        // items, with the new ones at positions 0 and 1 and the old ones shifted to 2 through 4.
        if (null != courses && courses.size() > 0) {
            typeCourseList.addAll(insertPosition, courses);
            notifyDataSetChanged();
        }
    }
    /**
     * 获取数据有多少个元素
     */
    public int getDataSize() {
        // Same value as getItemCount.
        return typeCourseList.size();
    }
}
