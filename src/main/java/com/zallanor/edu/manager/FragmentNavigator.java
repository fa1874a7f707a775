/*
 * Drives fragment transactions on the activity's support FragmentManager, or on a parent
 * fragment's child manager chosen by resolveFragmentManager: add or replace, show, hide, attach
 * and pop. Each show or hide also sets the MainBaseFragment isShow flag that handleBackPress
 * reads, so the casts assume every managed fragment is a MainBaseFragment. Adding goes through
 * beans from createAddFragmentBean, whose onCommit posts the bean to handler, which then calls
 * addFragment. Back handling asks canSwipeBack before popping and falls back to restarting the
 * main activity through TimerController. popFragmentBackStack is rate-limited by a static
 * timestamp shared by all instances.
 */
package com.zallanor.edu.manager;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zallanor.edu.base.MainBaseFragment;
import com.zallanor.edu.model.AddFragmentBean;
import com.zallanor.edu.utils.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FragmentNavigator {
	private FragmentActivity activity;
	/**
	 * Activity-level manager, used whenever a call isn't for a child fragment or gives no parent.
	 */
	private final FragmentManager fragmentManager;
	private Fragment currentFragment;

	public FragmentNavigator(FragmentActivity activity) {
		this.activity = activity;
		fragmentManager = this.activity.getSupportFragmentManager();
	}


	public void setCurrentFragment(Fragment currentFragment) {
		this.currentFragment = currentFragment;
	}

	/**
	 * 回退
	 */
	@SuppressLint("RestrictedApi")
	public void handleBackPress() {
		LogUtils.log("回退", "dispatchKeyEvent--Down");
		// Always the activity manager, since it is resolved without a parent.
		FragmentManager fragmentManager = resolveFragmentManager(false, null);
		LogUtils.log("回退", fragmentManager.getBackStackEntryCount()+" name:"+getClass().getSimpleName());
		MainBaseFragment mnFragment;
		// The fragment at index count-1 of the fragment list is taken as the top entry, e.g. 3
		// entries selects index 2. Replaced fragments leave entries without live fragments, so the
		// index stops at the last fragment of the list.
		if (fragmentManager.getBackStackEntryCount() > 1) {
			mnFragment = (MainBaseFragment) getFragmentList().get(Math.min(fragmentManager.getBackStackEntryCount(), getFragmentList().size())-1);
			if (mnFragment != null) {
				LogUtils.log("回退", "当前Fragment的名字" + mnFragment.getClass().getSimpleName());
				// When the top fragment has children, one pop is issued for each child that is
				// shown and returns false from canSwipeBack, plus one more if the top fragment
				// itself returns false; two such children and a parent returning false give three
				// pops.
				FragmentManager childFragmentManager = mnFragment
						.getChildFragmentManager();
				if (childFragmentManager.getFragments() != null
						&& childFragmentManager.getFragments().size() > 0) {
					for (Fragment fragment : childFragmentManager
							.getFragments()) {
						MainBaseFragment childFragment = (MainBaseFragment) fragment;
						if (childFragment != null) {
							LogUtils.log("回退", "子fragment的名字：" + childFragment.getClass().getSimpleName());
							if (childFragment.isShow
									&& !childFragment.canSwipeBack()) {
								fragmentManager.popBackStack();
							}
						}
					}
					if (!mnFragment.canSwipeBack()) {
						fragmentManager.popBackStack();
					}
				} else {
					// Without children, only the top fragment's own answer decides.
					if (!mnFragment.canSwipeBack()) {
						fragmentManager.popBackStack();
					}
				}
			}
		} else {
			// With one or no back-stack entry nothing is popped; the main activity is started
			// instead when the list is empty or the first fragment returns false from
			// canSwipeBack.
			if (getFragmentList() != null && getFragmentList().size() > 0
					&& getFragmentList().get(0) != null) {
				mnFragment = (MainBaseFragment) getFragmentList().get(0);
				if (mnFragment != null) {
					if (!mnFragment.canSwipeBack()) {
						TimerController.getInstance().startMainActivity(
								activity);
					}
				}
			} else {
				TimerController.getInstance().startMainActivity(activity);
			}

		}
	}

	/**
	 * 声明一个addFragmentBean类实例
	 */
	public AddFragmentBean createAddFragmentBean() {
		// onCommit doesn't add at once: both branches post the bean in a message with a 5 ms
		// delay, so addFragment runs after onCommit returns.
		return new AddFragmentBean() {
			@Override
			public void onCommit() {
				Message msg = new Message();
				msg.obj = this;
				if (isOpenAnimation()) {
					handler.sendMessageDelayed(msg, 5);
				}else{
					handler.sendMessageDelayed(msg, 5);
				}
			}
		};
	}

	/**
	 * Built without an explicit looper, so it delivers on the thread that created the navigator.
	 */
	Handler handler =new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			addFragment((AddFragmentBean) msg.obj);
			return true;
		}
	});
	
	/**
	 * 获得Fragment仓库
	 */
	public ArrayList<Fragment> getFragmentList() {
		// A fresh list of the activity manager's fragments with null slots dropped; changing it
		// doesn't touch the manager.
		ArrayList<Fragment> list = new ArrayList<Fragment>();
		List<Fragment> fragments = resolveFragmentManager(false, null)
				.getFragments();
		if (fragments != null) {
			for (Fragment fragment : fragments) {
				if (fragment != null) {
					list.add(fragment);
				}

			}
		}
		return list;
	}

	@SuppressLint("RestrictedApi")
	public void addFragment(AddFragmentBean addFragmentBean) {
		// A null or destroyed activity makes the call do nothing.
		if (activity == null || activity.isDestroyed()) {
		}else{
			// The bean's bundle becomes the fragment's arguments before the transaction is built.
			addFragmentBean.fragment.setArguments(
					addFragmentBean.bundle);
			FragmentManager mFragmentManager = null;
			if (addFragmentBean.isChildFragment) {
				LogUtils.log("addFragment          ","" + (resolveFragmentManager(false, null).getBackStackEntryCount() - 1));
				LogUtils.log("addFragment Fragments",""+ resolveFragmentManager(false, null).getFragments());
				LogUtils.log("addFragment           2","" + (resolveFragmentManager(false, null).getBackStackEntryCount() - 1));
				LogUtils.log("addFragment Fragments 2",""+ getFragmentList().size());
				// A child bean without a parent falls back to the activity manager.
				mFragmentManager = resolveFragmentManager(true,
						addFragmentBean.getParentFragment());
				MainBaseFragment baseFragment = (MainBaseFragment) addFragmentBean
						.fragment;
				LogUtils.log("isChildFragment", addFragmentBean
						.isChildFragment() 
						+ " name:" + baseFragment.getClass().getSimpleName());
			} else {
				mFragmentManager = this.fragmentManager;
			}
			if (mFragmentManager != null) {
				FragmentTransaction transaction = mFragmentManager.beginTransaction();
				// The class name is the tag for both add and replace, which is what the name-based
				// methods pass to findFragmentByTag.
				if (addFragmentBean.loadTtpe == AddFragmentBean.LoadTtpe.add) {
					transaction.add(addFragmentBean.FrameID,
							addFragmentBean.fragment, addFragmentBean
									.fragment.getClass().getName());
				} else {
					transaction.replace(
							addFragmentBean.FrameID,
							addFragmentBean.fragment, addFragmentBean
									.fragment.getClass().getName());
				}
				// Only activity-level transactions go on the back stack; child transactions are
				// left off even when requested. The entry is named aliasName when given, otherwise
				// the class name, and popFragmentBackStack can later pop to that name.
				if (addFragmentBean.addToBackStack
						&& !addFragmentBean.isChildFragment) {
					if (addFragmentBean.aliasName == null) {
						transaction.addToBackStack(addFragmentBean.fragment.getClass()
								.getName());
						LogUtils.log("addFragmentBean.fragment.getClass:",addFragmentBean
										.fragment.getClass()
										.getSimpleName());
						LogUtils.log("addFragmentBean.fragment.getClass:",addFragmentBean
										.fragment.getClass().getName());
					} else {
						transaction.addToBackStack(addFragmentBean.aliasName);
					}
				}

				// A fragment added hidden is also marked not shown, so back handling skips it.
				if (!addFragmentBean.isShow()) {
					transaction.hide(addFragmentBean.fragment);
					((MainBaseFragment) addFragmentBean.fragment).isShow = false;
				}
				// Allowing state loss lets the commit run after the activity has saved its state,
				// though that change may then be missing after a restore.
				transaction.commitAllowingStateLoss();

			}
		}
		
	}

	/**
	 * 传入两个Fragment，进行显示和隐藏功能，一般用于两个相似的。
	 * 
	 * @param from
	 *            需要显示的Fragment
	 * @param to
	 *            需要隐藏的Fragment，为空时隐藏from以外的所有Fragment
	 * @param isChildFragment
	 *            是否为父Fragment里面的子Fragment
	 */
	public void switchFragment(Fragment from, Fragment to,
			Boolean isChildFragment, Fragment parentFragment) {
		// Reference comparison: passing the same instance twice does nothing.
		if (from != to) {
			FragmentManager mFragmentManager = resolveFragmentManager(
					isChildFragment, parentFragment);
			FragmentTransaction transaction = mFragmentManager
					.beginTransaction();
			// With to null, every other fragment in the chosen manager is hidden and from is
			// shown: fragments A, B and C with from B leave only B shown.
			if (to == null) {
				List<Fragment> fragmentList = mFragmentManager.getFragments();
				if (fragmentList != null) {
					for (Fragment fragment : fragmentList) {
						if (fragment != null) {
							if (!(fragment == from)) {// 隐藏from以外的
								transaction.hide(fragment);
								((MainBaseFragment) fragment).isShow = false;
							}
						}
					}
				}
			} else {
				transaction.hide(to);
				((MainBaseFragment) to).isShow = false;
			}
			transaction.show(from);
			((MainBaseFragment) from).isShow = true;

			transaction.commitAllowingStateLoss();
		}

	}

	/**
	 * 用fragment的名字来进行显示和隐藏，如果to为空，则默认隐藏除from之外的其余Fragment
	 * 
	 * @param from
	 *            需要显示的Fragment
	 * @param to
	 *            需要隐藏的Fragment
	 * @param isChildFragment
	 *            是否为子FragmentManager
	 */
	protected void switchFragment(String from, String to,
			Boolean isChildFragment, Fragment parentFragment) {
		// Same steps as the instance version but by tag; from is shown only if a fragment with
		// that tag exists.
		if (from != to) {
			FragmentManager mFragmentManager = resolveFragmentManager(
					isChildFragment, parentFragment);
			FragmentTransaction transaction = mFragmentManager
					.beginTransaction();
			if (to == null) {
				List<Fragment> fragmentList = mFragmentManager.getFragments();
				if (fragmentList != null) {
					for (Fragment fragment : fragmentList) {
						if (fragment != null) {
							if (!(fragment.getClass().getName() == from)) {
								// 隐藏from以外的Fragment
								transaction.hide(fragment);
								((MainBaseFragment) fragment).isShow = false;
							}
						}
					}
				}
			} else {
				Fragment mto = mFragmentManager.findFragmentByTag(to);
				transaction.hide(mto);
				((MainBaseFragment) mto).isShow = false;
			}
			if (mFragmentManager.findFragmentByTag(from) != null) {
				Fragment mfrom = mFragmentManager.findFragmentByTag(from);
				transaction.show(mfrom);
				((MainBaseFragment) mfrom).isShow = true;
			}

			transaction.commitAllowingStateLoss();
		}
	}

	/**
	 * 显示Fragment，对Fragment实例进行操作
	 */
	public Fragment showFragment(Fragment fragment, boolean isChildFragment,
			Fragment parentFragment) {
		// The flag is set before the commit, so it already holds the requested state while the
		// transaction is pending.
		FragmentManager mFragmentManager = resolveFragmentManager(
				isChildFragment, parentFragment);
		((MainBaseFragment) fragment).isShow = true;
		mFragmentManager.beginTransaction().show(fragment)
				.commitAllowingStateLoss();
		return fragment;
	}

	/**
	 * 显示Fragment，对Fragment名字来进行操作
	 */
	protected void showFragment(String name, boolean isChildFragment,
			Fragment parentFragment) {
		FragmentManager mFragmentManager = resolveFragmentManager(
				isChildFragment, parentFragment);
		Fragment fragment = mFragmentManager.findFragmentByTag(name);
		((MainBaseFragment) fragment).isShow = true;
		mFragmentManager.beginTransaction().show(fragment)
				.commitAllowingStateLoss();
	}

	/**
	 * 隐藏Fragment，对Fragment实例进行操作
	 */
	public Fragment hideFragment(Fragment fragment, boolean isChildFragment,
			Fragment parentFragment) {
		FragmentManager mFragmentManager = resolveFragmentManager(
				isChildFragment, parentFragment);
		((MainBaseFragment) fragment).isShow = false;
		mFragmentManager.beginTransaction().hide(fragment)
				.commitAllowingStateLoss();
		return fragment;
	}

	/**
	 * 隐藏Fragment，对Fragment名字来进行操作
	 */
	protected void hideFragment(String name, boolean isChildFragment,
			Fragment parentFragment) {
		FragmentManager mFragmentManager = resolveFragmentManager(
				isChildFragment, parentFragment);
		Fragment fragment = mFragmentManager.findFragmentByTag(name);
		((MainBaseFragment) fragment).isShow = false;
		mFragmentManager.beginTransaction().hide(fragment)
				.commitAllowingStateLoss();
	}

	/**
	 * 将fragment贴到他的父布局上面，对Fragment实例进行操作
	 * 
	 * @param fragment
	 *            被贴的对象fragment
	 * @param parentFragment
	 *            父布局
	 *            如果isChildFragment为true，且parentFragment不为空的情况，表示该Fragment为子Fragment
	 */
	protected void attachFragment(Fragment fragment, boolean isChildFragment,
			Fragment parentFragment) {
		FragmentManager mFragmentManager = resolveFragmentManager(
				isChildFragment, parentFragment);
		// Uses commit rather than commitAllowingStateLoss, so calling it after the activity has
		// saved its state throws IllegalStateException.
		mFragmentManager.beginTransaction().attach(fragment)
				.commit();
	}

	/**
	 * 将fragment贴到他的父布局上面，对Fragment名字进行操作
	 */
	protected void attachFragment(String name, boolean isChildFragment,
			Fragment parentFragment) {
		FragmentManager mFragmentManager = resolveFragmentManager(
				isChildFragment, parentFragment);
		mFragmentManager
				.beginTransaction()
				.attach(mFragmentManager.findFragmentByTag(name))
				.commitAllowingStateLoss();
	}

	/**
	 * 将fragment贴到他的父布局上面(所有Fragment)
	 */
	protected void attachAllFragments(boolean isChildFragment,
			Fragment parentFragment) {
		FragmentManager mFragmentManager = resolveFragmentManager(
				isChildFragment, parentFragment);
		List<Fragment> fragmentList = mFragmentManager.getFragments();
		if (fragmentList != null) {
			// One transaction is committed per fragment rather than one for all.
			for (Fragment fragment : fragmentList) {
				if (fragment != null) {
					mFragmentManager.beginTransaction()
							.attach(fragment).commitAllowingStateLoss();
				}
			}
		}
	}

	/**
	 * 是子Fragment时返回父Fragment的子FragmentManager，否则返回Activity的FragmentManager
	 */
	@SuppressLint("RestrictedApi") 
	private FragmentManager resolveFragmentManager(boolean isChildFragment, Fragment parentFragment) {
		// isChildFragment true with a null parent still returns the activity manager.
		if (isChildFragment && parentFragment != null) {
			return parentFragment.getChildFragmentManager();
		}
		return fragmentManager;
	}

	/**
	 * Static, so the 500 ms window is shared by every navigator in the process.
	 */
	private static long lastClickTime = 0;
	public static final int CLICK_INTERVAL_MS = 500;

	/**
	 * 回退
	 * 
	 * @param baseFragment
	 *            当前Fragment
	 * @param isIncluding
	 *            是否回退到name指定的记录
	 * @param name
	 * @param mode
	 *            是否连同name对应的记录一起弹出
	 */
	public void popFragmentBackStack(MainBaseFragment baseFragment,
			boolean isIncluding, String name, PopBackStackMode mode) {
		if (activity == null || activity.isDestroyed()) {
		}else{
			long currentTime = Calendar.getInstance().getTimeInMillis();
			// A call within CLICK_INTERVAL_MS of the last accepted one is dropped: accepted at
			// 1000 ms, a call at 1300 is ignored, one at 1500 goes through. The time is recorded
			// even when canSwipeBack then blocks the pop.
			if (currentTime - lastClickTime >= CLICK_INTERVAL_MS) {
				lastClickTime = currentTime;
				if (!baseFragment.canSwipeBack()) {
					LogUtils.log("switchPopBackStack", "内部方法");
					if (!isIncluding) {
						// Pops through the fragment's own manager, not this navigator's.
						baseFragment.getFragmentManager().popBackStack();
					} else {
						// mode is read only when isIncluding is true; INCLUDING_YOURSELF also
						// removes the entry named name, the other mode pops down to that entry and
						// keeps it.
						if (mode.equals(PopBackStackMode.INCLUDING_YOURSELF)) {
							LogUtils.log("switchPopBackStack",
									"INCLUDING_YOURSELF");
							baseFragment.getFragmentManager().popBackStack(name,
									FragmentManager.POP_BACK_STACK_INCLUSIVE);
						} else {
							baseFragment.getFragmentManager().popBackStack(name,
									0);
						}

					}
				}
			}
		}
		
	}

	/**
	 * 回退时是否包含name对应的记录
	 */
	public enum PopBackStackMode {
		INCLUDING_YOURSELF, // 包含自己
		NOT_INCLUDING_YOURSELF// 不包含
	}

	/**
	 * 在已有的Fragment集合中找出这个Fragment
	 * @param fragmentName
	 * @return
	 */
	public Fragment findFragmentByClassName(String fragmentName) {
		// Returns the first match by simple class name in the activity manager's list, or null;
		// child managers aren't searched.
		for (Fragment fragment : getFragmentList()) {
			if (fragment.getClass().getSimpleName().equals(fragmentName)) {
				return fragment;
			}
		}
		return null;
	}
}
