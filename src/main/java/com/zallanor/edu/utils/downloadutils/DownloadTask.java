/*
 * Downloads one material's remote file over HTTP into its local path on an executor thread,
 * resuming from the saved byte count with a Range request when the local file still exists. The
 * worker thread updates the shared size counters and posts status codes to a Handler, which sets
 * the material's status and calls the registered listeners and the completion listener on the
 * handler's thread. start() queues a worker only when none is active; stop() pauses it, and
 * destroy() cancels it and deletes the local file and any extracted copy. Failed attempts are
 * retried up to maxRetries times only for resumable tasks.
 */
package com.zallanor.edu.utils.downloadutils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zallanor.edu.model.DownLoadMaterial;
import com.zallanor.edu.utils.FileUtils;
import com.zallanor.edu.utils.LogUtils;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * The download task
 */
public class DownloadTask {
	/**
	 * Status codes double as Handler message codes; STATUS_IDLE marks a start request and is
	 * stored on the material as STATUS_DOWNLOADING.
	 */
	public static final int STATUS_IDLE = 0;
	public static final int STATUS_PAUSED = 1;
	public static final int STATUS_DOWNLOADING = 2;
	public static final int STATUS_FAILED = 3;
	public static final int STATUS_COMPLETED = 4;
	public static final int STATUS_CANCELLED = 5;
	public static final int STATUS_STOPPED = 6;

	private DownLoadMaterial material;
	private final Context context;
	private ThreadPoolExecutor executor;

	private CompleteListener completeListener;
	/**
	 * Listeners keyed by caller id, so adding again under the same id replaces the earlier
	 * listener.
	 */
	private HashMap<String, DownLoadListener> callbacks;

	/**
	 * When false, a pause or failure resets downloadedSize to 0 and progress is never copied back
	 * to the material by saveProgress().
	 */
	private boolean resumable = false;

	/**
	 * Non-null while a worker is queued or running; start() and stop() use it as the
	 * active-download guard, and the worker clears it when it finishes or gives up.
	 */
	private DownloadThread downloadThread;
	/**
	 * Total bytes expected; below 1 means unknown, which makes the worker size the file from the
	 * response's Content-Length.
	 */
	private long fileSize = 0;
	/**
	 * Bytes already in the local file, which is also the write offset and the Range start when
	 * resuming.
	 */
	private long downloadedSize = 0;

	/**
	 * Attempts by the current worker; setting it to maxRetries ends the run loop, which the
	 * success, pause, cancel and non-resumable failure paths do.
	 */
	private int retryCount = 0;
	private int maxRetries = 3;

	private boolean downloading = false;
	boolean finished;

	public interface CompleteListener {
		public void onComplete(String materialId);
	}

	/**
	 * Seeds the counters from the material's stored total and progress; with saveProgress set, the
	 * current count is written back at once, but only for a resumable task.
	 */
	public DownloadTask(Context context, DownLoadMaterial materialInfo, ThreadPoolExecutor executor, boolean resumable,
			boolean saveProgress) {
		this.context = context;
		this.resumable = resumable;
		this.executor = executor;
		this.fileSize = materialInfo.getTotalprogress();
		this.downloadedSize = materialInfo.getProgress();
		this.callbacks = new HashMap<String, DownLoadListener>();
		this.material = materialInfo;
		if (saveProgress)
			saveProgress();
	}

	public String getMaterialId() {
		return material.getMaterialId();
	}

	/**
	 * Resets retries and posts STATUS_IDLE so listeners get onStart before any bytes arrive, then
	 * queues a fresh worker; a second call while one is active does nothing.
	 */
	public void start() {
		if (downloadThread == null) {
			retryCount = 0;
			downloading = true;
			handler.sendEmptyMessage(STATUS_IDLE);
			downloadThread = new DownloadThread();
			executor.execute(downloadThread);
		}
	}

	/**
	 * pause() stops the read loop and posts STATUS_PAUSED; remove() drops the worker from the
	 * executor's queue if it has not begun running.
	 */
	public void stop() {
		if (downloadThread != null) {
			downloading = false;
			downloadThread.pause();
			executor.remove(downloadThread);
			downloadThread = null;
		}
	}

	/**
	 * A null callback unregisters the id rather than storing null.
	 */
	public void addListener(String id, DownLoadListener callback) {
		if (callback == null) {
			removeListener(id);
		} else {
			callbacks.put(id, callback);
		}
	}

	public void removeListener(String id) {
		if (callbacks.containsKey(id)) {
			callbacks.remove(id);
		}
	}

	public void setCompleteListener(CompleteListener listener) {
		this.completeListener = listener;
	}

	/**
	 * Cancelling posts no status, because cancel() clears the handler's pending messages before
	 * the local file is deleted.
	 */
	public void destroy() {
		if (downloadThread != null) {
			downloadThread.cancel();
			downloadThread = null;
		}
		File file = new File(material.getMaterialLocalPath());
		if (file.exists()) {
			file.delete();
			String uncomfile = file.getAbsolutePath();
			if (FileUtils.isCompressedFile(material.getMaterialPath())) {
				// For a compressed source the extracted copy sits at the local path minus its last
				// extension, e.g. "/x/a.zip" gives "/x/a"; a name with no dot gives "/x/a1".
				String olduncompressionpath = uncomfile.lastIndexOf(".") > uncomfile.lastIndexOf(File.separator)
						? uncomfile.substring(0, uncomfile.lastIndexOf(".")) : uncomfile + "1";
				FileUtils.deleteRecursively(new File(olduncompressionpath));
			}
		}
	}

	public boolean isDownloading() {
		return downloading;
	}

	/**
	 * Copies the live byte count onto the material before returning it, so each notify method
	 * hands listeners current progress.
	 */
	public DownLoadMaterial getMaterial() {
		material.setProgress(this.downloadedSize);
		return this.material;
	}

	public void setResumable(boolean resumable) {
		this.resumable = resumable;
	}

	private void saveProgress() {
		if (resumable)
			material.setProgress(this.downloadedSize);
	}

	private void notifyStarted() {
		if (!callbacks.isEmpty()) {
			for (DownLoadListener callback : callbacks.values()) {
				callback.onStart(getMaterial());
			}
		}
	}

	/**
	 * Progress updates reuse onStart's two-argument form, passing whether progress is kept.
	 */
	private void notifyProgress() {
		if (!callbacks.isEmpty()) {
			for (DownLoadListener callback : callbacks.values()) {
				callback.onStart(getMaterial(), resumable);
			}
		}
	}

	/**
	 * A non-resumable pause discards the byte count before listeners read it through
	 * getMaterial().
	 */
	private void notifyPaused() {
		if (!resumable) {
			this.downloadedSize = 0;
		}
		if (!callbacks.isEmpty()) {
			for (DownLoadListener callback : callbacks.values()) {
				callback.onStop(getMaterial(), resumable);
			}
		}
	}

	private void notifyFailed() {

		if (!callbacks.isEmpty()) {
			for (DownLoadListener callback : callbacks.values()) {
				callback.onStop(getMaterial());
			}
		}
	}

	/**
	 * Listeners get onRemove first, then the complete listener gets the material id.
	 */
	private void notifyCompleted() {

		if (!callbacks.isEmpty()) {
			for (DownLoadListener callback : callbacks.values()) {
				callback.onRemove(getMaterial());
			}
		}
		if (completeListener != null) {
			completeListener.onComplete(material.getMaterialId());
		}
	}

	// Applies status changes to the material and notifies listeners on the handler's thread
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			if (message.what == STATUS_IDLE) {
				material.setStatus(STATUS_DOWNLOADING);
				notifyStarted();
			} else if (message.what == STATUS_PAUSED) {
				material.setStatus(STATUS_PAUSED);
				notifyPaused();
			} else if (message.what == STATUS_DOWNLOADING) {
				material.setStatus(STATUS_DOWNLOADING);
				notifyProgress();
			} else if (message.what == STATUS_FAILED) {
				material.setStatus(STATUS_FAILED);
				notifyFailed();
			} else if (message.what == STATUS_COMPLETED) {
				LogUtils.debug("saveDownLoadInfo=TASK_SUCCESS");
				material.setStatus(STATUS_COMPLETED);
				notifyCompleted();
			}
		}
	};

	/**
	 * Replaces the file at the local path with the one FileUtils.getCategoryFileIfNamed gives for type and name,
	 * creating parent folders; returns whether the rename worked.
	 */
	public boolean moveFile(int type) {
		LogUtils.debug("renameFile==" + material.getMaterialLocalPath());
		File orgifile = new File(material.getMaterialLocalPath());
		if (orgifile.exists()) {
			orgifile.delete();
		}
		File olefile = FileUtils.getCategoryFileIfNamed(context, type, material.getMaterialName());
		LogUtils.debug("renameFileolefile==" + olefile.getAbsolutePath());
		String localpath = material.getMaterialLocalPath();
		// The parent folder is the text before the last '/', e.g. "/x/y/a.pdf" gives "/x/y".
		String dir = localpath.substring(0, localpath.lastIndexOf("/"));
		File folder = new File(dir);
		if (!folder.exists())
			folder.mkdirs();
		// renameTo reports failure by returning false rather than throwing.
		return olefile.renameTo(orgifile);
	}

	class DownloadThread extends Thread {

		private URL url;
		private InputStream inputStream;
		private RandomAccessFile outputFile;
		private HttpURLConnection connection;

		/**
		 * Last percent reported; starting at -1 lets the first chunk post an update even at 0%.
		 */
		private int progress = -1;
		/**
		 * Volatile because pause() and cancel() set it from another thread while the read loop
		 * polls it.
		 */
		private volatile boolean running = true;

		public DownloadThread() {
		}

		@Override
		public void run() {
			while (retryCount < maxRetries) {
				try {
					LogUtils.debug("TAGsaveDownLoadInfo--downloadtimes==" + retryCount + "fileSize=" + fileSize);
					// A file already fully present is reported as downloading at 100% and the
					// worker exits without connecting.
					if (downloadedSize == fileSize && fileSize > 0) {
						downloading = false;
						Message downloading = new Message();
						downloading.what = STATUS_DOWNLOADING;
						downloading.arg1 = 100;
						handler.sendMessage(downloading);
						retryCount = maxRetries;
						downloadThread = null;
						return;
					}
					url = new URL(material.getMaterialPath());
					connection = (HttpURLConnection) url.openConnection();
					// Identity encoding keeps Content-Length and byte offsets in terms of the raw
					// file, so sizes and Range offsets line up.
					connection.setRequestProperty("Accept-Encoding", "identity");
					connection.setConnectTimeout(5000);
					connection.setReadTimeout(10000);

					// Unknown size: prepareFile() reads Content-Length and preallocates the file;
					// otherwise the existing file is resumed.
					if (fileSize < 1) {
						prepareFile();
					} else {
						File file = new File(material.getMaterialLocalPath());
						if (file.exists()) {
							outputFile = new RandomAccessFile(file.getAbsolutePath(), "rwd");
							outputFile.seek(downloadedSize);

							// Asks only for the remainder, e.g. 1500 bytes saved sends
							// "bytes=1500-", which is written from the offset the file was just
							// seeked to. A server that ignores the range answers 200 with the
							// whole body, which is written from the start.
							connection.setRequestProperty("Range", "bytes=" + downloadedSize + "-");
							if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
								outputFile.seek(0);
								downloadedSize = 0;
							}
						} else {
							// Size known but the file is gone: restart from zero and size it again
							// from this response.
							fileSize = 0;
							downloadedSize = 0;
							saveProgress();
							prepareFile();
						}
					}
					inputStream = connection.getInputStream();

					byte[] buffer = new byte[4096];
					int bytesRead = -1;
					// The running check stops the loop after at most one more read once pause() or
					// cancel() runs.
					while ((bytesRead = inputStream.read(buffer)) != -1 && running) {
						outputFile.write(buffer, 0, bytesRead);
						downloadedSize += bytesRead;

						// Whole-number percent, e.g. 1,024,000 of 4,096,000 bytes gives 25; an
						// update is posted only when it rises.
						int progress = (int) ((downloadedSize * 100) / fileSize);

						if (progress > this.progress) {
							this.progress = progress;
							handler.sendEmptyMessage(STATUS_DOWNLOADING);
						}
					}
					// Only an exact match with fileSize counts as done; a paused or short stream
					// leaves the status unchanged.
					if (downloadedSize == fileSize) {
						LogUtils.debug("下载完成");

						handler.sendEmptyMessage(STATUS_COMPLETED);
						downloadThread = null;
						downloading = false;
					}
					// A pass that reaches here ends the retry loop whether or not the file
					// completed.
					retryCount = maxRetries;
				} catch (Exception e) {
					// With running false the task was paused or cancelled, so the exception only
					// ends the loop and posts no failure.
					if (running) {
						// Resumable tasks loop again from the current downloadedSize; after the
						// last try, progress is saved and STATUS_FAILED is posted.
						if (resumable) {
							retryCount++;
							if (retryCount >= maxRetries) {
								if (fileSize > 0)
									saveProgress();
								executor.remove(downloadThread);
								downloadThread = null;
								downloading = false;
								handler.sendEmptyMessage(STATUS_FAILED);
							}
						} else {
							downloadedSize = 0;
							retryCount = maxRetries;
							downloading = false;
							downloadThread = null;
							handler.sendEmptyMessage(STATUS_FAILED);
						}
					} else {
						retryCount = maxRetries;
					}
					e.printStackTrace();
				} finally {
					// Each resource is closed in its own try so one failing close does not skip
					// the others.
					try {
						if (connection != null) {
							connection.disconnect();
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					try {
						if (inputStream != null) {
							inputStream.close();
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					try {
						if (outputFile != null) {
							outputFile.close();
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}

		/**
		 * Runs on the caller's thread from stop(); saves progress only once the size is known,
		 * then posts STATUS_PAUSED.
		 */
		public void pause() {
			running = false;
			retryCount = maxRetries;
			if (fileSize > 0)
				saveProgress();
			handler.sendEmptyMessage(STATUS_PAUSED);
		}

		/**
		 * Drops every pending status message so no listener hears from a destroyed task.
		 */
		public void cancel() {
			running = false;
			retryCount = maxRetries;
			handler.removeCallbacksAndMessages(null);
		}

		/**
		 * Preallocates the local file to Content-Length and records the size on the material; a
		 * length of 0 or -1 (unknown) leaves fileSize and outputFile untouched.
		 */
		private void prepareFile() throws Exception {
			long length = connection.getContentLength();
			if (length > 0) {
				File localFile = new File(material.getMaterialLocalPath());
				outputFile = new RandomAccessFile(localFile.getAbsolutePath(), "rwd");
				outputFile.setLength(length);
				material.setTotalprogress(length);
				fileSize = length;
				if (running)
					saveProgress();
			}
		}

	}
}
