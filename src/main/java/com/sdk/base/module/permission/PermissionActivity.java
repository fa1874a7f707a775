/*
 * Hosts a runtime permission request whose result goes to one statically held listener. A caller
 * registers the listener first, then starts the activity with the permission names in the
 * "KEY_INPUT_PERMISSIONS" extra. onCreate asks the system with request code 1, and the result
 * callback forwards the arrays, clears the listener and finishes.
 */
package com.sdk.base.module.permission;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;

public class PermissionActivity extends Activity {

	private static PermissionResultListener resultListener;

	public static void setResultListener(PermissionResultListener listener) {
		resultListener = listener;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String[] permissions = getIntent().getStringArrayExtra("KEY_INPUT_PERMISSIONS");
		if (permissions == null) {
			// With no permission array the activity closes at once and no listener is told.
			finish();
		} else {
			// 系统版本已由调用方判断，这里只在有监听时发起请求
			if (resultListener != null) {
				requestPermissions(permissions, 1);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if(resultListener != null){
			resultListener.onPermissionResult(permissions, grantResults);
		}
		// Cleared after each result so the next request needs a fresh registration.
		resultListener = null;
		finish();
	}

	protected interface PermissionResultListener{
		void onPermissionResult(String[] permissions, int[] grantResults);
	}
}
