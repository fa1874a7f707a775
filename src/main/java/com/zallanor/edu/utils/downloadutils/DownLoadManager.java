/*
 * Keeps an in-memory list of DownloadTask objects, each identified by its material id, and hands
 * them a five-thread pool with a 2000-slot queue. addTask creates and starts a task only when no
 * task with that id exists. A shared CompleteListener drops a task from the list when it reports
 * completion; start, stop, info and listener calls then find tasks by id and act on the first
 * match. One listener kept under the key "public" is attached to every task, including later ones,
 * while "private" listeners are attached to single tasks. The class also deletes downloaded files
 * and any folder extracted beside them.
 */
package com.zallanor.edu.utils.downloadutils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zallanor.edu.model.DownLoadMaterial;
import com.zallanor.edu.utils.FileUtils;
import com.zallanor.edu.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownLoadManager {
	private Context context;
	private ArrayList<DownloadTask> tasks = new ArrayList<DownloadTask>();
	private ThreadPoolExecutor threadPool;
	private final int maxTasks = 5;
	private SharedPreferences sharedPreferences;
	private DownloadTask.CompleteListener taskListener = null;
	private DownLoadListener listener;
	private boolean downloadEnabled = true;

	public DownLoadManager(Context context) {
		this.context = context;
		init(context);
	}

	private void init(Context context) {
		threadPool = new ThreadPoolExecutor(maxTasks, maxTasks, 30,
				TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(2000));
		taskListener = new DownloadTask.CompleteListener() {
			@Override
			public void onComplete(String materialId) {
				// Removes only the first task whose id matches; the break also stops the loop from
				// reading past the end after the removal shrinks the list.
				int index = 0;
				int size = tasks.size();
				for (index = 0; index < size; index++) {
					DownloadTask t = tasks.get(index);
					if (t.getMaterialId().equals(materialId)) {
						tasks.remove(t);
						break;
					}
				}
			}
		};
	}

	public void setDownloadEnabled(boolean enabled) {
		// Only a switch from disabled to enabled marks every existing task resumable; disabling
		// leaves current tasks as they are and affects only tasks made later by addTask.
		if (!downloadEnabled && enabled) {
			int size = tasks.size();
			for (int i = 0; i < size; i++) {
				DownloadTask t = tasks.get(i);
				t.setResumable(true);
			}
		}
		downloadEnabled = enabled;
	}

	/**
	 * @return 0 if a task for the material already exists, 1 if a new task was started
	 */
	public int addTask(DownLoadMaterial material, int fileCategory) {
		int flag = 1;

		// A missing id is replaced by the material name, so the name then serves as the key for
		// duplicates and lookups; this changes the caller's object.
		if (material.getMaterialId() == null) {
			material.setMaterialId(material.getMaterialName());
		}
		int type = checkTaskState(material.getMaterialId(),
				material.getMaterialName(), material.getMaterialLocalPath(),
				fileCategory);

		// default shares case 0 and returns checkTaskState's value unchanged, which is 0 for an
		// existing id or 1 for a new task.
		switch (type) {
		default:
		case 0:
			flag = type;
			break;
		case 1:
			DownLoadMaterial download = null;
			if (material == null) {
				download = new DownLoadMaterial();
				download.setProgress(0);
				download.setTotalprogress(0);
				download.setMaterialId(material.getMaterialId());
				download.setMaterialName(material.getMaterialName());
				download.setMaterialPath(material.getMaterialPath());
			} else {
				download = material;
			}

			// Without a local path, the file location comes from FileUtils.getCategoryFileIfNamed
			// for the category and name.
			if (material.getMaterialLocalPath() == null) {
				File file = FileUtils.getCategoryFileIfNamed(context,
						fileCategory, material.getMaterialName());
				download.setMaterialLocalPath(file.getAbsolutePath());
			} else {
				download.setMaterialLocalPath(material.getMaterialLocalPath());
			}

			// The resumable flag mirrors downloadEnabled at creation time; the task is started
			// before the public listener is attached and before it enters the list.
			DownloadTask task = new DownloadTask(context, download, 
					threadPool, downloadEnabled, true);
			task.setCompleteListener(taskListener);
			if (downloadEnabled) {
				task.setResumable(true);
			} else {
				task.setResumable(false);
			}

			task.start();
			task.addListener("public", listener);

			tasks.add(task);
			flag = 1;
			break;
		}
		return flag;
	}

	private int checkTaskState(String materialid, String materialName,
			String saveFile, int category) {
		// Returns 0 as soon as any task has the same material id, otherwise 1; an empty list
		// yields 1.
		int retval = 1;
		int index = 0;
		int size = tasks.size();

		for (index = 0; index < size; index++) {
			DownloadTask task = tasks.get(index);
			if (task.getMaterialId().equals(materialid)) {
				retval = 0;
				break;
			}
		}
		return retval;
	}

	public void removeTask(DownLoadMaterial material) {
		int index = 0;
		int size = tasks.size();
		// A matching task is destroyed and dropped and the method returns there, so the local file
		// is deleted only when no task had this id.
		for (index = 0; index < size; index++) {
			DownloadTask mTask = tasks.get(index);
			if (mTask.getMaterialId().equals(material.getMaterialId())) {
				mTask.destroy();
				tasks.remove(mTask);
				return;
			}
		}
		deleteLocalFile(material);
	}

	public void deleteLocalFile(DownLoadMaterial material) {
		File file = new File(material.getMaterialLocalPath());
		if (file.exists()) {
			String fileAbsolutePath = file.getAbsolutePath();
			file.delete();
			// For archives, the extracted folder beside the file is removed too: /x/a.zip removes
			// /x/a, and /x/a with no dot in its name removes /x/a1.
			if (FileUtils.isCompressedFile(material.getMaterialPath())) {
				String path = null;
				if (fileAbsolutePath.lastIndexOf(".") < fileAbsolutePath.lastIndexOf(File.separator)) {
					path = fileAbsolutePath + "1";
				} else {
					path = fileAbsolutePath.substring(0,
							fileAbsolutePath.lastIndexOf("."));
				}
				FileUtils.deleteRecursively(new File(path));
			}
		}
	}
	
	/**
	 * 删除已下载的资源
	 */
	public void deleteFile(String fileId, String path) {
		// Unlike deleteLocalFile, the archive check uses this path itself, and the extracted
		// folder is the path without its last extension, e.g. /x/a.zip removes /x/a.
		File file = new File(path);
		if (file.exists()) {
			file.delete();
			String fileAbsolutePath = file.getAbsolutePath();
			if (FileUtils.isCompressedFile(path)) {
				String decompPath = fileAbsolutePath.substring(0, fileAbsolutePath.lastIndexOf("."));
				FileUtils.deleteRecursively(new File(decompPath));
			}
		}
	}

	public ArrayList<String> getMaterialIds() {
		ArrayList<String> materialIds = new ArrayList<String>();
		int size = tasks.size();
		for (int i = 0; i < size; i++) {
			DownloadTask t = tasks.get(i);
			materialIds.add(t.getMaterialId());
		}
		return materialIds;
	}

	public ArrayList<DownloadFileInfo> getTaskInfos() {
		ArrayList<DownloadFileInfo> fileInfos = new ArrayList<DownloadFileInfo>();
		int size = tasks.size();
		for (int i = 0; i < size; i++) {
			DownloadTask t = tasks.get(i);
			DownLoadMaterial material = t.getMaterial();
			// Field mapping: file path carries the material id, selected carries whether the task
			// is downloading, and sizes come from total and current progress.
			DownloadFileInfo fileInfo = new DownloadFileInfo();
			fileInfo.setFileName(material.getMaterialName());
			fileInfo.setSelected(t.isDownloading());
			fileInfo.setFilePath(material.getMaterialId());
			fileInfo.setFileSize(material.getTotalprogress());
			fileInfo.setDownloadedSize(material.getProgress());
			fileInfos.add(fileInfo);
		}
		return fileInfos;
	}

	public void startTask(String fileId) {
		int size = tasks.size();
		for (int i = 0; i < size; i++) {
			DownloadTask t = tasks.get(i);
			if (t.getMaterialId().equals(fileId)) {
				t.start();
				break;
			}
		}
	}

	public void stopTask(String fileId) {
		int size = tasks.size();
		for (int i = 0; i < size; i++) {
			DownloadTask t = tasks.get(i);
			if (t.getMaterialId().equals(fileId)) {
				t.stop();
				break;
			}
		}
	}

	public void startAllTasks() {
		LogUtils.debug("startAllTasktasklist==" + tasks.size());
		int size = tasks.size();
		for (int i = 0; i < size; i++) {
			DownloadTask t = tasks.get(i);
			t.start();
		}
	}

	public void stopAllTasks() {
		int size = tasks.size();
		for (int i = 0; i < size; i++) {
			DownloadTask t = tasks.get(i);
			t.stop();
		}
	}

	public void setTaskListener(String fileId, DownLoadListener downLoadListener) {
		int size = tasks.size();
		for (int i = 0; i < size; i++) {
			DownloadTask t = tasks.get(i);
			if (t.getMaterialId().equals(fileId)) {
				t.addListener("private",
						downLoadListener);
				break;
			}
		}
	}

	public void setListener(DownLoadListener listener) {
		this.listener = listener;
		int size = tasks.size();
		for (int i = 0; i < size; i++) {
			DownloadTask t = tasks.get(i);
			t.addListener("public", listener);
		}
	}

	public void pauseTask(String fileId) {
		// Pausing only detaches the listener registered under "private"; the task itself is not
		// stopped.
		DownloadTask task = findTask(fileId);
		if (task != null) {
			task.removeListener("private");
		}
	}

	public void pauseAllTasks() {
		// Detaches the public listener from current tasks, but the listener field stays set, so
		// tasks added later still receive it.
		int size = tasks.size();
		for (int i = 0; i < size; i++) {
			DownloadTask t = tasks.get(i);
			t.removeListener("public");
		}

	}

	public boolean isTaskDownloading(String fileId) {
		boolean retval = false;
		DownloadTask task = findTask(fileId);
		if (task != null) {
			retval = task.isDownloading();
		}
		return retval;
	}

	private DownloadTask findTask(String fileId) {
		DownloadTask task = null;
		for (int i = 0; i < tasks.size(); i++) {
			DownloadTask temp = tasks.get(i);
			// A null id matches nothing and returns null, because the null check comes before
			// equals.
			if (fileId != null && fileId.equals(temp.getMaterialId())) {
				task = temp;
				break;
			}
		}
		return task;
	}

	public DownloadFileInfo getTaskInfo(String fileId) {
		// Null when no task has the id or the task has no material; sizes are mapped as in
		// getTaskInfos.
		DownloadFileInfo fileInfo = null;
		DownloadTask task = findTask(fileId);
		if (task != null) {
			DownLoadMaterial material = task.getMaterial();
			if (material != null) {
				fileInfo = new DownloadFileInfo();
				fileInfo.setFileName(material.getMaterialName());
				fileInfo.setSelected(task.isDownloading());
				fileInfo.setFilePath(material.getMaterialId());
				fileInfo.setDownloadedSize(material.getProgress());
				fileInfo.setFileSize(material.getTotalprogress());
			}
		}
		return fileInfo;
	}
}
