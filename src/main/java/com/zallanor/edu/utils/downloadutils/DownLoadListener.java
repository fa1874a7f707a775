/*
 * Callback contract for download events on a DownLoadMaterial: start (optionally flagged as
 * paused), stop (optionally flagged as cancelled), and removal.
 */
package com.zallanor.edu.utils.downloadutils;

import com.zallanor.edu.model.DownLoadMaterial;

public interface DownLoadListener {

	public void onStart(DownLoadMaterial download, boolean paused);

	public void onStart(DownLoadMaterial download);

	public void onStop(DownLoadMaterial download, boolean cancelled);

	public void onStop(DownLoadMaterial download);

	public void onRemove(DownLoadMaterial download);
}
