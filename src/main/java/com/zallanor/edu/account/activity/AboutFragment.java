/*
 * Shows the About screen. initData sets the title and fills the version label with "V" plus the
 * name from AppVersionManager.getVersionName, so a version name of 1.2.0 appears as V1.2.0. The
 * back icon hands control to the hosting activity's back handling.
 */
package com.zallanor.edu.account.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zallanor.edu.R;
import com.zallanor.edu.base.MainBaseFragment;
import com.zallanor.edu.manager.AppVersionManager;

public class AboutFragment extends MainBaseFragment {

    @BindView(R.id.titleName)
    TextView titleName;

    @BindView(R.id.about_tv_version)
    TextView about_tv_version;

    @OnClick(R.id.iv_back)
    public void back() {
        getActivity().onBackPressed();
    }


    /**
     * Creates the fragment with an empty argument bundle, so nothing is passed in at construction.
     */
    public static AboutFragment newInstance() {
        Bundle args = new Bundle();
        AboutFragment fragment = new AboutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_about;
    }

    @Override
    public void initData() {
        super.initData();
        titleName.setText("关于");

        //设置版本号
        about_tv_version.setText("V" + AppVersionManager.getVersionName(mContext));
    }

    /**
     * Uses the fragment instance as its request tag, the same convention the other fragments here
     * use with HttpClient.
     */
    @Override
    public Object getRequestTag() {
        return this;
    }

}
