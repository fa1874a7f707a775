/*
 * Shows the paged lesson list of one course and starts playing or downloading its lessons. The
 * course passed in the arguments drives loadPage, which requests 50 lessons per page. Its callback
 * sets which views are visible, stores the total count and hands the list to showList, which
 * merges it into the adapter according to loadMode. curPage and nextPage mark the first and last
 * loaded pages, so pull-down fetches the page above and pull-up the page below, and givePageBack
 * undoes a step when a request fails. Item taps go through playWithCheck, which checks login and
 * listen rights before the loaded list becomes the player's queue.
 */
package com.zallanor.edu.study.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.zallanor.edu.MyApp;
import com.zallanor.edu.R;
import com.zallanor.edu.account.activity.CommitOrderFragment;
import com.zallanor.edu.base.LoadStateHolder;
import com.zallanor.edu.base.MainBaseFragment;
import com.zallanor.edu.model.CourseCourse;
import com.zallanor.edu.model.CourseDetailData;
import com.zallanor.edu.model.MyEBEvent;
import com.zallanor.edu.play.entity.AudioInfo;
import com.zallanor.edu.play.receiver.AudioActionReceiver;
import com.zallanor.edu.study.adapter.CouseDetailCourseAdapter;
import com.zallanor.edu.utils.Constants;
import com.zallanor.edu.utils.DateTimeUtils;
import com.zallanor.edu.utils.JsonUtils;
import com.zallanor.edu.utils.LogUtils;
import com.zallanor.edu.utils.ToastUtils;
import com.zallanor.edu.views.PlaySelecteDialog;

import app.db.local.AudioLoader;
import app.media.DownloadManager;
import app.media.PlayerController;
import app.player.AudioPlayerManager;

import comment.ApiUrls;
import comment.HttpCallback;
import comment.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseDetailCourseFragment extends MainBaseFragment {

    @BindView(R.id.coursecourse_rcy)
    RecyclerView coursecourse_rcy;
    @BindView(R.id.coursecourse_playlayout)
    RelativeLayout coursecourse_playlayout;
    @BindView(R.id.iv_nodata)
    ImageView iv_nodata;
    @BindView(R.id.coursecourse_playorder)
    ImageView coursecourse_playorder;
    @BindView(R.id.coursecourse_playall)
    TextView coursecourse_playall;
    @BindView(R.id.mrl)
    MaterialRefreshLayout mrl;

    private CourseDetailData courseDetailData;//课程详情数据
    private CourseCourse courseResult;//返回的基础数据
    private CouseDetailCourseAdapter courseAdapter;
    /**
     * Total lesson count, read from the response's count field; it bounds load-more and is passed
     * to the play-order dialog as its size.
     */
    private int count;//一共有多少个音频
    /**
     * Sent as isAsc with every page request; nothing in this class changes it.
     */
    private Boolean isAsc = true;//默认正序排列
    private AudioActionReceiver playReceiver;
    private PlaySelecteDialog playSelectDialog;
    /**
     * Lowest page currently shown; pull-down lowers it by one while it is above page 1.
     */
    private int curPage;
    /**
     * Tells showList how to merge the next successful response; it is set just before each
     * loadPage call, so a response is read with the mode of the latest request.
     */
    private final int modeNormal = 0;
    private final int modeRefresh = 1;
    private final int modeScroll = 3;
    private final int modeLoadMore = 2;
    private int loadMode = modeNormal;
    /**
     * Highest page currently shown; load-more raises it by one.
     */
    private int nextPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coursecourse;
    }

    @OnClick({R.id.coursecourse_playall, R.id.coursecourse_playorder})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.coursecourse_playall://全部播放
                playWithCheck(-1);//播放全部
                break;
            case R.id.coursecourse_playorder://播放排序
                // The dialog is reused across clicks, but setCounts runs each time because count
                // can change after a reload.
                if (playSelectDialog == null) {
                    playSelectDialog = new PlaySelecteDialog(mainActivity);
                }
                playSelectDialog.setCounts(count);
                playSelectDialog.show();
                playSelectDialog.setPlaySettingDialogLinstener(new PlaySelecteDialog.StudySettingDialogLinstener() {
                    @Override
                    public void onItemClick(int new_pos) {
                        // Choosing index n jumps straight to page n+1, e.g. index 2 loads lessons
                        // 101 to 150, and both page markers are set to that page so pull-down and
                        // pull-up continue from there.
                        curPage = nextPage = new_pos + 1;
                        // Normal mode makes showList replace the list instead of adding to it.
                        loadMode = modeNormal;
                        loadPage(new_pos + 1);
                        playSelectDialog.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        super.initData();
        animConfig.setSwipeEdge(LoadStateHolder.LoadState.STATE_IDLE);
        getAnimConfig().setEnterEnabled(false).setExitEnabled(false);
        setSwipeBackEnabled(false);
        // Registration here is paired with the unregister in onDestroyView; remove one only with
        // the other.
        EventBus.getDefault().register(this);
        coursecourse_rcy.setFocusable(false);
        coursecourse_rcy.setNestedScrollingEnabled(false);
        coursecourse_rcy.setLayoutManager(new LinearLayoutManager(mainActivity));
        coursecourse_rcy.addItemDecoration(new DividerItemDecoration(mainActivity, DividerItemDecoration.VERTICAL));
        mrl.setMaterialRefreshListener(new CourseRefreshListener());
        // The arguments must carry the course under this key; loadPage reads its course id on
        // every request.
        courseDetailData = (CourseDetailData) getArguments().getSerializable("courseDetailData");
        // The first load is posted as message 1 instead of running here, and
        // handleBackgroundMessage picks it up.
        backgroundHandler.sendEmptyMessageDelayed(1, 0);
    }

    @Override
    protected void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case 1:
                // Starts over from page 1 with a full replace of the list.
                loadMode = modeNormal;
                curPage = nextPage = 1;
                loadPage(1);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInteractEvent(MyEBEvent event) {
        switch (event.what) {
            // These codes only need the existing rows redrawn, with no new request.
            case 27:
            case 32:
                if (courseAdapter != null) {
                    courseAdapter.notifyDataSetChanged();
                }
                break;
            // These codes reload from page 1 and replace the whole list.
            case 101:
            case 102:
            case 104:
            case 105:
            case 106:
                loadMode = modeNormal;
                curPage = nextPage = 1;
                loadPage(1);
                break;
        }
    }

    /**
     * Pull-down walks back through earlier pages and pull-up walks forward, each moving its own
     * page marker.
     */
    private class CourseRefreshListener extends MaterialRefreshListener {

        @Override
        public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
            //下拉刷新
            LogUtils.log("TAG", "onRefreshcurNum=" + curPage);
            // When a later page is at the top, pull-down fetches the page before it and prepends
            // it instead of reloading; e.g. after a jump to page 4, pull-down loads page 3.
            if (curPage > 1) {
                curPage -= 1;
                loadMode = modeScroll;
                loadPage(curPage);
            } else {
                loadMode = modeRefresh;
                curPage = nextPage = 1;
                loadPage(1);
            }

        }

        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            //上拉加载更多
            LogUtils.log("TAG", "onRefreshLoadMorenextNum=" + nextPage + ";count % 50=" + count % 50);
            // The last page is count/50 rounded up: for count 120 it is 3, so load-more runs while
            // nextPage is 1 or 2; for count 100 it is 2, so it runs only from page 1.
            if ((count % 50 > 0 && nextPage < (count / 50 + 1)) || (count % 50 <= 0 && nextPage < count / 50)) {
                // The marker advances before the request, and givePageBack moves it back if the
                // request fails.
                nextPage += 1;
                loadMode = modeLoadMore;
                loadPage(nextPage);
            } else {
                //没有更多数据了
                LogUtils.log("TAG", "没有更多数据了");
                mrl.finishRefreshLoadMore();
                ToastUtils.showToast(MyApp.getAppContext(), "没有更多数据了");
            }
        }
    }

    /**
     * 分页加载该课程的课时列表,每页50条
     *
     * @param page 页码,从1开始
     */
    private void loadPage(int page) {
        LogUtils.log("TAG", "page=" + page);
        Map<String, Object> params = new HashMap<>();
        // Without a logged-in user the request goes out with no accUserId.
        if (MyApp.userId != null) {
            params.put("accUserId", MyApp.userId);
        }
        params.put("courseId", courseDetailData.getCourse().getCourseId());
        params.put("isAsc", isAsc);
        // Page n covers rows n*50-49 through n*50, both ends included, e.g. page 2 is rows 51 to
        // 100.
        params.put("startSize", page * 50 - 49);
        params.put("endSize", page * 50);
        // The request is tagged with getRequestTag, which is this fragment.
        HttpClient.getSignedWithParams(ApiUrls.TIMETABLE_LIST_URL, getRequestTag(), params, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                // A response arriving while the fragment is not visible is ignored, leaving views
                // and page markers as they are.
                if (!isVisible()) {
                    return;
                }
                courseResult = JsonUtils.parseObject(response, CourseCourse.class);
                // A response that does not parse shows the no-data image in place of the list and
                // play bar.
                if (courseResult == null) {
                    coursecourse_playlayout.setVisibility(View.GONE);
                    iv_nodata.setVisibility(View.VISIBLE);
                    coursecourse_rcy.setVisibility(View.GONE);
                } else {
                    if (courseResult.getList() != null && courseResult.getList().size() > 0) {
                        iv_nodata.setVisibility(View.GONE);
                        coursecourse_rcy.setVisibility(View.VISIBLE);
                        coursecourse_playlayout.setVisibility(View.VISIBLE);
                        // The total is read from the raw JSON, not from the parsed object.
                        count = Integer.parseInt(JsonUtils.getString(response, "count"));
                        coursecourse_playall.setText("共" + count + "集");
                        // Load-more is only offered when the course has more than one page.
                        if (count <= 50) {
                            mrl.setLoadMore(false);
                        } else {
                            mrl.setLoadMore(true);
                        }
                        showList(courseResult.getList());
                    } else {
                        coursecourse_playlayout.setVisibility(View.GONE);
                        iv_nodata.setVisibility(View.VISIBLE);
                        coursecourse_rcy.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onServerError(String errorMsg) {
                LogUtils.log("TAG", "getCourseTimetableListonFail=" + errorMsg);
                // The page marker is restored first, so the same pull asks for the same page
                // again.
                givePageBack();
                // The null check covers a callback that arrives after the view bindings have been
                // cleared.
                if ((mrl != null) && mrl.isShown()) {
                    mrl.finishRefresh();
                    mrl.finishRefreshLoadMore();
                }
                ToastUtils.showToast(MyApp.getAppContext(), errorMsg);
            }

            @Override
            public void onRequestError(Request request, Exception e) {
                // Request errors are handled like server errors, except that no toast is shown.
                LogUtils.log("TAG", "getCourseTimetableListonError=" + e.getMessage());
                givePageBack();
                if ((mrl != null) && mrl.isShown()) {
                    mrl.finishRefresh();
                    mrl.finishRefreshLoadMore();
                }
            }

        });
    }

    /**
     * A failed load-more or pull-down gives its page back, so the next pull asks for it again.
     */
    private void givePageBack() {
        // Normal and refresh loads set both markers outright, so they have nothing to undo.
        if (loadMode == modeLoadMore) {
            nextPage -= 1;
        } else if (loadMode == modeScroll) {
            curPage += 1;
        }
    }

    private void showList(ArrayList<AudioInfo> data) {
        switch (loadMode) {
            // Normal and refresh both replace the whole list; refresh also stops the pull-down
            // indicator and shows a toast.
            case modeNormal://正常加载
                if (courseAdapter == null) {
                    courseAdapter = new CouseDetailCourseAdapter(mainActivity, data);
                    coursecourse_rcy.setAdapter(courseAdapter);
                } else {
                    courseAdapter.clearCourses();
                    courseAdapter.prependCourses(data);
                }
                break;
            case modeRefresh://刷新
                if (courseAdapter == null) {
                    courseAdapter = new CouseDetailCourseAdapter(mainActivity, data);
                    coursecourse_rcy.setAdapter(courseAdapter);
                } else {
                    courseAdapter.clearCourses();
                    courseAdapter.prependCourses(data);
                }
                if (mrl.isShown()) {
                    mrl.finishRefresh();
                }
                ToastUtils.showToast(MyApp.getAppContext(), "刷新完成");
                break;
            // Adds the new page after the rows already shown.
            case modeLoadMore://加载更多
                // With no adapter there is nothing to add to, so only the indicator is stopped.
                if (courseAdapter == null) {
                    mrl.finishRefreshLoadMore();
                    return;
                }
                courseAdapter.insertCourses(courseAdapter.getDataSize(), data);
                mrl.finishRefreshLoadMore();
                break;
            // Puts the earlier page above the rows already shown.
            case modeScroll://滚动加载
                if (courseAdapter == null) {
                    courseAdapter = new CouseDetailCourseAdapter(mainActivity, data);
                    coursecourse_rcy.setAdapter(courseAdapter);
                } else {
                    courseAdapter.prependCourses(data);
                }
                // After 50 rows are prepended, position 50 is the row that was at the top before,
                // so the view stays where the user was.
                coursecourse_rcy.scrollToPosition(50);
                if (mrl.isShown()) {
                    mrl.finishRefresh();
                }
                break;
        }
        // The listener is attached again after each load; courseAdapter is set here because the
        // only path that leaves it null returns early.
        courseAdapter.setItemListener(new CouseDetailCourseAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                playWithCheck(position);
            }

            @Override
            public void onDownloadClick(int position) {
                downloadItem(position);
            }
        });
    }

    private void playWithCheck(int position) {
        // A second tap in quick succession is ignored.
        if (!DateTimeUtils.isDoubleClick()) {
            if (MyApp.userId == null) {//未登录
                // A user who is not logged in goes to requestPhonePermission instead of playback.
                requestPhonePermission();
            } else if (!courseResult.isCanListen()) {//无收听权限，跳转到订单界面
                // classType 1 opens the order page with no arguments and 2 passes the course id;
                // any other type does nothing.
                if (courseResult.getClassType() == 1) {
                    addFragment(CommitOrderFragment.newInstance(), null);
                } else if (courseResult.getClassType() == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putString(Constants.KEY_COURSE_ID, courseDetailData.getCourse().getCourseId());
                    addFragment(CommitOrderFragment.newInstance(), bundle);
                }
            } else {//有权限,播放音频
                playAudio(position);
            }
        }
    }

    /**
     * The lesson's timetable id decides the outcome: already downloaded or in progress gives a
     * toast, otherwise the lesson joins the download queue.
     */
    private void downloadItem(int position) {
        //判断本地是否存在该音频下载记录
        if (AudioLoader.isDownloaded(mainActivity, courseAdapter.getCourses().get(position).getTimetableId())) {
            ToastUtils.showToast(mainActivity, getResources().getString(R.string.downloaded_text));
        } else if (AudioLoader.isDownloading(mainActivity, courseAdapter.getCourses().get(position).getTimetableId())) {
            ToastUtils.showToast(mainActivity, getResources().getString(R.string.downloading_text));
        } else {
            //下载音频资源
            ToastUtils.showToast(mainActivity, getResources().getString(R.string.downloadadd_text));
            //将资源添加到下载队列中
            DownloadManager.getInstance(mainActivity).addTask(courseAdapter.getCourses().get(position));
        }
    }

    private void playAudio(int position) {
        // The loaded lessons of this course become the play list, so next and previous stay in it.
        AudioPlayerManager.getInstance().setAudioList(new ArrayList<>(courseAdapter.getCourses()));
        // -1 comes from play-all and means the first loaded row, which is the top of the pages now
        // shown, not necessarily lesson 1.
        if (position == -1) {
            PlayerController.getInstance(mainActivity).play(courseAdapter.getCourses().get(0));
        } else {
            PlayerController.getInstance(mainActivity).play(courseAdapter.getCourses().get(position));
        }
    }
    @Override
    public Object getRequestTag() {
        return CourseDetailCourseFragment.this;
    }
}
