/*
 * Lists the top-level course categories in a RecyclerView and opens ClassifyDetailFragment when a
 * sub-category is tapped. Category names and their sub-category arrays are fixed arrays here and
 * go to the adapter together. A sub-item click packs the parent's name, that parent's sub-name
 * array and the sub-index under the keys that ClassifyDetailFragment.initData reads. Separately, a
 * delayed background message starts a signed request for the first-level course types; its
 * response is only logged, and server errors are shown as a toast.
 */
package com.zallanor.edu.home.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zallanor.edu.MyApp;
import com.zallanor.edu.R;
import com.zallanor.edu.base.MainBaseFragment;
import com.zallanor.edu.home.adapter.ClassifyAdapter;
import com.zallanor.edu.utils.DateTimeUtils;
import com.zallanor.edu.utils.ToastUtils;
import com.zallanor.edu.utils.LogUtils;
import com.zallanor.edu.views.LoadingDialog;

import comment.HttpCallback;
import comment.ApiUrls;
import comment.HttpClient;

import okhttp3.Request;

/**
 * 分类
 */
public class ClassifyFragment extends MainBaseFragment {
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.classify_rcy)
    RecyclerView classify_rcy;

    String[] typeNames = {"语言类", "美学类", "生活类"};
    /**
     * Row i holds the sub-categories of typeNames[i], so both arrays must keep the same length and
     * order, because parentPos indexes both.
     */
    String[][] childTypeNames = {{"英语(一)", "英语(二)", "英语(三)", "日语(一)", "日语(二)", "日语(三)", "人力资源管理", "人力资源管理", "人力资源管理"},
            {"美妆", "穿搭"}, {"风水"}};
    private ClassifyAdapter adapter;

    @OnClick(R.id.iv_back)
    public void back() {
        getActivity().onBackPressed();
    }

    public ClassifyFragment() {
    }

    public static ClassifyFragment newInstance() {
        Bundle args = new Bundle();
        ClassifyFragment fragment = new ClassifyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_classify;
    }

    @Override
    public void initData() {
        super.initData();
        titleName.setText("分类");
        classify_rcy.setLayoutManager(new LinearLayoutManager(mainActivity));
        // Message 1 is delivered after 300 ms and handled in handleBackgroundMessage, which starts
        // the category request.
        backgroundHandler.sendEmptyMessageDelayed(1, 300);
        adapter = new ClassifyAdapter(mainActivity, typeNames, childTypeNames);
        classify_rcy.setAdapter(adapter);
        adapter.setItemClickListener(new ClassifyAdapter.OnSubItemClickListener() {
            @Override
            public void onSubItemClick(int parentPos, int subPos) {
                if (!DateTimeUtils.isDoubleClick()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("classifyData", typeNames[parentPos]);
                    // A String[] is Serializable, so the whole sub-name array travels in the
                    // bundle and the detail screen casts it back to String[].
                    bundle.putSerializable("classifyChildData", childTypeNames[parentPos]);
                    // subPos is the 0-based index within the parent's sub-list; the detail screen
                    // adds one to skip past its "全部" tab.
                    bundle.putInt("classifyChildPosition", subPos);
                    addFragment(ClassifyDetailFragment.newInstance(), bundle);
                }
            }
        });
    }

    @Override
    protected void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        // Only code 1 starts a request here; other codes reach only the base class handler.
        switch (msg.what) {
            case 1:
                loadFirstCourseTypes();
                break;
        }
    }

    @Override
    public Object getRequestTag() {
        return this;
    }

    /**
     * 获取一级课程分类
     */
    private void loadFirstCourseTypes() {
        // Each callback below stops this dialog, so success, server error and request failure all
        // close it.
        LoadingDialog.showLoading(mainActivity, "正在加载");
        // No parameter map is passed for this request; the fragment itself is the request tag.
        HttpClient.getSignedWithParams(ApiUrls.FIRST_COURSE_TYPE_URL, getRequestTag(), null, new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                LoadingDialog.stopLoading();
                LogUtils.log("TAG", "getFirstCourseTypeListresponse=" + response);
            }

            @Override
            public void onServerError(String errorMsg) {
                LoadingDialog.stopLoading();
                LogUtils.log("TAG", "getFirstCourseTypeListonFail=" + errorMsg);
                ToastUtils.showToast(MyApp.getAppContext(), errorMsg);
            }

            @Override
            public void onRequestError(Request request, Exception e) {
                LoadingDialog.stopLoading();
                LogUtils.log("TAG", "getFirstCourseTypeListonError=" + e.getMessage());
            }

        });
    }
}
