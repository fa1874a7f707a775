/*
 * Receives a permission request's outcome: the denied names, or the granted ones.
 */
package com.sdk.base.module.permission;

import java.util.List;

public interface PermissionCallback {

	void onDenied(List<String> denied);

	void onGranted(List<String> granted);

}
