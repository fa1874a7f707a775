/*
 * Android service that owns the single DownLoadManager in a static field, so other code reaches it
 * through getDownLoadManager rather than by binding, since onBind returns null. The manager is
 * created in onCreate and recreated in onStart if missing; onDestroy stops every task and clears
 * the field, after which the getter returns null.
 */
package com.zallanor.edu.utils.downloadutils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zallanor.edu.utils.LogUtils;

public class DownLoadServiceMaterial extends Service {

	private static DownLoadManager manager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public static DownLoadManager getDownLoadManager() {
		LogUtils.debug("downLoadManager=" + manager);
		return manager;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtils.debug("downLoadManageronCreate");
		manager = new DownLoadManager(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtils.debug("downLoadManagerondestroy");
		manager.stopAllTasks();
		manager = null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		LogUtils.debug("downLoadManageronStart");
		if (manager == null) {
			manager = new DownLoadManager(this);
		}
	}
}
