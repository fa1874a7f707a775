/*
 * Shows the friend-recommendation screen. initData only sets its title, and the back arrow returns
 * to the previous screen through the host activity.
 */
package com.zallanor.edu.account.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zallanor.edu.R;
import com.zallanor.edu.base.MainBaseFragment;

/**
 *推荐好友
 */
public class RecommentFriendFragment extends MainBaseFragment {
     @BindView(R.id.titleName)
     TextView titleName;
     @OnClick(R.id.iv_back)
     public void back() {
          getActivity().onBackPressed();
     }
     @Override
     protected int getLayoutId() {
          return R.layout.act_recommentfriend;
     }
     @Override
     public Object getRequestTag() {
          return this;
     }
     @Override
     public void initData() {
          super.initData();
          titleName.setText("推荐");
     }

     public static RecommentFriendFragment newInstance() {
          // Builds the fragment with an empty arguments bundle, so nothing is passed in.
          Bundle args = new Bundle();
          RecommentFriendFragment fragment = new RecommentFriendFragment();
          fragment.setArguments(args);
          return fragment;
     }


}
