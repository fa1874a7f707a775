/*
 * Finds which of a set of Android permissions are still missing, asks for them through
 * PermissionActivity, and reports the outcome to a PermissionCallback. Callers set the permissions
 * and the callback, then call requestPermissions. Below API 23 every permission is reported
 * granted without a check. Otherwise the ungranted names are kept in deniedPermissions, this
 * object registers as the activity's listener, and the activity starts in a new task.
 * onPermissionResult then calls onDenied with the names not granted, or onGranted with the full
 * requested list.
 */
package com.sdk.base.module.permission;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Call setPermissions before requestPermissions; with no permissions set, the ungranted check
 * iterates over null.
 */
public class PermissionRequester implements PermissionActivity.PermissionResultListener {

	private Context context;
	private String[] deniedPermissions;
	private String[] permissions;

	private PermissionCallback callback;

	public PermissionRequester(Context context) {
		this.context = context;
	}

	private void notifyDenied(List<String> notGrantedPermissions) {
		if(callback != null){
			callback.onDenied(notGrantedPermissions);
		}
	}

	private void notifyAllGranted() {
		if(callback != null){
			// Reports the whole requested array, including permissions that were already held
			// before the request.
			callback.onGranted(Arrays.asList(permissions));
		}
	}
	
	@SuppressLint("NewApi")
	private static String[] getUngrantedPermissions(Context context, String... permissions) {
		// Returns an empty array when every permission is already granted, which
		// requestPermissions treats as success.
		List<String> list = new ArrayList<String>(1);
		for (String permission : permissions) {
			if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				list.add(permission);
			}
		}
		return list.toArray(new String[list.size()]);
	}
	
	@SuppressLint("NewApi")
	public void requestPermissions() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			notifyAllGranted();
		} else {
			deniedPermissions = getUngrantedPermissions(context, permissions);
			if (deniedPermissions.length > 0) {
				PermissionActivity.setResultListener(this);
				Intent intent = new Intent(context, PermissionActivity.class);
				intent.putExtra("KEY_INPUT_PERMISSIONS", deniedPermissions);
				// Needed because the stored Context need not be an Activity, and starting an
				// activity from a non-Activity context requires a new task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else {
				notifyAllGranted();
			}
		}
	}

	public void setCallback(PermissionCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onPermissionResult(String[] permissions, int[] grantResults) {
		List<String> notGrantedPermissions = new ArrayList<String>();
		// An interrupted request answers with empty arrays: none of the asked permissions was granted.
		if (grantResults.length == 0) {
			notGrantedPermissions.addAll(Arrays.asList(deniedPermissions));
		}
		for (int i=0; i<permissions.length; i++) {
			if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
				notGrantedPermissions.add(permissions[i]);
			}
		}

		// Example: asking for CAMERA and READ_CONTACTS with results {GRANTED, DENIED} gives
		// onDenied([READ_CONTACTS]).
		if (notGrantedPermissions.isEmpty()) {
			notifyAllGranted();
		} else {
			notifyDenied(notGrantedPermissions);
		}
	}

	public void setPermissions(String... permissions) {
		this.permissions = permissions;
	}

}
