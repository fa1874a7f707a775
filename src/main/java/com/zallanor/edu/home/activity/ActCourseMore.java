/*
 * Lists a column's courses in a RecyclerView under the title from the "COLUMNAME" extra, and
 * offers a popup for choosing why a course should be hidden. initialize reads the extras and fills
 * options, whose first entry is a prompt and whose other entries are reasons. It then calls
 * initPopup, which builds the popup once, and setupRecycler, whose adapter callback passes an
 * anchor view and a y value to showPopup. showPopup dims the window and places the popup above the
 * anchor when y is in the lower half of the display, or below it otherwise. Dismissing the popup
 * restores full brightness.
 */
package com.zallanor.edu.home.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.zallanor.edu.R;
import com.zallanor.edu.base.BaseActivity;
import com.zallanor.edu.home.adapter.CourseMoreAdapter;
import app.sytarex.ResourceHelper;
import com.zallanor.edu.utils.DeviceUtils;
import com.zallanor.edu.utils.ScreenUtils;

import java.util.ArrayList;

public class ActCourseMore extends BaseActivity {

    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.classify_rcy)
    RecyclerView morecourse_rcy;
    private CourseMoreAdapter adapter;
    private String columnName;
    private int columnPosition;
    private String windowId;

    private PopupWindow popupWindow;
    private View popupContentView;
    /**
     * Rows of the popup grid. Index 0 is a prompt, and only the rows after it count as feedback.
     */
    private ArrayList<String> options;
    private GridView gridView;
    private View upArrow;
    private View downArrow;
    /**
     * Height of the popup content. It is set by the first layout pass after initPopup and stays 0
     * until then; showPopup uses 200 dp while it is 0.
     */
    private int popupOffset;

    @Override
    protected int getLayoutId() {
        return R.layout.act_coursemore;
    }

    @OnClick({R.id.iv_back})
    public void back() {
        finish();
    }

    @Override
    protected void initialize() {

        Bundle bundle = getIntent().getExtras();
        windowId = bundle.getString("COLUMTYPE");
        columnPosition = bundle.getInt("COLUMPOSITION", 1);
        columnName = bundle.getString("COLUMNAME");
        titleName.setText(columnName);

        options = new ArrayList<>();
        options.add("请选择屏蔽理由");
        options.add("不感兴趣");
        options.add("听过了");
        options.add("内容质量太差");
        options.add("不喜欢主播");
        options.add("不喜欢人力资源");

        // initPopup runs first, so the popup exists before any adapter callback can reach
        // showPopup.
        initPopup();
        setupRecycler();
    }

    @Override
    protected void handleUIMessage(Message msg) {

    }

    @Override
    protected void handleBackgroundMessage(Message msg) {

    }

    @Override
    protected Object getRequestTag() {
        return this;
    }

    private void setupRecycler() {
        morecourse_rcy.setLayoutManager(new LinearLayoutManager(this));
        morecourse_rcy.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter = new CourseMoreAdapter(this, null);
        morecourse_rcy.setAdapter(adapter);

        adapter.setItemClickListener(new CourseMoreAdapter.CourseMoreItemListener() {
            @Override
            public void onItemImageReady(int position, ImageView view, int x, int y) {
                showPopup(view, x, y);
            }

            @Override
            public void onItemClick(int position) {

            }
        });
    }

    private void showPopup(View view, final int x, final int y) {
        if (popupContentView != null && popupWindow != null) {
            int[] location = new int[2];
            // The anchor's position on screen. The popup is shown at absolute offsets from it with
            // NO_GRAVITY.
            view.getLocationOnScreen(location);
            // Dims the activity to 0.7 while the popup is showing. The dismiss listener set in
            // initPopup brings it back to 1.
            DeviceUtils.setWindowAlpha(this, 0.7f);
            // Compares y with half the display height. On a display 1920 px tall, y = 1200 is
            // above 960, so the popup opens above the anchor.
            if (y > ScreenUtils.getDisplay(this).getHeight() / 2) {
                popupWindow.setAnimationStyle(R.style.poptopStyle);

                // Moving the popup up by its own height puts its bottom edge at the anchor's top.
                // A fixed 200 dp is used while the height is still 0.
                if (popupOffset == 0)
                    popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - ResourceHelper.dip2px(ActCourseMore.this, 200));
                else
                    popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - popupOffset);

            } else {
                popupWindow.setAnimationStyle(R.style.popbottomStyle);
                // Opens with the popup's top-left corner at the anchor's top-left corner.
                popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1]);
            }
            // The arrows are set on the next layout pass after showing. The listener removes
            // itself, so it runs once for each show.
            popupContentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Repeats the test above so the arrows match the chosen side: opening above
                    // shows the down arrow and hides the up arrow.
                    boolean showAbove = y > ScreenUtils.getDisplay(ActCourseMore.this).getHeight() / 2;
                    upArrow.setVisibility(showAbove ? View.INVISIBLE : View.VISIBLE);
                    downArrow.setVisibility(showAbove ? View.VISIBLE : View.INVISIBLE);
                    popupContentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        } else {
            // Reached when the popup or its content was never built.
            Toast.makeText(ActCourseMore.this, "暂时不能操作", Toast.LENGTH_SHORT).show();
        }

    }

    private void initPopup() {
        popupContentView = View.inflate(ActCourseMore.this, R.layout.pop_unlike, null);

        // WRAP_CONTENT lets the popup take its content's size, which is what popupOffset later
        // measures.
        popupWindow = new PopupWindow(popupContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //使其聚集
        popupWindow.setFocusable(true);
        //设置透明背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);

        upArrow = popupContentView.findViewById(R.id.up_arrow);
        downArrow = popupContentView.findViewById(R.id.down_arrow);
        gridView = popupContentView.findViewById(R.id.pop_unlickgl);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return options.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView itemTV = (TextView) LayoutInflater.from(ActCourseMore.this).inflate(R.layout.item_unclick_tv, parent, false);
                // The prompt row gets gray text and no background. Every other row gets the
                // background from DeviceUtils.createDrawable.
                if (position == 0) {
                    // Row 0 is the prompt: gray text and no background.
                    itemTV.setTextColor(getResources().getColor(R.color.colorgraylight));
                } else {
                    // Every reason row gets the background from DeviceUtils.createDrawable.
                    itemTV.setBackground(DeviceUtils.createDrawable(0,
                            ResourceHelper.dip2px(ActCourseMore.this, 50), ResourceHelper.dip2px(ActCourseMore.this, 1), R.color.colorbg, 0, 0, 0));
                }
                itemTV.setText(options.get(position));
                return itemTV;
            }
        });


        // A one-shot listener that records the content height after its first layout. showPopup
        // uses this height for later popups that open above the anchor.
        popupContentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                popupContentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                popupOffset = popupContentView.getHeight();

            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on the prompt row leave the popup open. Any reason row closes it and shows
                // "反馈成功"; the chosen position is not stored.
                if (position != 0) {
                    popupWindow.dismiss();
                    showToast("反馈成功");
                }

            }
        });

        // Runs for every way the popup closes, whether a reason is tapped or the user touches
        // outside, and resets the window alpha that showPopup lowered.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                DeviceUtils.setWindowAlpha(ActCourseMore.this, 1f);
            }
        });
    }
}
