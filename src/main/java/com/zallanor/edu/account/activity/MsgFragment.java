/*
 * Shows the message-centre screen. initData sets the title, shows the confirm button with a
 * mark-all-read label, and fills a vertical list with dividers from a MsgAdapter. initData reads
 * the injected views, so it needs the generated binding to have run first.
 */
package com.zallanor.edu.account.activity;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zallanor.edu.R;
import com.zallanor.edu.account.adapter.MsgAdapter;
import com.zallanor.edu.base.MainBaseFragment;

/**
 * 消息
 */
public class MsgFragment extends MainBaseFragment {
     @BindView(R.id.titleName)
     TextView titleName;
     @BindView(R.id.confirm)
     TextView confirm;
     @BindView(R.id.msg_rcy)
     RecyclerView msg_rcy;
     @OnClick(R.id.iv_back)
     public void back() {
          // Leaves the screen by passing a back press to the host activity.
          getActivity().onBackPressed();
     }
     @Override
     protected int getLayoutId() {
          return R.layout.act_msg;
     }
     @Override
     public Object getRequestTag() {
          return this;
     }
     @Override
     public void initData() {
          super.initData();
          titleName.setText("消息中心");
          // The confirm view is only made visible and relabelled here; its binding attaches no
          // click listener to it.
          confirm.setVisibility(View.VISIBLE);
          confirm.setText("全部已读");
          msg_rcy.setLayoutManager(new LinearLayoutManager(mContext));
          msg_rcy.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));

          msg_rcy.setAdapter(new MsgAdapter(mContext));
     }

     public static MsgFragment newInstance() {
          // The arguments bundle is empty, so the screen takes no parameters.
          Bundle args = new Bundle();
          MsgFragment fragment = new MsgFragment();
          fragment.setArguments(args);
          return fragment;
     }
}
