/*
 * Shows the signed-in user's study screen with two tabs: special-topic courses and course browse
 * records. The type field picks the tab. refreshData checks login and network, then calls
 * loadSpecialTopics or loadBrowseRecords. Their success callbacks store the parsed list in a field
 * and call showList or showEmptyState. showList builds each adapter once per view and refills it
 * on later calls, and its row listeners read the same list fields to open CourseDetailFragment or
 * a bottom menu. EventBus events, tab clicks, the no-data image and record deletion all lead back
 * to refreshData.
 */
package com.zallanor.edu;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zallanor.edu.base.LoadStateHolder;
import com.zallanor.edu.base.MainBaseFragment;
import com.zallanor.edu.model.Course;
import com.zallanor.edu.model.MyEBEvent;
import com.zallanor.edu.model.UserSpecialTopicVo;
import com.zallanor.edu.study.activity.AddCourseFragment;
import com.zallanor.edu.study.activity.CourseDetailFragment;
import com.zallanor.edu.study.adapter.StudyMyCourseAdapter;
import com.zallanor.edu.study.adapter.StudyMyRecordAdapter;
import com.zallanor.edu.utils.Constants;
import com.zallanor.edu.utils.DateTimeUtils;
import com.zallanor.edu.utils.JsonUtils;
import com.zallanor.edu.utils.LogUtils;
import app.sytarex.NetworkUtil;
import com.zallanor.edu.utils.ToastUtils;
import com.zallanor.edu.utils.WrapContentLinearLayoutManager;
import com.zallanor.edu.views.BottomListDialog;
import com.zallanor.edu.views.LoadingDialog;

import comment.ApiUrls;
import comment.HttpCallback;
import comment.HttpClient;

import decoration.StickyHeaderDecoration;

import com.alibaba.fastjson.TypeReference;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StudyFragment extends MainBaseFragment {

    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.study_mycourse_rcy)
    RecyclerView study_mycoursercy;
    @BindView(R.id.study_myrecord_rcy)
    RecyclerView study_myrecord_rcy;
    @BindView(R.id.study_rb_mycourse)
    RadioButton study_rb_mycourse;
    @BindView(R.id.study_addcourse)
    ImageView study_addcourse;
    @BindView(R.id.study_nodata)
    ImageView study_nodata;
    @BindView(R.id.study_mycourse)
    LinearLayout study_mycourse;
    @BindView(R.id.study_myrecord)
    LinearLayout study_myrecord;

    /**
     * Selects what refreshData loads and showEmptyState lays out; onClick sets it, and refreshData
     * treats any value other than 1 as the records tab.
     */
    private int type = 1;// 1--mycourse, 2--record
    /**
     * Last parsed browse records, null before the first load or after an unparsable response; the
     * record click listener indexes it, and the clear-record button checks it before opening the
     * filter menu.
     */
    private List<Course> browseCourses;
    /**
     * Last parsed special topics; the course click listener looks rows up in it by position, so it
     * must hold the list the adapter shows.
     */
    private List<UserSpecialTopicVo> specialTopics;
    /**
     * Created on first use and reused; each showItemDialog call replaces its items and its
     * listener.
     */
    BottomListDialog settingDialog;
    private StudyMyRecordAdapter recordAdapter;
    private StudyMyCourseAdapter courseAdapter;
    /**
     * Row menu labels; the menu listeners toast the label at the tapped index.
     */
    private String[] topMenuItems = {"置顶", "分享"};
    private String[] shareMenuItems = {"分享"};
    /**
     * Filter choices for clearing records, shown without icons.
     */
    private String[] filterItems = {"全部", "最近一月", "最近一周"};

    /**
     * Sticky headers for the record list, created together with the record adapter and cleared
     * whenever that adapter reports a change.
     */
    private StickyHeaderDecoration headerDecoration;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_study;
    }

    @Override
    public void initData() {
        // Runs once per created view, so the list setup and event registration below are repeated
        // if the view is recreated.
        super.initData();
        animConfig.setSwipeEdge(LoadStateHolder.LoadState.STATE_IDLE);
        titleName.setText("上课");
        iv_back.setVisibility(View.GONE);
        study_rb_mycourse.setChecked(true);
        // Nested scrolling is off and the list cannot take focus, and the same is done for the
        // record list below.
        study_mycoursercy.setNestedScrollingEnabled(false);
        study_mycoursercy.setFocusable(false);
        study_mycoursercy.setLayoutManager(new WrapContentLinearLayoutManager(context));
        study_mycoursercy.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        study_myrecord_rcy.setNestedScrollingEnabled(false);
        study_myrecord_rcy.setFocusable(false);
        study_myrecord_rcy.setLayoutManager(new WrapContentLinearLayoutManager(context));
        study_myrecord_rcy.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));

        // Paired with the unregister in onDestroyView, so each view registers exactly once.
        EventBus.getDefault().register(this);

        refreshData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops onInteractEvent from reaching this fragment after its views are destroyed.
        EventBus.getDefault().unregister(this);
        // The adapters were set on this view's lists; a new view gets new ones from showList.
        courseAdapter = null;
        recordAdapter = null;
    }

    /**
     * Delivered on the main thread because the handlers change views. Codes 102 and 108 reload the
     * current tab, 104 shows the empty state, and any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInteractEvent(MyEBEvent event) {
        switch (event.what) {
            case 102:
            case 108:
                refreshData();
                break;
            case 104:
                showEmptyState();
                break;
        }
    }

    /**
     * Has three outcomes: with no user id it shows the empty state; with no network it shows the
     * error image and hides both tab containers; otherwise it hides the image and loads the
     * current tab. For example, type 2 with a user and a network calls loadBrowseRecords.
     */
    private void refreshData() {

        if (MyApp.userId == null) {
            showEmptyState();
        } else if (!NetworkUtil.isNetworkAvailable(context)) {
            study_nodata.setVisibility(View.VISIBLE);
            study_nodata.setImageResource(R.drawable.cl_bg_wrong);
            study_mycourse.setVisibility(View.GONE);
            study_myrecord.setVisibility(View.INVISIBLE);

        } else {
            study_nodata.setVisibility(View.GONE);
            if (type == 1) {
                loadSpecialTopics();
            } else {
                loadBrowseRecords();
            }
        }
    }

    /**
     * Shows the no-class image and the current tab's container, hiding only that tab's list. With
     * a type other than 1 or 2, only the image changes.
     */
    private void showEmptyState() {
        study_nodata.setVisibility(View.VISIBLE);
        study_nodata.setImageResource(R.drawable.cl_bg_noclass);

        switch (type) {
            case 1:
                study_mycourse.setVisibility(View.VISIBLE);
                study_myrecord.setVisibility(View.INVISIBLE);
                study_mycoursercy.setVisibility(View.GONE);
                break;
            case 2:
                study_mycourse.setVisibility(View.GONE);
                study_myrecord.setVisibility(View.VISIBLE);
                study_myrecord_rcy.setVisibility(View.INVISIBLE);
                break;
        }

    }

    /**
     * get user special topic list
     */
    private void loadSpecialTopics() {

        // Every callback below stops this dialog: success, fail and error alike.
        LoadingDialog.showLoading(context, "正在加载");
        Map<String, Object> map = new HashMap<>();
        map.put("accUserId", MyApp.userId);
        // Uses sendRequest, while browse records and deletion use post; all three send the user id
        // as accUserId.
        HttpClient.sendRequest(ApiUrls.USER_SPECIAL_TOPIC_LIST, getRequestTag(), map, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LoadingDialog.stopLoading();
                LogUtils.log("TAG", "getUserSpecialTopicListresponse=" + response);

                // A response that doesn't parse as a list may leave null, which the check below
                // treats as empty.
                specialTopics = JsonUtils.fromJson(response,
                        new TypeReference<List<UserSpecialTopicVo>>() {
                        }.getType());

                if (null != specialTopics && specialTopics.size() > 0) {
                    showList(1);
                } else {
                    // list empty
                    showEmptyState();
                }
            }

            @Override
            public void onFail(String response) {
                // A fail shows the server's response text as a toast and leaves the views
                // unchanged; an error is only logged.
                LoadingDialog.stopLoading();
                LogUtils.log("TAG", "getUserSpecialTopicListonFail=" + response);
                ToastUtils.showToast(MyApp.getAppContext(), response);
            }

            @Override
            public void onError(Request request, Exception e) {
                LoadingDialog.stopLoading();
                LogUtils.log("TAG", "getUserSpecialTopicListonError=" + e.getMessage());
            }
        });
    }

    /**
     * get user browse record list
     */
    private void loadBrowseRecords() {

        LoadingDialog.showLoading(context, "正在加载");
        Map<String, Object> map = new HashMap<>();
        map.put("accUserId", MyApp.userId);
        HttpClient.post(ApiUrls.USER_BROWSE_RECORD, getRequestTag(), map, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LoadingDialog.stopLoading();
                LogUtils.log("TAG", "findUserBrowseRecordAndroidresponse=" + response);

                // Overwritten even when parsing yields null, in which case the clear-record button
                // reports that there are no records.
                browseCourses = JsonUtils.fromJson(response, new TypeReference<List<Course>>() {
                }.getType());

                if (null != browseCourses && browseCourses.size() > 0) {
                    showList(2);
                } else {
                    // list empty
                    showEmptyState();
                }
            }

            @Override
            public void onFail(String response) {
                // As with special topics, the views stay as they were on fail or error.
                LoadingDialog.stopLoading();
                LogUtils.log("TAG", "findUserBrowseRecordAndroidFail=" + response);
                ToastUtils.showToast(MyApp.getAppContext(), response);
            }

            @Override
            public void onError(Request request, Exception e) {
                LoadingDialog.stopLoading();
                LogUtils.log("TAG", "findUserBrowseRecordAndroidonError=" + e.getMessage());
            }
        });
    }

    @Override
    public Object getRequestTag() {
        return this;
    }

    /**
     * The type parameter shadows the field: 1 shows pin and share, 2 shows share only, and 3 shows
     * the filter menu for clearing records. The dialog is shown before its new listener is set,
     * and choosing an item in menus 1 and 2 only toasts its label.
     */
    private void showItemDialog(int type, int position) {
        if (settingDialog == null) {
            settingDialog = new BottomListDialog(context);
        }
        if (type == 1) {

            settingDialog.setListData(topMenuItems, new int[]{R.drawable.cl_ic_top, R.drawable.cl_ic_share});
            settingDialog.show();
            settingDialog.setPlaySettingDialogLinstener(new BottomListDialog.StudySettingDialogLinstener() {

                @Override
                public void onItemClick(int item) {
                    ToastUtils.showToast(MyApp.getAppContext(), topMenuItems[item]);
                }
            });
        } else if (type == 2) {
            settingDialog.setListData(shareMenuItems, new int[]{R.drawable.cl_ic_share});
            settingDialog.show();
            settingDialog.setPlaySettingDialogLinstener(new BottomListDialog.StudySettingDialogLinstener() {

                @Override
                public void onItemClick(int item) {
                    ToastUtils.showToast(MyApp.getAppContext(), shareMenuItems[item]);
                }
            });
        } else if (type == 3) {// clear records
            settingDialog.setListData(filterItems, null);
            settingDialog.show();
            settingDialog.setPlaySettingDialogLinstener(new BottomListDialog.StudySettingDialogLinstener() {

                @Override
                public void onItemClick(int item) {
                    // the item index is sent as removeFlag (0: all, 1: last month, 2: last week)
                    deleteRecord(item);
                    // Closed once the delete request has been started; deleteRecord shows its own
                    // loading dialog.
                    settingDialog.dismiss();
                }
            });
        }
    }

    private void deleteRecord(int item) {
        // With no user id or no network, it only shows a toast prompt and sends nothing.
        if (MyApp.userId == null) {
            ToastUtils.showToast(context, "请登录");
        } else if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtils.showToast(context, "请检查网络连接情况");
        } else {
            LoadingDialog.showLoading(context, "正在删除");
            Map<String, Object> map = new HashMap<>();
            map.put("accUserId", MyApp.userId);
            // The index is sent as a string; for example, choosing the last-month entry, item 1,
            // sends removeFlag "1".
            map.put("removeFlag", "" + item);
            HttpClient.post(ApiUrls.REMOVE_BROWSE_RECORD, getRequestTag(), map, new HttpCallback() {
                @Override
                public void onSuccess(String response) {
                    LoadingDialog.stopLoading();
                    LogUtils.log("TAG", "response=" + response);
                    // Reloads whichever tab type currently names.
                    refreshData();
                }

                @Override
                public void onFail(String response) {
                    LoadingDialog.stopLoading();
                    LogUtils.log("TAG", "onFail=" + response);
                    ToastUtils.showToast(MyApp.getAppContext(), response);
                }

                @Override
                public void onError(Request request, Exception e) {
                    LoadingDialog.stopLoading();
                    LogUtils.log("TAG", "onError=" + e.getMessage());
                }
            });
        }
    }

    @OnClick({R.id.study_rb_mycourse, R.id.study_rb_record, R.id.study_addcourse, R.id.study_nodata, R.id
            .study_clearrecord})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.study_rb_mycourse:
                type = 1;
                refreshData();
                break;
            case R.id.study_rb_record:
                type = 2;
                refreshData();

                break;
            case R.id.study_addcourse:

                // A tap that DateTimeUtils reports as a double click does nothing.
                if (!DateTimeUtils.isDoubleClick()) {
                    if (MyApp.userId == null) {
                        requestPhonePermission();
                    } else {
                        addFragment(AddCourseFragment.newInstance(), null);
                    }

                }

                break;
            case R.id.study_nodata:
                refreshData();
                break;
            case R.id.study_clearrecord:
                // all course browse records
                if (null != browseCourses && browseCourses.size() > 0) {
                    // -1 because the filter menu is not tied to a row.
                    showItemDialog(3, -1);
                } else {
                    ToastUtils.showToast(context, "暂无记录");
                }
                break;
        }
    }

    /**
     * Type 1 shows the course container and list; any other type shows the record container and
     * list. Both hide the no-data image. The first call for each view creates the adapter from the
     * current list field; later calls clear it and prepend the new list. The item listener is set
     * again on every call.
     */
    public void showList(int type) {
        if (type == 1) {
            study_mycourse.setVisibility(View.VISIBLE);
            study_myrecord.setVisibility(View.INVISIBLE);
            study_nodata.setVisibility(View.INVISIBLE);
            study_mycoursercy.setVisibility(View.VISIBLE);
            if (courseAdapter == null) {
                courseAdapter = new StudyMyCourseAdapter(context, specialTopics);
                study_mycoursercy.setAdapter(courseAdapter);
            } else {
                courseAdapter.clearTopics();
                courseAdapter.prependTopics(specialTopics);
            }
            courseAdapter.setItemListener(new StudyMyCourseAdapter.ItemClickListener() {
                @Override
                public void onSecondaryClick(int position) {
                    // Here type is showList's parameter, which is 1, so a course row gets the pin
                    // and share menu.
                    showItemDialog(type, position);
                }

                @Override
                public void onItemClick(int position) {
                    if (!DateTimeUtils.isDoubleClick()) {
                        // Looks up specialTopics by position, so the adapter's rows must be in the
                        // same order as this list.
                        openCourseDetail(specialTopics.get(position).getCourseId());
                    }
                }
            });
        } else {
            study_mycourse.setVisibility(View.GONE);
            study_myrecord.setVisibility(View.VISIBLE);
            study_nodata.setVisibility(View.INVISIBLE);
            study_myrecord_rcy.setVisibility(View.VISIBLE);
            if (recordAdapter == null) {
                recordAdapter = new StudyMyRecordAdapter(context, browseCourses);
                study_myrecord_rcy.setAdapter(recordAdapter);

                // Built once per adapter and added to the list once, so refilling a reused adapter
                // does not stack decorations.
                headerDecoration = new StickyHeaderDecoration(recordAdapter);
                recordAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        headerDecoration.invalidateHeaders();
                    }

                });

                study_myrecord_rcy.addItemDecoration(headerDecoration);
            } else {
                recordAdapter.clearCourses();// clear data
                recordAdapter.prependCourses(browseCourses);// add data

            }
            LogUtils.log("TAG", "recordAdapter=" + recordAdapter);

            // Invalidated on every call, whether the adapter is new or refilled.
            headerDecoration.invalidateHeaders();

            recordAdapter.setItemClickListener(new StudyMyRecordAdapter.StudyItemListener() {
                @Override
                public void onItemLongClick(int position) {
                    // A long press on a record row passes 2, which gives the share-only menu.
                    showItemDialog(type, position);
                }

                @Override
                public void onItemClick(int position) {
                    if (!DateTimeUtils.isDoubleClick()) {
                        // Looks up browseCourses by position, so the record adapter's rows must be
                        // in the same order as this list.
                        openCourseDetail(browseCourses.get(position).getCourseId());
                    }
                }
            });
        }
    }

    /**
     * Opens a new CourseDetailFragment through addFragment, passing the course id in a Bundle
     * under Constants.COURSE_ID.
     */
    private void openCourseDetail(String courseId) {
        Bundle bundle = new Bundle();
        bundle.putString(Constants.COURSE_ID, courseId);
        addFragment(CourseDetailFragment.newInstance(), bundle);
    }

}
