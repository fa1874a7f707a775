/*
 * Shows the account-and-security menu, with a back button and four option rows. The bind,
 * change-password and change-phone rows each push their sub-screen through addFragment. Each push
 * is skipped whenever DateTimeUtils.isDoubleClick() reports true. The cancel row only shows a
 * toast saying account cancellation is not supported.
 */
package com.zallanor.edu.account.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zallanor.edu.R;
import com.zallanor.edu.base.MainBaseFragment;
import com.zallanor.edu.utils.DateTimeUtils;
import com.zallanor.edu.utils.ToastUtils;

public class AcountSafeFragment extends MainBaseFragment {
    @BindView(R.id.titleName)
    TextView titleName;

    @OnClick(R.id.iv_back)
    public void back() {
        getActivity().onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_acountsafe;
    }

    public static AcountSafeFragment newInstance() {
        Bundle args = new Bundle();
        AcountSafeFragment fragment = new AcountSafeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData() {
        super.initData();
        titleName.setText("账户与安全");
    }

    /**
     * All four rows share this handler, which tells them apart by view id.
     */
    @OnClick({R.id.setting_acountbind, R.id.setting_acountchagepwd,R.id.setting_acountcancel,R.id.setting_acountchagephone})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_acountbind:
                if(!DateTimeUtils.isDoubleClick()){
                    addFragment(AcountBindFragment.newInstance(),null);
                }

                break;
            case R.id.setting_acountchagepwd:
                if(!DateTimeUtils.isDoubleClick()){
                    addFragment(AcountChangePwdFragment.newInstance(),null);
                }

                break;
            // This row opens no screen and sends no request; it only shows the toast.
            case R.id.setting_acountcancel:
                ToastUtils.showToast(mainActivity,"暂不支持注销账户");
                break;
            case R.id.setting_acountchagephone:
                if(!DateTimeUtils.isDoubleClick()){
                    addFragment(AcountChangePhoneFragment.newInstance(),null);
                }

                break;

        }
    }


    /**
     * Returns the fragment itself as its request tag; nothing in this class sends a request.
     */
    @Override
    public Object getRequestTag() {
        return this;
    }
}
