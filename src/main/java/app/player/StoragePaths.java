/*
 * Defines relative directory names for audio, video, images, lyrics, logs, config and crash
 * output, built with File.separator so they match the running platform. Most are bare names with
 * no separator, while IMAGE_SUBPATH starts with one and AUDIO_CACHE_DIR and VIDEO_TEMP_DIR span
 * two levels, e.g. video/temp on Android.
 */
package app.player;

import java.io.File;

public class StoragePaths {

	/** 音频缓存目录 */
	public static final String AUDIO_CACHE_DIR = "cache" + File.separator + "audio";

	/** 图片存储路径 */
	public static final String IMAGE_SUBPATH = File.separator + "image";

	/** 音频目录 */
	public static final String AUDIO_DIR = "audio";

	/** 视频目录 */
	public static final String VIDEO_DIR = "video";

	/** 临时文件目录 */
	public static final String TEMP_DIR = "temp";

	/** 视频临时缓存目录 */
	public static final String VIDEO_TEMP_DIR = VIDEO_DIR + File.separator + TEMP_DIR;

	/** 缓存目录 */
	public static final String CACHE_DIR = "cache";

	/** 歌手目录 */
	public static final String SINGER_DIR = "singer";

	/** 歌词目录 */
	public static final String LYRICS_DIR = "lyrics";

	/** 日志目录 */
	public static final String LOGCAT_DIR = "logcat";

	/** 配置目录 */
	public static final String CONFIG_DIR = "config";

	public static final String CRASH_DIR = "crash";
}
