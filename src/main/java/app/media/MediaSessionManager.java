/*
 * Publishes the audio player's state to Android's media session so that system controls and
 * headset buttons can drive playback. The constructor builds a callback that forwards play, pause,
 * next and previous to PlayerController, then initSession creates and activates the session with
 * those four actions enabled. updatePlaybackState and updateMetadata push the play state, position
 * and track details taken from PlayerController and AudioPlayerManager. release detaches the
 * callback and frees the session. Every public method does nothing unless the device runs above
 * Lollipop, that is API 22 and up.
 */
package app.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import app.player.AudioPlayerManager;

import com.zallanor.edu.play.entity.AudioInfo;
import com.zallanor.edu.play.service.AudioPlayerService;
import com.zallanor.edu.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class MediaSessionManager {
    private static final String SESSION_TAG = "MediaSessionManager";

    private MediaSessionCompat session;
    private MediaSessionCompat.Callback callback;
    private PlaybackStateCompat.Builder playbackState;
    private AudioPlayerService service;

    public MediaSessionManager(AudioPlayerService service) {
        // The callback only reads this.service when a transport event fires, which happens after
        // the assignment below has set it, so building it before that assignment is harmless.
        this.callback = new MediaSessionCompat.Callback() {
            @Override
            public void onPlay() {
                super.onPlay();
                PlayerController.getInstance(MediaSessionManager.this.service).play();

            }

            @Override
            public void onPause() {
                super.onPause();
                PlayerController.getInstance(MediaSessionManager.this.service).pause();

            }

            @Override
            public void onSkipToNext() {
                super.onSkipToNext();
                PlayerController.getInstance(MediaSessionManager.this.service).playNext(false);
            }

            @Override
            public void onSkipToPrevious() {
                super.onSkipToPrevious();
                PlayerController.getInstance(MediaSessionManager.this.service).playPrevious();
            }

        };
        this.service = service;
        initSession();

    }

    public void initSession() {
        // The check is strictly greater than Lollipop, so API 21 and below get no session and
        // session stays null, which release tests for.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            try {
                session = new MediaSessionCompat(service, SESSION_TAG);
                // These flags let the session receive hardware media buttons and system transport
                // controls, which reach the callback set below.
                session.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
                // The builder is kept in a field so that updatePlaybackState can reuse the same
                // action set and change only the state and position.
                playbackState = new PlaybackStateCompat.Builder()
                        .setActions(PlaybackStateCompat.ACTION_PLAY |
                                PlaybackStateCompat.ACTION_PLAY_PAUSE |
                                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS |
                                PlaybackStateCompat.ACTION_SKIP_TO_NEXT);

                session.setPlaybackState(playbackState.build());
                session.setCallback(callback);
                session.setActive(true);
            } catch (Exception e) {
                // A failure while creating the session is only logged, so the constructor still
                // returns normally.
                LogUtils.log("initSessionTAG","e.get="+e.getMessage());
            }
        }
    }
    public void updatePlaybackState(int progress) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // Only STATE_PAUSE maps to STATE_PAUSED; any other value from getPlayState is reported
            // as STATE_PLAYING.
            int state = PlayerController.getInstance(service).getPlayState() == PlayerController.STATE_PAUSE ? PlaybackStateCompat.STATE_PAUSED : PlaybackStateCompat.STATE_PLAYING;

            // The progress is passed as the position, and 1 is passed as the playback speed,
            // meaning normal speed.
            playbackState.setState(state,
                    progress, 1);
            session.setPlaybackState(playbackState.build());
        }
    }

    public void updateMetadata() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {

            try {
                MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
                // When no audio is current, nothing is published and the session keeps its
                // previous metadata.
                AudioInfo current_info = AudioPlayerManager.getInstance().getCurrentAudio();
                if (current_info != null) {
                    builder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, current_info.getTimetableName());
                    builder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, current_info.getTimetableDesc());
                    builder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, current_info.getDuration());
                    // The cover is fetched over the network on the calling thread, so this method
                    // returns only after the download and decode finish or fail.
                    Bitmap bitmap = loadBitmap(current_info.getCourseLogoUrl());
                    // Without a cover (not downloaded or not decoded) the rest is still published.
                    if (bitmap != null) {
                        LogUtils.log("TAG","bitmap"+bitmap.getByteCount());
                        builder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART,bitmap);
                    }
                    session.setMetadata(builder.build());
                }
            } catch (Exception e) {
                // Errors while reading the audio info or building the metadata are logged and
                // dropped, leaving the earlier metadata in place.
                LogUtils.log("updateLocMsgTAG","e.get="+e.getMessage());

            }
        }
    }

    /**
     * Returns null on a malformed URL or an I/O error.
     */
    private Bitmap loadBitmap(String url) {
        Bitmap bitmap = null;
        URL imageUrl = null;
        try {
            imageUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();

            InputStream is = conn.getInputStream();
            // decodeStream returns null when the bytes are not a decodable image, and the caller
            // treats that like a missing cover.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    public void release() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (session != null) {
                // Clearing the callback first stops transport events from reaching
                // PlayerController while the session is torn down.
                session.setCallback(null);
                session.setActive(false);
                session.release();
            }
        }
    }
}
