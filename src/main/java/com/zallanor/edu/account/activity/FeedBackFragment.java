/*
 * Lists help-and-feedback questions, grouped in two levels, from a bundled JSON resource in a
 * RecyclerView. Tapping a question opens FeedBackDetailFragment with that question's model. The
 * title bar's confirm view, relabelled "反馈", opens AddFeedBackFragment. Both navigations are
 * guarded by DateTimeUtils.isDoubleClick, so a quick second tap does not push a second screen.
 */
package com.zallanor.edu.account.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zallanor.edu.R;
import com.zallanor.edu.account.adapter.FeedBackAdapter;
import com.zallanor.edu.base.MainBaseFragment;
import com.zallanor.edu.model.FeedbackModel;
import com.zallanor.edu.utils.DateTimeUtils;
import com.zallanor.edu.utils.FileUtils;
import com.zallanor.edu.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.TypeReference;

public class FeedBackFragment extends MainBaseFragment {
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.feedback_rcy)
    RecyclerView feedback_rcy;
    @BindView(R.id.confirm)
    TextView confirm;

    private FeedBackAdapter feedbackAdapter;
    /**
     * Each element is a group whose getContentArr holds its questions. The adapter's group and
     * child positions index these two levels.
     */
    private ArrayList<FeedbackModel> feedbackList;


    @OnClick(R.id.iv_back)
    public void back() {
        getActivity().onBackPressed();
    }


    public static FeedBackFragment newInstance() {

        Bundle args = new Bundle();
        FeedBackFragment fragment = new FeedBackFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_feed_back;
    }

    @Override
    public void initData() {
        super.initData();
        titleName.setText("帮助与反馈");
        feedback_rcy.setLayoutManager(new LinearLayoutManager(context));
        // The title bar's confirm view is made visible and relabelled for this screen.
        confirm.setVisibility(View.VISIBLE);
        confirm.setText("反馈");
        loadFeedbackData();
    }

    /**
     * The feedback list comes from a bundled raw JSON resource, not from the network. The field
     * assumes the parser returns an ArrayList.
     */
    private void loadFeedbackData() {
        String jsonStr = FileUtils.readString(getResources().openRawResource(R.raw.feedback));
        feedbackList = JsonUtils.fromJson(jsonStr, new TypeReference<List<FeedbackModel>>() {
        }.getType());
        setupAdapter();
    }

    private void setupAdapter() {
        feedbackAdapter = new FeedBackAdapter(context, feedbackList);
        feedback_rcy.setAdapter(feedbackAdapter);
        feedbackAdapter.setListener(new FeedBackAdapter.OnSubItemClickListener() {
            @Override
            public void onSubItemClick(int groupPosition, int childPosition) {
                // A tap on group 1, child 0 sends feedbackList.get(1).getContentArr().get(0).
                if (!DateTimeUtils.isDoubleClick()) {
                    Bundle bundle = new Bundle();
                    // The model goes into the bundle as it is. FeedBackDetailFragment
                    // reads it back under the same "FEEDBACKDATA" key.
                    bundle.putSerializable("FEEDBACKDATA", feedbackList.get(groupPosition).getContentArr().get(childPosition));
                    addFragment(FeedBackDetailFragment.newInstance(), bundle);
                }

            }
        });
    }

    @Override
    public Object getRequestTag() {
        return this;
    }

    @OnClick(R.id.confirm)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm:
                if (!DateTimeUtils.isDoubleClick()) {
                    // No arguments are passed to the new feedback screen.
                    addFragment(AddFeedBackFragment.newInstance(), null);
                }
                break;
        }

    }
}
