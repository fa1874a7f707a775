/*
 * Keeps the player's settings and play queue in one lazily created shared instance. Plain settings
 * such as repeat, shuffle, volume, speed, index and mode live only in memory, and their setters
 * return the instance so calls can be chained. The queue is read through AudioLoader on first
 * access and rewritten in full on each set. The last folder and the current audio are kept as
 * cache strings, the audio as JSON, so they outlive the process.
 */
package app.player;

import android.text.TextUtils;

import com.zallanor.edu.MyApp;
import com.zallanor.edu.play.entity.AudioInfo;
import com.zallanor.edu.play.entity.TimerInfo;
import com.zallanor.edu.utils.CacheUtils;
import com.zallanor.edu.utils.Constants;
import com.zallanor.edu.utils.JsonUtils;

import app.db.local.AudioLoader;

import app.util.Diagnostics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AudioPlayerManager {

	private static AudioPlayerManager INSTANCE;

	private static byte[] LOCK = new byte[0];

	public static AudioPlayerManager getInstance() {
		if (null == INSTANCE)
			INSTANCE = new AudioPlayerManager();

		return INSTANCE;
	}


	/**
	 * 获取Null安全的单例
	 */
	public static AudioPlayerManager requireInstance() {
		// Falls back to getInstance when nothing exists yet, so the result is never null and is
		// the same object getInstance returns.
		if (null == INSTANCE) {
			getInstance();
		}

		return INSTANCE;
	}

	private boolean isRepeatAll;
	private boolean isShuffle;
	private boolean isSingleRepeat;
	private boolean isAutoNext;
	private boolean isShowLyrics;
	public static final int DEFAULT_VOLUME = 30;
	public static final int MAX_VOLUME = 100;
	private int volume = DEFAULT_VOLUME;

	private int speed;
	private boolean isPlaybackEnabled = true;

	public boolean isRepeatAll() {
		return isRepeatAll;
	}

	public AudioPlayerManager setRepeatAll(boolean repeatAll) {
		isRepeatAll = repeatAll;
		return this;
	}

	public boolean isShuffle() {
		return isShuffle;
	}

	public AudioPlayerManager setShuffle(boolean shuffle) {
		isShuffle = shuffle;
		return this;
	}

	public boolean isSingleRepeat() {
		return isSingleRepeat;
	}

	public AudioPlayerManager setSingleRepeat(boolean singleRepeat) {
		isSingleRepeat = singleRepeat;
		return this;
	}

	public boolean isAutoNext() {
		return isAutoNext;
	}

	public AudioPlayerManager setAutoNext(boolean autoNext) {
		isAutoNext = autoNext;
		return this;
	}

	public boolean isShowLyrics() {
		return isShowLyrics;
	}

	public AudioPlayerManager setShowLyrics(boolean showLyrics) {
		isShowLyrics = showLyrics;
		return this;
	}

	public int getVolume() {
		return volume;
	}

	public AudioPlayerManager setVolume(final int volume) {
		this.volume = volume;
		return this;
	}

	public int getSpeed() {
		return speed;
	}

	public AudioPlayerManager setSpeed(int speed) {
		this.speed = speed;
		return this;
	}

	public boolean isPlaybackEnabled() {
		return isPlaybackEnabled;
	}

	public AudioPlayerManager setPlaybackEnabled(boolean playbackEnabled) {
		isPlaybackEnabled = playbackEnabled;
		return this;
	}

	/**
	 * These are set by callers and are not derived from audioList; nothing in this class keeps
	 * them in step with the queue.
	 */
	private int currentIndex, totalCount, mode;

	public int getCurrentIndex() {
		return currentIndex;
	}

	public AudioPlayerManager setCurrentIndex(int index) {
		this.currentIndex = index;
		return this;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public AudioPlayerManager setTotalCount(final int total) {
		this.totalCount = total;
		return this;
	}

	public int getMode() {
		return mode;
	}

	public AudioPlayerManager setMode(int mode) {
		this.mode = mode;
		return this;
	}

	private String lastFolder = "";

	/**
	 * Reads the cache entry under KEY_PLAY_HASH, not the lastFolder field, so a value saved in an
	 * earlier run is still returned.
	 */
	public String getLastFolder() {
		return CacheUtils.getString(MyApp.getAppContext(), Constants.KEY_PLAY_HASH);
	}

	public AudioPlayerManager setLastFolder(final String lastFolder) {
		this.lastFolder = lastFolder;
		CacheUtils.putString(MyApp.getAppContext(), Constants.KEY_PLAY_HASH, lastFolder);
		return this;
	}

	private TimerInfo timerInfo;

	public TimerInfo getTimerInfo() {
		return timerInfo;
	}

	public void setTimerInfo(TimerInfo timerInfo) {
		this.timerInfo = timerInfo;
	}

	private int playMode = 0;

	public int getPlayMode() {
		return playMode;
	}

	public AudioPlayerManager setPlayMode(int playMode) {
		this.playMode = playMode;
		return this;
	}

	private List<AudioInfo> audioList;


	public List<AudioInfo> getReversedAudioList() {
		if (null == audioList) {
			loadAudioList();
		}

		// Reverses the held list itself rather than a copy, so getAudioList sees the new order too
		// and a second call restores it; e.g. [A, B, C] becomes [C, B, A], then [A, B, C] again.
		Collections.reverse(audioList);

		return audioList;
	}

	public List<AudioInfo> getAudioList() {
		if (null == audioList) {
			loadAudioList();
		}

		return audioList;
	}

	/**
	 * 清空当前播放音乐列表
	 */
	public void clearAudioList() {
		// Empties the held list in place, so anyone sharing it sees it empty, and getAudioList
		// then returns it without reloading; stored rows are deleted even if no list was loaded.
		if (null != audioList) {
			audioList.clear();
		}
		AudioLoader.deleteAll(MyApp.getAppContext());
	}

	public AudioPlayerManager setAudioList(List<AudioInfo> audioList) {
		// Reading the size first means a null list throws here, before the field or storage
		// changes.
		Diagnostics.logListSize(audioList.size());

		// Keeps the caller's list object, so later edits by the caller show up here but reach
		// storage only on the next setAudioList.
		this.audioList = audioList;
		saveAudioList(this.audioList);
		return this;
	}

	private void loadAudioList() {
		List<AudioInfo> infos = AudioLoader.queryAll(MyApp.getAppContext());
		if (null == infos) {
			this.audioList = new ArrayList<>();
		} else {
			this.audioList = infos;
		}

		Diagnostics.logListSize(audioList.size());
	}

	private void saveAudioList(final List<AudioInfo> audioList) {
		// Deleting first makes storage hold exactly the new list rather than the old rows plus the
		// new ones.
		AudioLoader.deleteAll(MyApp.getAppContext());
		AudioLoader.insertAll(MyApp.getAppContext(), audioList, false);
	}

	public void setCurrentAudio(AudioInfo audioInfo) {
		// A null audio is stored as an empty string, which getCurrentAudio turns back into null.
		CacheUtils.putString(MyApp.getAppContext(), Constants.KEY_CUR_AUDIO_INFO, audioInfo == null ? "" : JsonUtils.toJson(audioInfo));
	}

	public AudioInfo getCurrentAudio() {
		String content = CacheUtils.getString(MyApp.getAppContext(), Constants.KEY_CUR_AUDIO_INFO);
		return TextUtils.isEmpty(content) ? null : JsonUtils.fromJson(content, AudioInfo.class);
	}
}
