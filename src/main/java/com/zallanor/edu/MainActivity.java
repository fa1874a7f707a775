/*
 * Hosts three tab fragments in one container and switches among them from the bottom RadioGroup.
 * setData checks the home button before it attaches the listener, so the first check does not
 * trigger a second showFragment. On first use, showFragment builds a fragment by treating its tag
 * as a class name. In the same transaction it hides every other fragment whose tag is in
 * FragmentTags. The back key goes through a two-press exit check.
 */
package com.zallanor.edu;

import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;

import com.zallanor.edu.base.BaseActivity;
import com.zallanor.edu.utils.FragmentTags;

import java.util.ArrayList;

/**
 * 主页，包含了底部的3个切换Fragment
 */

public class MainActivity extends BaseActivity {


	@BindView(R.id.rg_main)
	RadioGroup rg_main;
	/**
	 * Tags from FragmentTags.getTags(); showFragment walks them to hide the fragments that are not
	 * selected.
	 */
	private ArrayList<String> fragmentTags;
	private long lastBackPressTime = 0;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	protected void initialize() {
		setData();
		initHandler();
	}

	@Override
	protected void handleUIMessage(Message msg) {

	}

	@Override
	protected void handleBackgroundMessage(Message msg) {

	}

	private void initHandler() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected Object getRequestTag() {
		return this;
	}

	private void setData() {
		fragmentTags = FragmentTags.getTags();
		((RadioButton) findViewById(R.id.rb_home)).setChecked(true);
		showFragment(FragmentTags.TAG_HOME);
		rg_main.setOnCheckedChangeListener(new RadioCheckListener());
	}

	private void showFragment(String tag) {
		//拿到Fragment管理类
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		//查找Fragment是否存在
		Fragment f = fragmentManager.findFragmentByTag(tag);

		if (f == null) {
			//不存在就自己创建一个
			try {
				// The tag doubles as a class name, and the fragment is built through its
				// no-argument constructor.
				f = (Fragment) Class.forName(tag).newInstance();
			} catch (Exception e) {
			}
			fragmentTransaction.add(R.id.fragment_container, f, tag);
		} else {
			fragmentTransaction.show(f);
		}

		// Hides every other known fragment that exists. For example, switching to study hides home
		// and account if they were added earlier.
		for (int i = 0; i < fragmentTags.size(); i++) {
			Fragment f2 = fragmentManager.findFragmentByTag(fragmentTags.get(i));
			if (f2 != null && !f2.getTag().equals(tag)) {
				fragmentTransaction.hide(f2);
			}
		}
		fragmentTransaction.commit();
	}

	/**
	 * 单选按钮点击的监听器
	 */
	private class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.rb_home:
				showFragment(FragmentTags.TAG_HOME);
				break;
			case R.id.rb_study:
				showFragment(FragmentTags.TAG_STUDY);
				break;
			case R.id.rb_account:
				showFragment(FragmentTags.TAG_ACCOUNT);
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key, the result of backPressExit decides whether the event is consumed.
		return keyCode == KeyEvent.KEYCODE_BACK ? backPressExit() : super.onKeyDown(keyCode, event);
	}

	/* 点击2次返回键，退出程序 */
	private boolean backPressExit() {
		// A second press within 2000 ms finishes the activity. Presses at 0 and 1500 ms exit;
		// presses at 0 and 2500 ms only show the toast again and restart the window. Because
		// lastBackPressTime starts at 0, the first press always lands here.
		if (System.currentTimeMillis() - lastBackPressTime > 2000) {
			lastBackPressTime = System.currentTimeMillis();
			Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
			return false;
		}
		this.finish();
		return true;
	}

}
