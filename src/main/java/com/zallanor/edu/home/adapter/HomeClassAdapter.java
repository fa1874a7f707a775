/*
 * Shows a list of recommended courses in a RecyclerView, choosing the row layout, the holder class
 * and the bound fields from two values fixed at construction: windowId and listType.
 * getItemViewType returns listType for every row, and getItemLayoutId maps windowId and that type
 * to a layout. newViewHolder wraps the inflated view in the holder class that windowId selects,
 * and bindItemViewHolder fills it from typeCourseList at the row's position. Row clicks go to the
 * listener set through setOnItemClickListener, if any. The list is held by reference, so
 * getItemCount follows whatever the caller's list holds.
 */
package com.zallanor.edu.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import com.zallanor.edu.base.BaseRecyclerAdapter.BaseViewHolder;
import com.zallanor.edu.model.IndexRecommCourseVo;
import com.zallanor.edu.utils.ContextBitmapTransform;
import com.zallanor.edu.utils.Constants;
import app.sytarex.ResourceHelper;

import java.util.List;

public class HomeClassAdapter extends BaseRecyclerAdapter {

    /**
     * Stays null until setOnItemClickListener is called, and the null checks in the row listeners
     * drop clicks made before then.
     */
    private HomeClassItemClickListener itemClickListener;
    private String windowId;
    private int listType;
    /**
     * This is the caller's list itself, not a copy; every bind and getItemCount read it directly.
     */
    private List<IndexRecommCourseVo> typeCourseList;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((BaseViewHolder) holder, position);
    }

    public HomeClassAdapter(Context context,String windowId, int listType, List<IndexRecommCourseVo> typeCourseList){
        super(context);
        this.windowId = windowId;
        this.listType = listType;
        this.typeCourseList = typeCourseList;
    }

    @Override
    public void bindItemViewHolder(BaseViewHolder holder, final int position) {
        // Only the special-window branch uses this height, as the fixed height of its full-width
        // image.
        int height = ResourceHelper.dip2px(mContext,100);
        // Tests windowId the same way newViewHolder does, so the casts below match the holder that
        // was created; the special holder is the only one with a price view.
        if(windowId == Constants.WINDOW_ID_SPECIAL){
            ((HomeClassSpecialCoumViewholder)holder).item_home_classiv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            ((HomeClassSpecialCoumViewholder)holder).item_home_classname.setText(typeCourseList.get(position).getCourseName());
            ((HomeClassSpecialCoumViewholder)holder).item_home_classcount.setText(typeCourseList.get(position).getTotalPlayTimes()+"人学习");
            ((HomeClassSpecialCoumViewholder)holder).item_home_classinfo.setText(typeCourseList.get(position).getCourseTip());
            ((HomeClassSpecialCoumViewholder)holder).item_home_classteacher.setText("主讲老师："+typeCourseList.get(position).getTeacherName());
            ((HomeClassSpecialCoumViewholder)holder).item_home_classprice.setText("￥"+typeCourseList.get(position).getTopicPkgCurrPrice());
            // The placeholder shows while the logo loads and again as the error image if loading
            // fails; the image is center-cropped and then passed through ContextBitmapTransform.
            Glide.with(mContext)
                    .load(
                            typeCourseList.get(position).getCourseLogoUrl()
                    )
                    .placeholder(R.drawable.default_2)
                    .transform(new CenterCrop(MyApp.getAppContext()), new ContextBitmapTransform(MyApp.getAppContext()))
                    .crossFade()
                    .error(R.drawable.default_2)
                    .into(((HomeClassSpecialCoumViewholder)holder).item_home_classiv);
            ((HomeClassSpecialCoumViewholder)holder).item_home_class.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the parameter captured at bind time, so the reported index stays
                    // right only while rows are rebound after the list changes.
                    if (null != itemClickListener) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        }else {
            ((HomeClass2Viewholder) holder).item_home_classname.setText(typeCourseList.get(position).getCourseName());
            ((HomeClass2Viewholder) holder).item_home_classinfo.setText(typeCourseList.get(position).getCourseTip());
            // The learner count is shown only for the home window with list type 2 or 3, where for
            // example 57 plays gives the text "57人"; in other cases the count view is not touched.
            if(windowId == Constants.WINDOW_ID_HOME && (listType ==2 || listType ==3)){
                ((HomeClass2Viewholder) holder).item_home_classcount.setVisibility(View.VISIBLE);
                ((HomeClass2Viewholder) holder).item_home_classcount.setText(typeCourseList.get(position).getTotalPlayTimes()+"人");
            }
            ((HomeClass2Viewholder) holder).item_home_classteacher.setVisibility(View.GONE);
            ((HomeClass2Viewholder) holder).item_home_class.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != itemClickListener) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });

            if(windowId == Constants.WINDOW_ID_HOME && listType ==1){
                Glide.with(mContext)
                        .load(
                                typeCourseList.get(position).getCourseLogoUrl()
                        )
                        .placeholder(R.drawable.default_1)
                        .transform(new CenterCrop(MyApp.getAppContext()), new ContextBitmapTransform(MyApp.getAppContext()))
                        .crossFade()
                        .error(R.drawable.default_1)
                        .into(((HomeClass2Viewholder) holder).item_home_classiv);
            }else {
                Glide.with(mContext)
                        .load(
                                typeCourseList.get(position).getCourseLogoUrl()
                        )
                        .placeholder(R.drawable.default_1)
                        .transform(new CenterCrop(MyApp.getAppContext()), new ContextBitmapTransform(MyApp.getAppContext()))
                        .crossFade()
                        .error(R.drawable.default_1)
                        .into(((HomeClass2Viewholder) holder).item_home_classiv);
            }
        }
    }
    // Every item of one list uses the list type as its view type.
    @Override
    public int getItemViewType(int position) {
        return listType;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Any pair not matched below keeps item_home_class3, for example a home window with list
        // type 5 or a windowId equal to neither constant.
        int result = R.layout.item_home_class3;
        if (windowId == Constants.WINDOW_ID_HOME && viewType == 0){
            result = R.layout.item_home_class3;
        }else if(windowId == Constants.WINDOW_ID_HOME && viewType == 1){
            result = R.layout.item_home_class4;
        }
        else if(windowId == Constants.WINDOW_ID_HOME &&(viewType ==2 || viewType == 3)) {
            // For example, WINDOW_ID_HOME with listType 2 gives item_home_class, and with listType
            // 1 it gives item_home_class4.
            result = R.layout.item_home_class;
        }else if(windowId == Constants.WINDOW_ID_SPECIAL){
            // The special window gets item_home_class2 for any view type; this is the layout that
            // must carry the price id the special holder binds.
            result = R.layout.item_home_class2;
        }
        return result;
    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so a caller that changes the list must also notify the
        // adapter.
        return typeCourseList.size();
    }

    @Override
    public BaseViewHolder newViewHolder(View view, int viewType) {
        BaseViewHolder result = null;
        // Must match the windowId test in bindItemViewHolder, or the casts there would throw
        // ClassCastException.
        if(windowId == Constants.WINDOW_ID_SPECIAL){
            result = new HomeClassSpecialCoumViewholder(view);
        }else {
            result = new HomeClass2Viewholder(view);
        }
        return result;
    }
    class HomeClassSpecialCoumViewholder extends BaseViewHolder{
        @BindView(R.id.item_home_class)
        View item_home_class;
        @BindView(R.id.item_home_classiv)
        ImageView item_home_classiv;
        @BindView(R.id.item_home_classname)
        TextView item_home_classname;
        @BindView(R.id.item_home_classcount)
        TextView item_home_classcount;
        @BindView(R.id.item_home_classinfo)
        TextView item_home_classinfo;
        @BindView(R.id.item_home_classteacher)
        TextView item_home_classteacher;
        @BindView(R.id.item_home_classprice)
        TextView item_home_classprice;
        public HomeClassSpecialCoumViewholder(View view) {
            super(view);
        }
    }
    /**
     * Holder for every window other than the special one; it has no price view.
     */
    class HomeClass2Viewholder extends BaseViewHolder{
        @BindView(R.id.item_home_class)
        View item_home_class;
        @BindView(R.id.item_home_classiv)
        ImageView item_home_classiv;
        @BindView(R.id.item_home_classname)
        TextView item_home_classname;
        @BindView(R.id.item_home_classinfo)
        TextView item_home_classinfo;
        @BindView(R.id.item_home_classcount)
        TextView item_home_classcount;
        @BindView(R.id.item_home_classteacher)
        TextView item_home_classteacher;
        public HomeClass2Viewholder(View view) {
            super(view);
        }
    }
    /**
     * Rows bound earlier read this field only when clicked, so they also see a listener that is
     * set later.
     */
    public void setOnItemClickListener(HomeClassItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    /**
     * Receives the adapter position of the clicked row, which is an index into typeCourseList.
     */
    public interface HomeClassItemClickListener {
        void onItemClick(int position);
    }
}
