/*
 * Adds media buttons to the call and headphone handling. The filter adds the button action at high
 * priority, and onReceive turns a released key into one player call and consumes the broadcast.
 * Every other action goes to the parent.
 */
package com.zallanor.edu.play.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;

import app.media.PlayerController;

/**
 * Below Lollipop, where there is no media session: besides the call and headphone pauses of
 * MediaControlReceiver it takes the media-button broadcasts (play, pause, play/pause or the
 * headset button, next, previous, stop) and hands them to the player.
 */
public class PhoneV4Receiver extends MediaControlReceiver {

    public PhoneV4Receiver(Context context) {
        super(context);
    }

    @Override
    protected IntentFilter createFilter() {
        IntentFilter filter = super.createFilter();
        filter.addAction(Intent.ACTION_MEDIA_BUTTON);
        // SYSTEM_HIGH_PRIORITY is 1000, so 999 places this receiver as early as an app may in the
        // ordered media-button broadcast.
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY - 1);
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // A press sends a down event and an up event; acting only on up runs each press once.
            if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                handleKey(event.getKeyCode());
            }
            // This runs for every button intent, including unknown keys and down events, so
            // receivers after this one never see them; abortBroadcast only takes effect on an
            // ordered broadcast.
            if (isOrderedBroadcast()) {
                abortBroadcast();
            }
            return;
        }
        super.onReceive(context, intent);
    }

    private void handleKey(int keyCode) {
        PlayerController controller = PlayerController.getInstance(context);
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                controller.play();
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                controller.pause();
                break;
            // The single headset button toggles: it pauses while playing and plays otherwise.
            case KeyEvent.KEYCODE_HEADSETHOOK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                if (controller.isPlaying()) {
                    controller.pause();
                } else {
                    controller.play();
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                controller.playNext(false);
                break;
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                controller.playPrevious();
                break;
            case KeyEvent.KEYCODE_MEDIA_STOP:
                controller.stop();
                break;
            default:
                break;
        }
    }
}
