/*
 * Shows one feedback entry's title and content, read from its arguments, with a back button.
 */
package com.zallanor.edu.account.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zallanor.edu.R;
import com.zallanor.edu.base.MainBaseFragment;
import com.zallanor.edu.model.FeedbackModel;

public class FeedBackDetailFragment extends MainBaseFragment {
    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.feedback_detail)
    TextView feedback_detail;
    @BindView(R.id.feedback_title)
    TextView feedback_title;
    private FeedbackModel feedback;


    @OnClick(R.id.iv_back)
    public void back() {
        getActivity().onBackPressed();
    }


    public static FeedBackDetailFragment newInstance() {

        Bundle args = new Bundle();
        FeedBackDetailFragment fragment = new FeedBackDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_feed_backdetail;
    }

    @Override
    public void initData() {
        super.initData();
        // Requires a FeedbackModel under "FEEDBACKDATA" in the arguments. When it is absent,
        // feedback is null and getTitle throws a NullPointerException.
        feedback = (FeedbackModel) getArguments().getSerializable("FEEDBACKDATA");
        titleName.setText("问题详情");
        feedback_title.setText(feedback.getTitle());
        feedback_detail.setText(feedback.getContent());
    }

    @Override
    public Object getRequestTag() {
        return this;
    }
}
