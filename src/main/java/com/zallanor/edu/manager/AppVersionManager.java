/*
 * Compares the server's version number in an UpdateInformation with the installed version code
 * and, when the server is newer, shows a forced or an optional update dialog. Confirming opens a
 * progress dialog and starts a background thread that streams the APK to a file. That thread posts
 * progress and an install request to mHandler, which runs on the thread that built this object.
 * Installation reads the same file name back, checks its package name and signature set against
 * the running app, and hands it to the system installer. The listener hears of a forced update
 * that was dismissed unconfirmed or whose download failed with an IOException.
 */
package com.zallanor.edu.manager;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.zallanor.edu.R;
import com.zallanor.edu.model.UpdateInformation;
import com.zallanor.edu.utils.CacheUtils;
import com.zallanor.edu.utils.Constants;
import com.zallanor.edu.utils.FileUtils;
import com.zallanor.edu.utils.LogUtils;
import com.zallanor.edu.views.AllAlertDialog;

import comment.ApiUrls;
import comment.HttpCallback;
import comment.HttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import okhttp3.Request;

/**
 * APP更新检测类
 */
public class AppVersionManager {

	/**
	 * Used as the context for dialogs, package lookups, files and the install intent; each dialog
	 * step returns early while it is finishing.
	 */
	private Activity activity;
	/**
	 * Supplies the server version number and name, the force flag, the download URL and the
	 * message; the version name also forms the APK file name.
	 */
	UpdateInformation updateInfo;
	/**
	 * Optional; every call site checks it for null before use.
	 */
	private UpdateDialogListener callback;

	/**
	 * 构造APP版本管理器
	 * 
	 * @param activity
	 * @param updateInfo
	 *            对象包含最新版本号，下载地址，更新描述等信息。
	 */
	public AppVersionManager(Activity activity, UpdateInformation updateInfo) {
		this.activity = activity;
		this.updateInfo = updateInfo;
	}

	/**
	 * 对外暴露接口，检查APP是否需要更新
	 */
	public void checkUpdate() {
		// isUpdate also records its outcome in the cache, so that write happens even when no
		// dialog follows.
		if (isUpdate()) {
			if (updateInfo.isForce()) {
				showForceUpdateDialog();
			} else {
				showOptionalUpdateDialog();
			}
		}
	}

	/**
	 * 
	 * @param callback
	 *            注册监听器
	 */
	public void setCallback(UpdateDialogListener callback) {
		this.callback = callback;
	}

	/**
	 * 强制更新
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private void showForceUpdateDialog() {
		// On a finishing activity nothing is shown and no callback fires.
		if (activity.isFinishing()) {
			return;
		}
		new AllAlertDialog(activity).builder().setTitle("软件更新")
				.setMsg(updateInfo.getUpgradeInfo())
				.setPositiveButton("更新", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Set before the download starts so the dismiss listener below can tell a
						// confirmed close from any other; without it, a close after confirming
						// would also report a cancellation.
						updateConfirmed = true;
						startDownload();
					}
				}).setOnDissMiss(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						// The forced dialog has no negative button, so any dismissal without
						// confirming counts as a cancelled update.
						if (updateConfirmed == false && callback != null) {
							callback.onUpdateCancelled();
						}
					}
				}).show();
	}

	public boolean isUpdate() {
		boolean isUpdate;
		// 获取应用版本号
		int versionCode = getVersionCode(activity);
		// 比较版本号
		if (updateInfo.getServerVersionNo() > versionCode) {
			CacheUtils.putBoolean(activity, Constants.KEY_IS_UPDATE, true);
			isUpdate = true;
		} else {
			CacheUtils.putBoolean(activity, Constants.KEY_IS_UPDATE, false);
			isUpdate = false;
		}
		return isUpdate;
	}

	public static int getVersionCode(Context context) {
		// Stays 0 if the package lookup fails, so then any positive server version counts as
		// newer.
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
	public static String getVersionName(Context context) {
	    // Returned as an empty string if the lookup fails.
	    String versionName = "";
	    try {
	        versionName = context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionName;
	    } catch (PackageManager.NameNotFoundException e) {
	        e.printStackTrace();
	    }
	    return versionName;
	}

	/**
	 * 是否选择更新
	 */
	private void showOptionalUpdateDialog() {
		LogUtils.log("TAG", "isFinishing=" + activity.isFinishing());
		if (activity.isFinishing()) {
			return;
		}
		new AllAlertDialog(activity).builder().setTitle("软件更新")
				.setMsg(updateInfo.getUpgradeInfo())
				.setPositiveButton("现在更新", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// No flag is set here because the optional dialog has no dismiss listener
						// that reads one.
						startDownload();
					}
				}).setNegativeButton("稍后更新", new View.OnClickListener() {
					// The later button reports nothing; optional updates never reach the listener.
					@Override
					public void onClick(View v) {
					}
				}).show();
	}

	/**
	 * 下载最新版本
	 */
	private void startDownload() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.soft_updating);

		View v = LayoutInflater.from(activity).inflate(R.layout.softupdate_progress, null);
		// Kept in a field so mHandler can update it when MSG_PROGRESS arrives.
		progressBar = v.findViewById(R.id.update_progress);
		builder.setView(v);

		// Only optional updates get a cancel button; a forced download can't be stopped from this
		// dialog.
		if (!updateInfo.isForce()) {

			// Cancelling sets downloadCancelled, which the download loop reads after writing each
			// buffer, so it stops at the next chunk and ends without sending MSG_INSTALL.
			builder.setNegativeButton(R.string.soft_update_cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int i) {
							dialog.dismiss();
							// 设置取消状态
							downloadCancelled = true;
						}
					});
		}
		progressDialog = builder.create();
		// The dialog and the thread start only together; on a finishing activity neither runs.
		if (activity.isFinishing() == false) {
			progressDialog.show();
			startDownloadThread();
		}
	}

	private void startDownloadThread() {
		new DownloadThread().start();
	}

	/**
	 * Written on the UI thread by the cancel button and read by the download thread.
	 */
	private boolean downloadCancelled = false;
	/**
	 * 下载进度
	 */
	private int progress;
	/**
	 * The two message codes mHandler understands: progress repaints the bar from the progress
	 * field, install calls installApk.
	 */
	private static final int MSG_PROGRESS = 1;
	private static final int MSG_INSTALL = 2;
	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that
	 * constructs this manager; the download thread reaches the views and the installer through it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_PROGRESS:
				progressBar.setProgress(progress);
				break;
			case MSG_INSTALL:
				installApk();
				break;
			default:
				break;
			}
		}
	};

	// Use thread to download apk
	private class DownloadThread extends Thread {

		@Override
		public void run() {
			try {
				// Without mounted external storage nothing is downloaded and the thread goes
				// straight to dismissing the dialog.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {

					URL url = new URL(updateInfo.getUpdateUrl());
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.connect();
					int fileSize = conn.getContentLength();
					InputStream is = conn.getInputStream();
					// The name is "lessons" plus the server version name plus ".apk"; installApk
					// rebuilds the same name, so the two must change together.
					File file = FileUtils.getCategoryFileIfNamed(activity,
							FileUtils.CATEGORY_APK, "lessons"
									+ updateInfo.getServerVersionName()
									+ ".apk");

					FileOutputStream fos = new FileOutputStream(file);
					int count = 0;
					// Reads in 1024-byte chunks, sending one progress message per chunk.
					byte[] buf = new byte[1024];
					do {
						int numread = is.read(buf);
						count += numread;
						// download progress
						progress = (int) (((float) count / fileSize) * 100);
						mHandler.sendEmptyMessage(MSG_PROGRESS);
						// A read returning -1 or 0 ends the download and queues the install on
						// mHandler.
						if (numread <= 0) {
							// download success
							mHandler.sendEmptyMessage(MSG_INSTALL);
							break;
						}
						fos.write(buf, 0, numread);
					} while (!downloadCancelled);// click cancel stop download
					fos.close();
					is.close();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				// A forced update that cannot be downloaded ends as one the user did not take.
				if (updateInfo.isForce() && callback != null) {
					// Posted so the listener runs on mHandler's thread rather than the download
					// thread.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onUpdateCancelled();
						}
					});
				}
			}
			// cancel download then close dialog
			progressDialog.dismiss();
		}
	}

	private ProgressBar progressBar;
	/**
	 * Built in startDownload and dismissed when the download thread ends, whether it finished, was
	 * cancelled or failed.
	 */
	private Dialog progressDialog;
	/**
	 * Set only by the forced dialog's confirm button.
	 */
	private boolean updateConfirmed;

	/**
	 * 下载完毕后自动安装新的版本
	 */
	private void installApk() {
		File savedFile = FileUtils.getCategoryFileIfNamed(activity,
				FileUtils.CATEGORY_APK,
				"lessons" + updateInfo.getServerVersionName() + ".apk");
		// An absent file ends the install without any message.
		if (!savedFile.exists()) {
			return;
		}
		// A file whose package name or signatures differ from the running app is deleted instead
		// of installed.
		if (!isSignedAsInstalledApp(savedFile)) {
			savedFile.delete();
			return;
		}
		/**
		 * 判断版本大于等于7.0的方式
		 */
		Intent install = new Intent(Intent.ACTION_VIEW);
		Uri contentUri;
		String CONTETNT_TYPE = "application/vnd.android.package-archive";
		// From Android 7.0 a file URI can't be handed to another app, so a FileProvider content
		// URI with a read grant is used; the authority string must match a provider declared for
		// the app.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
			contentUri = FileProvider.getUriForFile(activity,
					"com.zallanor.edu.fileProvider", savedFile);
			install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		} else {// 小于7.0
			contentUri = Uri.fromFile(savedFile);
			// Older versions use a plain file URI and start the installer in a new task.
			install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		install.setDataAndType(contentUri, CONTETNT_TYPE);

		// 跳转到安装新版本的页面
		activity.startActivity(install);
	}

	/**
	 * 校验下载的安装包与当前应用包名及签名一致
	 */
	private boolean isSignedAsInstalledApp(File apkFile) {
		PackageManager pm = activity.getPackageManager();
		PackageInfo archiveInfo = pm.getPackageArchiveInfo(
				apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		// A file the package manager can't parse yields null and is rejected.
		if (archiveInfo == null
				|| !activity.getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo installedInfo = pm.getPackageInfo(
					activity.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] expected = installedInfo.signatures;
			Signature[] actual = archiveInfo.signatures;
			if (expected == null || actual == null || expected.length == 0
					|| actual.length == 0) {
				return false;
			}
			// Compared as sets, so order doesn't matter: signatures {A, B} against {B, A} match,
			// while {A} against {A, B} does not.
			return new HashSet<Signature>(Arrays.asList(expected))
					.equals(new HashSet<Signature>(Arrays.asList(actual)));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 强制更新对话框关闭且未选择更新时的回调
	 */
	public interface UpdateDialogListener {
		/**
		 * Reached from the forced dialog's dismiss without confirming, or from a forced download
		 * that hit an IOException.
		 */
		public void onUpdateCancelled();
	}

	/**
	 * 将本版本的版本号、版本描述上报给服务器
	 * 
	 * @param context
	 * @param tag
	 *            网络请求TAG
	 */
	public static void reportVersionInfo(Context context, Object tag) {
		// Sends the installed version code and name as the latest version, with the force flag off
		// and fixed URL, message and vendor fields; every outcome is only logged.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("serverVersionNo", getVersionCode(context));
		params.put("serverVersionName", getVersionName(context));
		params.put("isForce", false);
		params.put("updateUrl", "http://www.update-host.example/download/app.apk");
		params.put("upgradeInfo", "检测到新版本,请立即更新");
		params.put("vendor", "android");
		HttpClient.post(ApiUrls.SET_LAST_VERSION_URL, tag, params,
				new HttpCallback() {
					@Override
					public void onSuccess(String string) {
						LogUtils.log("TAG", "setUpdateInfoResponse="+ string);
					}

					@Override
					public void onServerError(String errorString) {
						LogUtils.log("TAG", "setUpdateInfonFail="+ errorString);
					}

					@Override
					public void onRequestError(Request request, Exception e) {
						LogUtils.log("TAG", "setUpdateInfoInfoonError="+ e.getMessage());
					}
				});
	}
}
