/*
 * Keeps media playback in step with audio focus. When focus is lost while the shared
 * PlayerController is playing or loading, it stops playback and remembers that; when focus
 * returns, it plays the current audio again. The call-state listener and the outgoing-call
 * receiver only log what they see. onBind returns null, so the service runs only when started.
 */
package com.zallanor.edu.manager;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import app.media.PlayerController;
import app.player.AudioPlayerManager;

import com.zallanor.edu.MyApp;

/**
 * Registers an outgoing-call receiver and a call-state listener and requests audio focus on
 * creation. onDestroy undoes the two registrations and abandons the focus.
 */
public class PhoneListenService extends Service {
	public static final String ACTION = "com.zallanor.edu.manager.PhoneListenService";
	private static final String tag = "PhoneListenService";
	private OutgoingCallReceiver outgoingCallReceiver;
	private TelephonyManager telephonyManager;
	private CallStateListener callStateListener;
	private AudioManager mAudioManager = null;
	/**
	 * True only between a focus loss that stopped playback here and the next focus gain, so a gain
	 * resumes only what this listener stopped.
	 */
	private boolean playPausedByFocus = false;

	@Override
	public void onCreate() {
		outgoingCallReceiver = new OutgoingCallReceiver();
		registerReceiver(outgoingCallReceiver, new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL));

		telephonyManager = (TelephonyManager) this
				.getSystemService(TELEPHONY_SERVICE);
		callStateListener = new CallStateListener();
		telephonyManager.listen(callStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);
		// Focus is requested once, for the music stream, when the service is created.
		requestAudioFocus();
		super.onCreate();
	}

	private void requestAudioFocus() {
		mAudioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
		mAudioManager.getMode();

		// 请求音频焦点
		mAudioManager.requestAudioFocus(focusChangeListener,
				AudioManager.STREAM_MUSIC,
				// Request permanent focus.
				AudioManager.AUDIOFOCUS_GAIN);
	}

	private AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
		@Override
		public void onAudioFocusChange(int focusChange) {
			Log.d(tag, "focusChange----------" + focusChange);
			// Any other value, including a transient loss, is treated as a loss.
			if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
				// 恢复音乐播放
				if (playPausedByFocus) {
					playPausedByFocus = false;
					Log.d(tag, "playResume()" + focusChange);
					PlayerController
							.getInstance(MyApp.getAppContext())
							.play(AudioPlayerManager.requireInstance()
									.getCurrentAudio(), false);
				}
			} else {
				// 失去焦点
				if (PlayerController.getInstance(MyApp.getAppContext()).getPlayState() == PlayerController.STATE_PLAYING
						|| PlayerController.getInstance(MyApp.getAppContext()).getPlayState() == PlayerController.STATE_LOADING) {
					playPausedByFocus = true;
					Log.d(tag, "playPause()" + focusChange);

					// Playback is stopped rather than paused; resuming calls play again with the
					// current audio from AudioPlayerManager.
					PlayerController.getInstance(MyApp.getAppContext()).stop();
				}
			}
		}
	};

	public PhoneListenService() {

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		// Each registration made in onCreate is undone only if its object exists.
		if (telephonyManager != null && callStateListener != null) {
			telephonyManager.listen(callStateListener,
					PhoneStateListener.LISTEN_NONE);
		}
		if (outgoingCallReceiver != null) {
			unregisterReceiver(outgoingCallReceiver);
		}
		if (mAudioManager != null) {
			mAudioManager.abandonAudioFocus(focusChangeListener);
		}
		super.onDestroy();
	}

	class OutgoingCallReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// For an outgoing-call broadcast the result data holds the dialled number; here it is
			// only logged.
			String number = getResultData();
			Log.i(tag, "outPhone:" + number);
		}
	}

	private class CallStateListener extends PhoneStateListener {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			super.onCallStateChanged(state, incomingNumber);
			Log.d(tag, "state" + state);
			// Each state is only logged; playback reacts to focus changes, not to these states.
			switch (state) {
			case TelephonyManager.CALL_STATE_IDLE:
				try {
					Log.v(tag, "空闲状态");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case TelephonyManager.CALL_STATE_RINGING:

				try {
					Log.v(tag, "铃响状态");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK:
				try {
					Log.v(tag, "通话状态");
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

}
