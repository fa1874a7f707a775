/*
 * Holds a local file's path, name, total and downloaded byte counts and a selection flag, and
 * derives a whole-number percent and a lowercase extension from them.
 */
package com.zallanor.edu.utils.downloadutils;

public class DownloadFileInfo {
private	String filePath;// 存放文件在本地的路径
private	String fileName;// 文件名称
private long fileSize = 0;// 文件大小
private long downloadedSize = 0;// 文件的下载大小
private	boolean selected;
public boolean isSelected() {
	return selected;
}
public void setSelected(boolean selected) {
	this.selected = selected;
}
/**
 * Integer percent, truncated down: 250 of 1000 bytes gives 25; a zero size returns 0 instead of
 * dividing by zero.
 */
public int getProgress() {
    if (fileSize == 0) {
        return 0;
    } else {
        return (int) (downloadedSize * 100 / fileSize);
    }
}
public String getFilePath() {
	return filePath;
}
public void setFilePath(String filePath) {
	this.filePath = filePath;
}
public String getFileName() {
	return fileName;
}
public void setFileName(String fileName) {
	this.fileName = fileName;
}
/**
 * Returns the lowercased suffix from the last dot, dot included, e.g. "Notes.PDF" gives ".pdf";
 * null when the name is null or has no dot.
 */
public String getType() {
	String mType = null;
    if (fileName != null) {
        String name = fileName.toLowerCase();
        if (name.contains(".")) {
        	mType = name.substring(name.lastIndexOf("."), name.length());
        }
    }
	return mType;
}
public long getFileSize() {
	return fileSize;
}
public void setFileSize(long fileSize) {
	this.fileSize = fileSize;
}
public long getDownloadedSize() {
	return downloadedSize;
}
public void setDownloadedSize(long downloadedSize) {
	this.downloadedSize = downloadedSize;
}

}
