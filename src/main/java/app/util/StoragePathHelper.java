package app.util;

import android.content.Context;

import com.zallanor.edu.utils.FileUtils;

import java.io.File;

/**
 * Paths of the app's files by folder name ("audio", "temp", "cache", see app.player.StoragePaths),
 * all under the app's file root (com.zallanor.edu.utils.FileUtils.getRootDir). Folders are created
 * when missing.
 */
public class StoragePathHelper {

	/**
	 * The folder dir/sub under the root, ending with a separator; sub may be "" for dir itself.
	 * e.g. getDirPath(ctx, "cache", "") gives ".../lessons/cache/".
	 */
	public static String getDirPath(Context context, String dir, String sub) {
		File folder = new File(FileUtils.getRootDir(context), dir);
		// A null or empty sub gives the folder dir itself.
		if (sub != null && sub.length() > 0) {
			folder = new File(folder, sub);
		}
		// Missing folders are created as a side effect of asking for the path.
		if (!folder.exists()) {
			folder.mkdirs();
		}
		// The trailing separator lets getPath append a file name directly.
		return folder.getAbsolutePath() + File.separator;
	}

	/**
	 * The file fileName in folder dir under the root (the file itself need not exist), e.g.
	 * getPath(ctx, "audio", uid + ".mp3").
	 */
	public static String getPath(Context context, String dir, String fileName) {
		// This creates the folder dir if it is missing, but never the file.
		return getDirPath(context, dir, "") + fileName;
	}
}
