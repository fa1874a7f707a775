/*
 * Process-wide singleton that keeps the activities passed to add and remove, pauses the shared
 * player when the timer runs out, and restarts the main activity with an exit extra.
 */
package com.zallanor.edu.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zallanor.edu.MainActivity1;
import com.zallanor.edu.utils.Constants;

import app.media.PlayerController;

import java.util.LinkedList;
import java.util.List;

/**
 * <p>
 * 提供了一系列对当前Activity栈的管理，记录管理着所有Activity
 */
public class TimerController {
	private static TimerController instance;
	private List<Activity> activities;

	private TimerController() {
		activities = new LinkedList<>();
	}

	/**
	 * 单例模式
	 */
	public static TimerController getInstance() {
		// Created on the first call, without locking.
		if (instance == null) {
			instance = new TimerController();
		}
		return instance;
	}

	/**
	 * 添加活动
	 */
	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	/**
	 * 移除活动
	 */
	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * The sleep timer has run out: playback pauses.
	 */
	public void stop(Context context) {
		// Pauses rather than stops the player.
		PlayerController.getInstance(context).pause();
	}

	/**
	 * 开始主活动
	 */
	public void startMainActivity(Context context) {
		Intent intent = new Intent(context, MainActivity1.class);
		// Starting an activity from a context that isn't an activity needs the new task flag.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra(Constants.KEY_IS_EXIT, true);
		context.startActivity(intent);
	}
}
