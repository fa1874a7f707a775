/*
 * Hosts the three tab fragments in its child fragment manager and switches between them from a
 * radio group. initData checks and shows the home tab; each later check shows the matching tag and
 * hides every other tab that has already been added. Fragments are created once and after that
 * only shown or hidden, so their state survives tab changes.
 */
package com.zallanor.edu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zallanor.edu.base.MainBaseFragment;
import com.zallanor.edu.study.activity.CourseDetailFragment;
import com.zallanor.edu.utils.Constants;
import com.zallanor.edu.utils.FragmentTags;

import java.util.ArrayList;

/**
 * 主页，包含了底部的3个切换Fragment
 *
 * The root page of MainActivity1: MainActivity's three-tab switch as a fragment. A course id in
 * its arguments (from a link) opens that course's detail on top.
 */
public class MainFragment extends MainBaseFragment {

	private RadioGroup rg_main;
	private ArrayList<String> fragmentTags;

	public static MainFragment newInstance() {
		return new MainFragment();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	public Object getRequestTag() {
		return this;
	}

	@Override
	public void initData() {
		super.initData();
		fragmentTags = FragmentTags.getTags();
		rg_main = (RadioGroup) rootView.findViewById(R.id.rg_main);
		((RadioButton) rootView.findViewById(R.id.rb_home)).setChecked(true);
		showFragment(FragmentTags.TAG_HOME);
		rg_main.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Ids other than the three tabs are ignored.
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
		});
		// With no arguments or no course id, only the tabs are shown.
		String courseId = getArguments() == null ? null : getArguments().getString(Constants.COURSE_ID);
		if (courseId != null) {
			Bundle bundle = new Bundle();
			bundle.putString(Constants.COURSE_ID, courseId);
			addFragment(CourseDetailFragment.newInstance(), bundle);
		}
	}

	/**
	 * Shows the tab's fragment, created by its class name on first use, and hides the others.
	 */
	private void showFragment(String tag) {
		// The child manager makes the tab fragments belong to this fragment rather than to the
		// activity.
		FragmentManager fragmentManager = getChildFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		Fragment f = fragmentManager.findFragmentByTag(tag);
		if (f == null) {
			// The tag is used as the fragment's class name, so each tag must name a Fragment class
			// with a public no-argument constructor.
			f = Fragment.instantiate(getContext(), tag);
			fragmentTransaction.add(R.id.fragment_container, f, tag);
		} else {
			fragmentTransaction.show(f);
		}
		for (int i = 0; i < fragmentTags.size(); i++) {
			// A fragment added in this same transaction is not found until commit, so the loop
			// never hides the new tab; tabs never shown yet return null and are skipped.
			Fragment f2 = fragmentManager.findFragmentByTag(fragmentTags.get(i));
			if (f2 != null && !f2.getTag().equals(tag)) {
				fragmentTransaction.hide(f2);
			}
		}
		// commit only schedules the transaction; it runs later on the main thread.
		fragmentTransaction.commit();
	}
}
