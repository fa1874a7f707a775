/*
 * Shows a course-introduction screen: getLayoutId names the layout for the base fragment, initData
 * writes a fixed heading into the bound titleName view, and the back icon hands control to the
 * host activity's back handling.
 */
package com.zallanor.edu.study.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zallanor.edu.R;
import com.zallanor.edu.base.MainBaseFragment;

public class CourseDetailInfoFragment extends MainBaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.act_course_detail_info;
    }

    @BindView(R.id.titleName)
    TextView titleName;

    @OnClick(R.id.iv_back)
    public void back(){
        // Going through the activity makes the icon behave the same as the system back key.
        getActivity().onBackPressed();
    }

    public static CourseDetailInfoFragment newInstance() {

        Bundle args = new Bundle();

        CourseDetailInfoFragment fragment = new CourseDetailInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object getRequestTag() {
        return this;
    }

    @Override
    public void initData() {
        // The base setup runs first, and titleName must already be bound at this point or setText
        // fails.
        super.initData();
        titleName.setText("课程介绍");
    }
}
