/*
 * Lists the courses of one recommendation window and type, loaded from the server, and opens
 * CourseDetailFragment when a row is tapped. initData reads the window id, type id and title from
 * the arguments and posts a delayed message. handleBackgroundMessage then calls requestCourseList,
 * which parses the JSON into courseList and either builds the RecyclerView or shows the
 * empty-state image. The rest builds a popup of feedback reasons: initReasons fills the list and
 * then calls initPopup, which must run before popupwindow, because until then popupwindow only
 * shows a toast. Showing the popup dims the window, and dismissing it restores full opacity.
 */
package com.zallanor.edu.home.activity;

import android.graphics.Color;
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

import com.zallanor.edu.MyApp;
import com.zallanor.edu.R;
import com.zallanor.edu.base.MainBaseFragment;
import com.zallanor.edu.home.adapter.CourseMoreAdapter;
import com.zallanor.edu.model.IndexRecommCourseVo;
import com.zallanor.edu.study.activity.CourseDetailFragment;
import com.zallanor.edu.utils.DateTimeUtils;
import com.zallanor.edu.utils.ToastUtils;
import com.zallanor.edu.utils.DeviceUtils;
import com.zallanor.edu.utils.Constants;
import app.sytarex.ResourceHelper;
import com.zallanor.edu.utils.JsonUtils;
import com.zallanor.edu.utils.ScreenUtils;
import com.zallanor.edu.utils.LogUtils;
import com.zallanor.edu.views.LoadingDialog;

import comment.HttpCallback;
import comment.ApiUrls;
import comment.HttpClient;

import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 课程更多列表
 */
public class CourseMoreFragment extends MainBaseFragment {
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.classify_rcy)
    RecyclerView morecourse_rcy;
    @BindView(R.id.iv_nodata)
    ImageView iv_nodata;

    /**
     * windowId and typeId become the request parameters; typeName only sets the title.
     */
    private String windowId;
    private String typeId;
    private String typeName;

    private List<IndexRecommCourseVo> courseList;
    private CourseMoreAdapter adapter;

    @OnClick(R.id.iv_back)
    public void back() {
        getActivity().onBackPressed();
    }

    public CourseMoreFragment() {
    }

    public static CourseMoreFragment newInstance() {
        return new CourseMoreFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_coursemore;
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getArguments();
        // These upper-case keys differ from the ones ClassifyDetailFragment reads, so callers must
        // pass exactly these.
        windowId = bundle.getString("WINDOWID");
        typeId = bundle.getString("TYPEID");
        typeName = bundle.getString("TYPENAME");
        titleName.setText(typeName);
        // The request starts 300 ms later, in handleBackgroundMessage below.
        backgroundHandler.sendEmptyMessageDelayed(1, 300);
    }

    @Override
    protected void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case 1:
                requestCourseList();
                break;
        }
    }

    /**
     * 请求课程列表
     */
    private void requestCourseList() {
        LoadingDialog.showLoading(mainActivity, "正在加载");
        Map<String, Object> map = new HashMap<>();
        map.put("windowId", windowId);
        map.put("typeId", typeId);

        HttpClient.getSignedWithParams(ApiUrls.RECOMM_COURSE_LIST_URL, getRequestTag(), map, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LoadingDialog.stopLoading();
                LogUtils.log("TAG", "response=" + response);
                // When the fragment is no longer visible, the response is dropped and no views are
                // touched, so courseList keeps its earlier value.
                if (isVisible()) {
                    courseList = JsonUtils.fromJson(response, new TypeReference<List<IndexRecommCourseVo>>() {
                    }.getType());
                    // A null parse result and an empty list both lead to the empty state: the
                    // image is shown and the list is hidden.
                    if (courseList != null && courseList.size() > 0) {
                        iv_nodata.setVisibility(View.GONE);
                        morecourse_rcy.setVisibility(View.VISIBLE);
                        setupRecycler();
                    } else {
                        iv_nodata.setVisibility(View.VISIBLE);
                        morecourse_rcy.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onServerError(String errorMsg) {
                LoadingDialog.stopLoading();
                LogUtils.log("TAG", "onFail=" + errorMsg);
                ToastUtils.showToast(MyApp.getAppContext(), errorMsg);
            }

            @Override
            public void onRequestError(Request request, Exception e) {
                LoadingDialog.stopLoading();
                LogUtils.log("TAG", "onError=" + e.getMessage());
            }
        });
    }

    /**
     * Index 0 is a prompt rather than a choice; the grid styles it differently and its click
     * listener ignores it.
     */
    private ArrayList<String> reasons;

    private void initReasons() {
        reasons = new ArrayList<>();
        reasons.add("请选择屏蔽理由");
        reasons.add("不感兴趣");
        reasons.add("听过了");
        reasons.add("内容质量太差");
        reasons.add("不喜欢主播");
        reasons.add("不喜欢人力资源");
        initPopup();
    }

    @Override
    public Object getRequestTag() {
        return this;
    }

    private void setupRecycler() {
        morecourse_rcy.setLayoutManager(new LinearLayoutManager(mainActivity));
        morecourse_rcy.addItemDecoration(new DividerItemDecoration(mainActivity,DividerItemDecoration.VERTICAL));
        adapter = new CourseMoreAdapter(mainActivity, courseList);
        morecourse_rcy.setAdapter(adapter);
        adapter.setItemClickListener(new CourseMoreAdapter.CourseMoreItemListener() {
            @Override
            public void onItemImageReady(int position, ImageView view, int x, int y) {
            }
            @Override
            public void onItemClick(int position) {
                if (!DateTimeUtils.isDoubleClick()) {
                    Bundle bundle = new Bundle();
                    // position indexes courseList, the same list handed to the adapter, so the
                    // course id matches the tapped row.
                    bundle.putString(Constants.KEY_COURSE_ID, courseList.get(position).getCourseId());
                    addFragment(CourseDetailFragment.newInstance(), bundle);
                }
            }
        });
    }

    /**
     * popupOffset holds the measured height of the popup content, set by the layout listener in
     * initPopup; it is 0 until that first layout.
     */
    private int popupOffset;
    private PopupWindow popupWindow;
    private View popupContentView;
    private View upArrow;
    private View downArrow;
    private GridView reasonGrid;

    /**
     * posY is compared with half the display height: below the middle the popup opens above the
     * anchor, otherwise at the anchor's top-left. For example, on a 1920-pixel display, posY 1200
     * > 960 picks the upward placement.
     */
    private void popupwindow(View view, final int position, final int posY) {
        if (popupContentView == null || popupWindow == null) {
            Toast.makeText(mainActivity, "暂时不能操作", Toast.LENGTH_SHORT).show();
            return;
        }
        final int[] displayInWindow = new int[2];
        view.getLocationOnScreen(displayInWindow);
        // The window is dimmed to 0.7 before the popup shows; the dismiss listener set in
        // initPopup restores 1.
        DeviceUtils.setWindowAlpha(mainActivity, .7f);
        if (posY > ScreenUtils.getDisplay(mainActivity).getHeight() / 2) {
            popupWindow.setAnimationStyle(R.style.poptopStyle);
            // Before the content is measured popupOffset is 0, so a fixed 200 dp is subtracted
            // instead; after that, the real height puts the popup's bottom at the anchor's top.
            if (popupOffset == 0) {
                popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, displayInWindow[0], displayInWindow[1] - ResourceHelper.dip2px(mainActivity, 200));
            } else {
                popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, displayInWindow[0], displayInWindow[1] - popupOffset);
            }
        } else {
            popupWindow.setAnimationStyle(R.style.popbottomStyle);
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, displayInWindow[0], displayInWindow[1]);
        }
        // 布局完成后根据弹出方向显示箭头
        popupContentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Repeats the same half-screen test: an upward popup shows only downArrow, a
                // downward one only upArrow; INVISIBLE keeps the hidden arrow's space, so the
                // content height stays the same.
                boolean isTop = posY > ScreenUtils.getDisplay(mainActivity).getHeight() / 2;
                upArrow.setVisibility(isTop ? View.INVISIBLE : View.VISIBLE);
                downArrow.setVisibility(isTop ? View.VISIBLE : View.INVISIBLE);
                // The listener removes itself, so it runs once for each show.
                popupContentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    private void initPopup() {
        popupContentView = View.inflate(mainActivity, R.layout.pop_unlike, null);
        // WRAP_CONTENT size; being focusable and outside-touchable with a background drawable lets
        // a tap outside the popup close it.
        popupWindow = new PopupWindow(popupContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        upArrow = popupContentView.findViewById(R.id.up_arrow);
        downArrow = popupContentView.findViewById(R.id.down_arrow);
        reasonGrid = popupContentView.findViewById(R.id.pop_unlickgl);

        reasonGrid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // The count follows reasons, so reasons must be filled before the grid is shown;
                // initReasons does this before it calls initPopup.
                return reasons.size();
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
                // A fresh view is inflated on each call and convertView is not reused; the layout
                // root must be a TextView, because it is cast to one.
                View v = LayoutInflater.from(mainActivity).inflate(R.layout.item_unclick_tv, parent, false);
                // The prompt at position 0 gets light grey text and no background; every other
                // reason gets a rounded, bordered drawable built from 50 dp and 1 dp sizes.
                if (position == 0) {
                    ((TextView) v).setTextColor(getResources().getColor(R.color.colorgraylight));
                } else {
                    v.setBackground(DeviceUtils.createDrawable(Color.TRANSPARENT, ResourceHelper.dip2px(mainActivity, 50), ResourceHelper.dip2px(mainActivity, 1f), R.color.colorbg, 0, Color.TRANSPARENT, Color.TRANSPARENT));
                }
                ((TextView) v).setText(reasons.get(position));
                return v;
            }
        });
        popupContentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so popupOffset comes from the first layout
                // only.
                popupContentView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                popupOffset = popupContentView.getHeight();
            }
        });
        reasonGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Tapping the prompt at index 0 does nothing; any real reason closes the popup and
                // shows a success toast, and no request is sent.
                if (pos != 0) {
                    popupWindow.dismiss();
                    ToastUtils.showToast(mainActivity, "反馈成功");
                }
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                // 此处设置背景显示
                DeviceUtils.setWindowAlpha(mainActivity, 1f);
            }
        });
    }
}
