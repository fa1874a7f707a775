/*
 * Drives the lesson player through Phone the way a user would. Lessons start from a course's
 * lesson list, and the playbar on the main screen opens ActPlay. Each test checks both what the
 * screens show and the state of the newest MediaPlayer the app created, which the create listener
 * set in setUp collects. Time passes in real time through phone.run, or all at once in idle, which
 * lets minutes of playback and the sleep timer go by quickly. Some tests reach into singletons and
 * services through private field names, so they break if those names change.
 */
package com.zallanor.edu.play.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.zallanor.edu.MainActivity1;
import com.zallanor.edu.R;
import com.zallanor.edu.manager.PhoneListenService;
import com.zallanor.edu.study.activity.CourseDetailFragment;
import com.zallanor.edu.utils.CacheUtils;
import com.zallanor.edu.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.db.local.AudioLoader;
import app.media.PlayerController;
import app.player.AudioPlayerManager;
import com.zallanor.edu.play.entity.AudioInfo;
import com.zallanor.edu.play.service.AudioPlayerService;
import host.Phone;

import static com.zallanor.edu.play.activity.PlayScreens.playLesson;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: the player from the course list, the playbar and ActPlay. */
@RunWith(RobolectricTestRunner.class)
public class ActPlayTest {
    /**
     * Titles as the screens show them. The player shows lesson 1 as 03:00 long and lesson 2 as
     * 04:00, lengths the MediaPlayer device takes from the seed's durations.
     */
    private static final String COURSE = "零基础英语口语";
    private static final String LESSON_1 = "第1讲 问候与介绍";
    private static final String LESSON_2 = "第2讲 点餐与购物";

    private Phone phone;
    /**
     * The same object the backend keeps for this user, so server-side changes such as likes can be
     * read straight from it.
     */
    private JSONObject user;
    /** The MediaPlayers the app made, as the device sees them. */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
        user = phone.signIn("听众");
        // Each MediaPlayer the app constructs adds its shadow here, in creation order; device()
        // relies on that order.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /**
     * State of the most recently created MediaPlayer; throws if the app has made none yet.
     */
    private ShadowMediaPlayer.State device() {
        return players.get(players.size() - 1).getState();
    }

    /** The course detail pages open on the main screen. */
    private static int courseDetails(MainActivity1 main) {
        int count = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CourseDetailFragment) count++;
        }
        return count;
    }

    /** The play position ActPlay shows, in seconds. */
    private int seconds() {
        // Parses the shown mm:ss text, e.g. "02:35" gives 2 * 60 + 35 = 155; any other format
        // throws.
        String[] shown = phone.text(R.id.play_progresstime).split(":");
        return Integer.parseInt(shown[0]) * 60 + Integer.parseInt(shown[1]);
    }

    /**
     * Moves the main looper's clock forward by the whole time at once, then runs the phone 300 ms
     * in real time so that started activities and services are followed.
     */
    private void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        phone.run(300);
    }

    /** Plays lesson 1 from the course's lesson list and opens the player from the playbar. */
    private ActPlay openPlayerOnLesson1() {
        MainActivity1 main = phone.startMain();
        playLesson(phone, COURSE, LESSON_1);
        phone.tap(main.findViewById(R.id.playbar));
        // runUntil returns whatever is on top once time is up, so the cast fails if ActPlay never
        // opened.
        return (ActPlay) phone.runUntil(ActPlay.class, 5000);
    }

    @Test
    public void lessonPlaysInPlaybarAndPlayerPausesResumesAndGoesOn() {
        MainActivity1 main = phone.startMain();
        playLesson(phone, COURSE, LESSON_1);
        assertEquals(ShadowMediaPlayer.State.STARTED, device());
        assertTrue(main.findViewById(R.id.playbar).isShown());
        assertEquals(LESSON_1, phone.text(R.id.playbar_audioname));

        phone.tap(main.findViewById(R.id.playbar));
        ActPlay play = (ActPlay) phone.runUntil(ActPlay.class, 5000);
        // Gives ActPlay time to fill in the lesson's name and length before they are read.
        phone.run(500);
        assertEquals(LESSON_1, phone.text(R.id.play_name));
        assertEquals("03:00", phone.text(R.id.play_progressmaxtime));
        int at = seconds();
        idle(Duration.ofSeconds(10));
        // Ten seconds of looper time must move the shown position by 10 or 11 seconds; the extra
        // second covers rounding and the run after idle.
        assertTrue(seconds() - at >= 10 && seconds() - at <= 11);

        phone.tap(R.id.play_pause);
        // A pause must reach both the controller and the MediaPlayer, and swap the pause button
        // for the play button.
        assertEquals(PlayerController.STATE_PAUSE, PlayerController.getInstance(play).getPlayState());
        assertEquals(ShadowMediaPlayer.State.PAUSED, device());
        assertTrue(play.findViewById(R.id.play_play).isShown());
        at = seconds();
        idle(Duration.ofSeconds(10));
        assertEquals(at, seconds());

        phone.tap(R.id.play_play);
        assertEquals(ShadowMediaPlayer.State.STARTED, device());
        assertTrue(play.findViewById(R.id.play_pause).isShown());
        at = seconds();
        phone.tap(R.id.play_back15);
        // Checked within 1 s of at - 15, since playback goes on while the tap is handled.
        assertTrue(Math.abs(seconds() - (at - 15)) <= 1);

        phone.tap(R.id.play_next);
        // The next lesson loads a new source, so the test waits until it plays again before
        // reading the title and the 04:00 length.
        PlayScreens.waitUntilPlaying(phone);
        assertEquals(LESSON_2, phone.text(R.id.play_name));
        assertEquals("04:00", phone.text(R.id.play_progressmaxtime));

        // the list button goes back to the course the lesson belongs to
        phone.tap(R.id.play_list);
        // The same MainActivity1 instance must come back on top, not a new one.
        assertTrue(phone.runUntil(MainActivity1.class, 3000) == main);
        phone.run(1000);
        // Two detail pages: the one playLesson opened plus the one the list button opened for the
        // lesson's course.
        assertEquals(2, courseDetails(main));
        assertEquals(LESSON_2, phone.text(R.id.playbar_audioname));
        phone.tap(R.id.playbar_pause);
        assertEquals(ShadowMediaPlayer.State.PAUSED, device());
    }

    /** The media session shows the lesson, also when the course's cover can't be had. */
    @Test
    public void mediaSessionShowsLessonWithoutCover() {
        // Gives the course a cover name that can't be loaded.
        JSONObject course = phone.backend.seed.getJSONArray("courses").getJSONObject(0); // COURSE
        course.put("logo", "missing.png");
        try {
            phone.startMain();
            playLesson(phone, COURSE, LESSON_1);
        } finally {
            // Puts the cover back even if starting or playing throws, so the seed is left as it
            // was.
            course.put("logo", "course.png");
        }
        // what the session hands the system's media controllers
        Object service = ReflectionHelpers.getStaticField(AudioPlayerService.class, "runningService");
        MediaSessionCompat session = ReflectionHelpers.getField(ReflectionHelpers.getField(service, "mediaSessionManager"), "session");
        Object impl = ReflectionHelpers.getField(session, "mImpl");
        // The metadata may be set some time after playing starts, so the test waits up to 5 s for
        // it.
        assertTrue(phone.runUntil(() -> ReflectionHelpers.getField(impl, "mMetadata") != null, 5000));
        MediaMetadataCompat shown = ReflectionHelpers.getField(impl, "mMetadata");
        assertEquals(LESSON_1, shown.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
    }

    /** A queue cleared in a run that has not loaded it yet stays cleared. */
    @Test
    public void clearedQueueIsNotLoadedAgain() {
        AudioInfo lesson = new AudioInfo();
        lesson.setTimetableId("c101-1");
        AudioPlayerManager.getInstance().setAudioList(new ArrayList<>(Collections.singletonList(lesson)));
        // the next run of the app
        ReflectionHelpers.setStaticField(AudioPlayerManager.class, "INSTANCE", null);
        // The clear comes before anything has read the queue; the earlier lesson must not reappear
        // after it.
        AudioPlayerManager.getInstance().clearAudioList();
        assertTrue(AudioPlayerManager.getInstance().getAudioList().isEmpty());
    }

    @Test
    public void speedAndSleepTimerTakeEffect() {
        // repeat one lesson, as chosen earlier, so only the timer can end the playing
        CacheUtils.putInt(RuntimeEnvironment.getApplication(), Constants.PLAY_MODE, PlayerController.MODE_REPEAT_ONE);
        ActPlay play = openPlayerOnLesson1();

        phone.tap(R.id.play_speed);
        phone.tap(phone.waitFor("1.5倍速", 3000));
        assertEquals("1.5倍", phone.text(R.id.play_speed));
        assertEquals(1.5f, PlayerController.getInstance(play).getSpeed(), 0f);

        phone.tap(R.id.play_timing);
        phone.tap(phone.waitFor("15分钟", 3000));
        // After fourteen minutes the timer has not fired, and repeat-one has kept lesson 1
        // playing.
        idle(Duration.ofMinutes(14));
        assertEquals(PlayerController.STATE_PLAYING, PlayerController.getInstance(play).getPlayState());
        assertEquals(LESSON_1, phone.text(R.id.play_name));
        // 65 more seconds takes the clock past the timer: 14 * 60 + 65 = 905 s against 900 s.
        idle(Duration.ofSeconds(65));
        assertEquals(PlayerController.STATE_PAUSE, PlayerController.getInstance(play).getPlayState());
        assertEquals(ShadowMediaPlayer.State.PAUSED, device());
        assertTrue(play.findViewById(R.id.play_play).isShown());
        // a new lesson keeps the chosen speed
        assertEquals("1.5倍", phone.text(R.id.play_speed));
    }

    @Test
    public void stopAfterThisLessonEndsPlayingWithTheLesson() {
        ActPlay play = openPlayerOnLesson1();
        phone.tap(R.id.play_timing);
        phone.tap("播放完当前音频再关闭");
        // Three minutes covers lesson 1's 03:00 length from any point already reached.
        idle(Duration.ofMinutes(3));
        // Playing must stop rather than pause, and must not go on to lesson 2.
        assertEquals(PlayerController.STATE_STOP, PlayerController.getInstance(play).getPlayState());
        assertEquals(LESSON_1, phone.text(R.id.play_name));
    }

    @Test
    public void likeIsCountedAndTakenBack() {
        ActPlay play = openPlayerOnLesson1();
        phone.tap("点赞");
        phone.waitFor("已赞", 5000);
        // c101-1 is lesson 1's timetable id; the like must be stored on the user's record.
        assertTrue(user.getJSONArray("praisedTimetables").contains("c101-1"));

        // the screen opened again shows the like from the server; a tap takes it back
        play.finish();
        phone.run(500);
        phone.tap(R.id.playbar);
        phone.runUntil(ActPlay.class, 5000);
        phone.tap("已赞");
        phone.waitFor("点赞", 5000);
        assertFalse(user.getJSONArray("praisedTimetables").contains("c101-1"));
    }

    @Test
    public void afterAStopThePageTakesDownloadNewsAndTaps() {
        ActPlay play = openPlayerOnLesson1();
        phone.run(500);
        // the lesson's download goes on while the playing is stopped (e.g. a headset's stop key)
        phone.tap(phone.view(R.id.play_download), 0);
        PlayerController.getInstance(play).stop();
        assertTrue(phone.runUntil(() -> AudioLoader.isDownloaded(play, "c101-1"), 15000));
        phone.run(500);
        // Each button is tapped after the stop; none may bring another activity on top or change
        // the stopped state.
        for (int id : new int[]{R.id.play_comment, R.id.play_manuscript, R.id.play_download, R.id.play_zan}) {
            phone.tap(id);
        }
        assertTrue(phone.top() == play);
        assertEquals(PlayerController.STATE_STOP, PlayerController.getInstance(play).getPlayState());
    }

    @Test
    public void phoneCallPausesAndItsEndResumes() {
        phone.startMain();
        playLesson(phone, COURSE, LESSON_1);
        call(TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals(PlayerController.STATE_PAUSE, PlayerController.getInstance(phone.top()).getPlayState());
        assertEquals(ShadowMediaPlayer.State.PAUSED, device());
        call(TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(ShadowMediaPlayer.State.STARTED, device());

        // a call while paused by the user does not start playing when it ends
        phone.tap(R.id.playbar_pause);
        call(TelephonyManager.EXTRA_STATE_RINGING);
        call(TelephonyManager.EXTRA_STATE_IDLE);
        assertEquals(ShadowMediaPlayer.State.PAUSED, device());
        assertFalse(phone.top().findViewById(R.id.playbar_pause).isShown());
    }

    private void call(String state) {
        // Sends the broadcast the system sends on a phone state change; the run lets receivers act
        // before the test checks.
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, state);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        phone.run(500);
    }

    @Test
    public void theCallListenerGivesUpItsAudioFocusWhenStopped() {
        // Built directly rather than through Phone, so create runs without a start command.
        ServiceController<PhoneListenService> service = Robolectric.buildService(PhoneListenService.class).create();
        ShadowAudioManager audio = shadowOf((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE));
        // The listener of the newest focus request, which create is expected to have made; destroy
        // must give up that same listener.
        AudioManager.OnAudioFocusChangeListener held = audio.getLastAudioFocusRequest().listener;
        service.destroy();
        assertSame(held, audio.getLastAbandonedAudioFocusListener());
    }
}
