/*
 * Sets up an Android window's status and navigation bars. A Builder is made through createBuilder
 * from an activity, dialog or window, and collects dark and transparency flags plus an optional
 * view; apply copies these into a new StatusBarUtil and runs applyStatusBar. That call tries
 * vendor dark-icon flags by reflection, then pads the view by the status bar height. It then sets
 * either the translucent window flag on API 19 to 22 or system UI visibility and bar colors on 23
 * and up. Static helpers read bar heights from platform dimension resources and switch dark mode
 * directly on an activity, choosing a path by RomUtils.getRomType.
 */
package com.zallanor.edu.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {
	private final int sdkInt;
	private final boolean dark;
	private final boolean transparent;
	private final boolean navTransparent;
	private final Window window;
	private final View view;

	private StatusBarUtil(Window window, boolean dark, boolean transparent, boolean navTransparent, View view) {
		this.sdkInt = Build.VERSION.SDK_INT;
		this.dark = dark;
		this.transparent = transparent;
		this.window = window;
		this.navTransparent = navTransparent;
		this.view = view;
	}

	/**
	 * True below API 19, where both height getters return 0 and no padding is applied.
	 */
	public static boolean isBelowKitKat() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
	}

	public static Builder createBuilder(Activity activity) {
		return new Builder().setActivity(activity);
	}

	public static Builder createBuilder(Dialog dialog) {
		return new Builder().setDialog(dialog);
	}

	public static Builder createBuilder(Window window) {
		return new Builder().setWindow(window);
	}

	@IntRange(
			from = 0L,
			to = 75L
	)
	public static int getStatusBarHeight(Context context) {
		int statusBarHeightRes = 0;
		if (!isBelowKitKat()) {
			context = context.getApplicationContext();
			// getIdentifier yields 0 when the platform lacks this dimension, so the height stays
			// 0; the value is in pixels.
			int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (id > 0) {
				statusBarHeightRes = context.getResources().getDimensionPixelSize(id);
			}
		}
		return statusBarHeightRes;
	}

	@IntRange(
			from = 0L,
			to = 75L
	)
	public static int getNavigationBarHeight(Context context) {
		int navigationBarHeightRes = 0;
		if (!isBelowKitKat()) {
			context = context.getApplicationContext();
			int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
			if (id > 0) {
				navigationBarHeightRes = context.getResources().getDimensionPixelSize(id);
			}
		}
		return navigationBarHeightRes;
	}

	private void applyStatusBarPadding(View target) {
		if (target != null && this.transparent && !isBelowKitKat()) {
			// Posted so it runs later on the view's message queue. Top padding and a fixed height
			// both grow by the status bar height, e.g. 24px: padding 10 becomes 34 and height 100
			// becomes 124; wrap_content and match_parent stay. Each apply adds it again.
			target.post(new Runnable() {
				@Override
				public void run() {
					target.setPadding(target.getPaddingLeft(), target.getPaddingTop() + StatusBarUtil.getStatusBarHeight(target.getContext()), target.getPaddingRight(), target.getPaddingBottom());
					ViewGroup.LayoutParams params = target.getLayoutParams();
					if (params.height >= 0) params.height += StatusBarUtil.getStatusBarHeight(target.getContext());
				}
			});
		}

	}

	private void setDarkModeSafely() {
		// Tries setMeizuDarkMode first; any exception there, such as a missing class or field,
		// falls through to setMiuiDarkMode, and a failure of both is ignored so the rest of apply
		// still runs.
		try {
			setMeizuDarkMode(this.dark);
		} catch (Exception e) {
			try {
				setMiuiDarkMode(this.dark);
			} catch (Exception e1) {
				// neither vendor API is available
			}
		}

	}

	private void applyStatusBar() {
		this.setDarkModeSafely();
		this.applyStatusBarPadding(this.view);
		// Below API 19 only the dark-mode attempt has effect; 19 to 22 touch only the translucent
		// flag, and 23 and up touch only visibility flags and bar colors.
		if (this.sdkInt >= Build.VERSION_CODES.KITKAT && this.sdkInt < Build.VERSION_CODES.M) {
			this.setTranslucentFlag();
		} else if (this.sdkInt >= Build.VERSION_CODES.M) {
			this.setMarshmallowStatusBar();
		}
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentFlag() {
		WindowManager.LayoutParams localLayoutParams = this.window.getAttributes();
		if (this.transparent) {
			localLayoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		} else {
			localLayoutParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		}

		this.window.setAttributes(localLayoutParams);
	}

	private void setMiuiDarkMode(boolean dark) throws Exception {
		Class clazz = this.window.getClass();
		// Reads the dark-mode bit from a static field of a class looked up by name, then calls the
		// window's setExtraFlags with that bit as second argument and either the bit or 0 as
		// first, which sets or clears it. Lookup failures throw, and setDarkModeSafely relies on
		// that to fall back.
		Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
		Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
		int darkModeFlag = field.getInt(layoutParams);
		Method setExtraFlags = clazz.getMethod("setExtraFlags", new Class[]{Integer.TYPE, Integer.TYPE});
		setExtraFlags.invoke(this.window, new Object[]{dark ? darkModeFlag : 0, darkModeFlag});
	}

	private void setMeizuDarkMode(boolean dark) throws Exception {
		WindowManager.LayoutParams lp = this.window.getAttributes();
		// Sets or clears only MEIZU_FLAG_DARK_STATUS_BAR_ICON in the meizuFlags field of the
		// window's attributes and keeps its other bits; absent fields throw NoSuchFieldException.
		Class layoutParams = Class.forName("android.view.WindowManager$LayoutParams");
		Field darkFlag = layoutParams.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
		int darkModeFlag = darkFlag.getInt(lp);
		Field meizuFlags = layoutParams.getDeclaredField("meizuFlags");
		meizuFlags.setAccessible(true);
		int flag = meizuFlags.getInt(lp);
		if (dark) {
			meizuFlags.set(lp, darkModeFlag | flag);
		} else {
			meizuFlags.set(lp, ~darkModeFlag & flag);
		}

	}

	@TargetApi(Build.VERSION_CODES.M)
	private void setMarshmallowStatusBar() {
		if (this.sdkInt >= Build.VERSION_CODES.M) {
			// Starts from the current visibility, so this method only adds flags and never clears
			// any.
			int option = this.window.getDecorView().getSystemUiVisibility();
			if (this.dark) {
				// With dark on, a fixed bit mask is OR-ed in; the transparent color set here is
				// always overwritten below, because both following branches set the status bar
				// color.
				option |= 0x80002000;
				this.window.setStatusBarColor(Color.TRANSPARENT);
			}

			// Both branches add the same stable fullscreen layout flags and differ only in status
			// bar color: transparent, or a fixed color.
			if (this.transparent) {
				option |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
				this.window.setStatusBarColor(Color.TRANSPARENT);
			} else {
				option |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
				this.window.setStatusBarColor(Color.parseColor("#34394b"));
			}

			if (this.navTransparent) {
				option |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
				this.window.setNavigationBarColor(Color.TRANSPARENT);
			}

			this.window.getDecorView().setSystemUiVisibility(option);
		}

	}

	public static void setDarkModeView(Activity activity, boolean isdark) {
		// Replaces the whole visibility instead of OR-ing into it, so flags set earlier, such as
		// hide-navigation from setMarshmallowStatusBar, are dropped;
		// SYSTEM_UI_FLAG_LIGHT_STATUS_BAR gives dark status bar icons.
		View decor = activity.getWindow().getDecorView();
		if (isdark) {
			decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		} else {
			decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
	}

	public static void setDarkMode(Activity activity, boolean isdark) {
		// Does nothing below API 19 or for a ROM type other than the three cases; the booleans
		// returned by the two reflective helpers are discarded.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			switch (RomUtils.getRomType()) {
			case RomUtils.ROM_MIUI:
				setMiuiStatusBarDarkMode(activity, isdark);
				break;
			case RomUtils.ROM_FLYME:
				setMeizuStatusBarDarkMode(activity, isdark);
				break;
			case RomUtils.ROM_ANDROID_M:
				setDarkModeView(activity, isdark);
				break;
			default:
				break;
			}
		}
	}

	public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean darkmode) {
		Window window = activity.getWindow();

		// A null window or any failed reflective step returns false before the platform flag is
		// tried.
		if (window != null) {
			Class clazz = window.getClass();
			try {
				Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
				Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
				int darkModeFlag = field.getInt(layoutParams);
				Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
				if (darkmode) {
					setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);//状态栏黑色字体
				} else {
					setExtraFlags.invoke(window, 0, darkModeFlag);//清除黑色字体
				}
			} catch (Exception e) {
				return false;
			}
			try {
				// On API 23 and up, when RomUtils.supportsSystemDarkMode is true, the platform
				// visibility is replaced as in setDarkModeView; a failure here is ignored and true
				// is still returned.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && RomUtils.supportsSystemDarkMode()) {
					if (darkmode) {
						activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
					} else {
						activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
					}
				}
			} catch (Exception e) {
			}
			return true;
		} else {
			return false;
		}

	}

	private static boolean setMeizuStatusBarDarkMode(Activity activity, boolean darkmode) {
		boolean result = false;

		if (activity != null) {
			try {
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
				Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");

				darkFlag.setAccessible(true);
				meizuFlags.setAccessible(true);
				// getInt(null) works because the flag is static, while meizuFlags belongs to each
				// attributes instance; setAttributes makes the window take the change, and result
				// becomes true only after that succeeds.
				int bit = darkFlag.getInt(null);
				int value = meizuFlags.getInt(lp);
				if (darkmode) {
					value |= bit;
				} else {
					value &= ~bit;
				}
				meizuFlags.setInt(lp, value);
				activity.getWindow().setAttributes(lp);
				result = true;
			} catch (Exception e) {

			}
		}

		return result;
	}

	/**
	 * Holds the settings for apply: every flag defaults to false, and a null view skips padding.
	 * The window setters are private, so only createBuilder supplies a window.
	 */
	public static final class Builder {
		private Window window;
		private View view;
		private boolean dark = false;
		private boolean transparent = false;
		private boolean navTransparent = false;

		public Builder() {
		}

		public StatusBarUtil.Builder setView(@Nullable View view) {
			this.view = view;
			return this;
		}

		private StatusBarUtil.Builder setWindow(@NonNull Window window) {
			this.window = window;
			return this;
		}

		private StatusBarUtil.Builder setActivity(@NonNull Activity activity) {
			this.window = activity.getWindow();
			return this;
		}

		private Builder setDialog(@NonNull Dialog dialog) {
			this.window = dialog.getWindow();
			return this;
		}

		public StatusBarUtil.Builder setDark(boolean dark) {
			this.dark = dark;
			return this;
		}

		public StatusBarUtil.Builder setTransparent(boolean transparent) {
			this.transparent = transparent;
			return this;
		}

		public StatusBarUtil.Builder setNavTransparent(boolean navTransparent) {
			this.navTransparent = navTransparent;
			return this;
		}

		/**
		 * Every call builds a fresh StatusBarUtil from the current settings and reruns the whole
		 * sequence, so a builder can be changed and applied again.
		 */
		public void apply() {
			(new StatusBarUtil(this.window, this.dark, this.transparent, this.navTransparent, this.view)).applyStatusBar();
		}
	}
}
