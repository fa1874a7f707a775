/*
 * Exercises comments on one lesson of one seeded course. It covers posting from the player,
 * replies and at-replies, praise, who may delete, the manuscript's comment box, list reloads that
 * fail, the reply box length limit, and posting while logged out. setUp signs in a user named 作者,
 * then openPlayer starts the app and plays the lesson until ActPlay is open; the other helpers act
 * on whatever screen or dialog is on top. Comments carry a nanoTime suffix so waitFor finds the
 * row made in this run. Tests that change seed switches or a course's publish status restore them
 * in finally.
 */
package com.zallanor.edu.play.activity;

import android.view.KeyEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zallanor.edu.MyApp;
import com.zallanor.edu.R;
import com.zallanor.edu.play.adapter.CommentDetailReplayAdapter;
import com.zallanor.edu.utils.CacheUtils;
import com.zallanor.edu.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import comment.CommentApi;
import comment.HttpCallback;
import host.Phone;

import java.util.Arrays;

import static com.zallanor.edu.home.Screens.drag;
import static com.zallanor.edu.home.Screens.spinning;
import static host.Phone.inRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: comments, replies, praise and delete on a lesson, and its manuscript. */
@RunWith(RobolectricTestRunner.class)
public class ActCommentTest {
    /**
     * Course and lesson names must match the backend seed; the manuscript test also checks the
     * lesson name on screen.
     */
    private static final String COURSE = "零基础英语口语";
    private static final String LESSON = "第2讲 点餐与购物";

    private Phone phone;
    /**
     * The user signed in for every test; become(author) returns to this user after acting as
     * another.
     */
    private JSONObject author;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
        author = phone.signIn("作者");
    }

    /** The app started, the lesson playing and ActPlay open. */
    private ActPlay openPlayer() {
        phone.startMain();
        PlayScreens.playLesson(phone, COURSE, LESSON);
        // Tapping the play bar opens ActPlay; the extra second gives it time to show its comment
        // count.
        phone.tap(phone.top().findViewById(R.id.playbar));
        ActPlay play = (ActPlay) phone.runUntil(ActPlay.class, 5000);
        phone.run(1000);
        return play;
    }

    /** Types a comment in the player's box and sends it with Enter. */
    private void commentInPlayer(ActPlay play, String text) {
        EditText box = play.findViewById(R.id.play_say);
        assertTrue(box.requestFocus());
        // Robolectric's activity reports its focus only as told
        shadowOf(play).setCurrentFocus(box);
        box.setText(text);
        // Only a down Enter event is sent; the following 1500 ms let the post finish and the count
        // update.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        phone.run(1500);
    }

    /** Types into the showing reply box and sends it. */
    private void reply(String text) {
        EditText box = phone.root().findViewById(R.id.dialog_et);
        // append keeps any prefix the dialog already put in the box, such as the @name of a reply
        // to a reply.
        box.append(text);
        phone.tap(phone.root().findViewById(R.id.dialog_replay));
        phone.run(1000);
    }

    private static void become(JSONObject user) {
        // Sets the static user id and the cached token to this user's, so later requests go out as
        // that user without using the UI.
        MyApp.userId = user.getString("accUserId");
        CacheUtils.putString(RuntimeEnvironment.getApplication(), Constants.TOKEN, user.getString("token"));
    }

    @Test
    public void commentFromPlayerAppearsInTheLessonsComments() {
        ActPlay play = openPlayer();
        // The comment count shown on the player, read as a number, must grow by exactly one.
        int count = Integer.parseInt(phone.text(R.id.play_comment));
        String mine = "讲得很清楚 " + System.nanoTime();
        commentInPlayer(play, mine);
        assertTrue(ShadowToast.showedToast("评论成功"));
        assertEquals(String.valueOf(count + 1), phone.text(R.id.play_comment));

        phone.tap(R.id.play_comment);
        phone.runUntil(ActComment.class, 5000);
        View row = phone.waitFor(mine, 5000);
        // The name field in the comment's row must show the signed-in author.
        assertEquals("作者", ((TextView) inRow(row, R.id.item_comment_name)).getText().toString());
    }

    @Test
    public void replyAndAtReplyAppearInTheDetail() {
        ActPlay play = openPlayer();
        String mine = "请问这一讲的重点 " + System.nanoTime();
        commentInPlayer(play, mine);
        phone.tap(R.id.play_comment);
        phone.runUntil(ActComment.class, 5000);

        // inRow finds the reply button inside the comment's row.
        phone.tap(inRow(phone.waitFor(mine, 5000), R.id.item_comment_replay_click));
        reply("点餐的句型");
        // the list shows the comment's first replies
        phone.waitFor("作者:点餐的句型", 5000);

        phone.tap(inRow(phone.waitFor(mine, 5000), R.id.item_comment_lookallreplay));
        phone.runUntil(ActCommentDetail.class, 5000);
        phone.waitFor(mine, 5000);
        View first = phone.waitFor("点餐的句型", 5000);
        phone.tap(inRow(first, R.id.item_comment_replay_click));
        // Replying to a reply prefills the box with @ and the replied user's name.
        assertEquals("@作者:", ((EditText) phone.root().findViewById(R.id.dialog_et)).getText().toString());
        reply("谢谢");
        phone.waitFor("@作者:谢谢", 5000);
    }

    @Test
    public void aPraiseCountsOnTheComment() {
        ActPlay play = openPlayer();
        String mine = "值得一赞 " + System.nanoTime();
        commentInPlayer(play, mine);
        phone.tap(R.id.play_comment);
        phone.runUntil(ActComment.class, 5000);
        phone.tap(inRow(phone.waitFor(mine, 5000), R.id.item_comment_zan));
        phone.run(1000);
        // The new comment starts with no praise, so one tap gives a count of 1.
        assertEquals("1", ((TextView) inRow(phone.waitFor(mine, 5000), R.id.item_comment_zan)).getText().toString());
    }

    @Test
    public void aUserCannotDeleteAnothersCommentButTheAuthorCan() {
        ActPlay play = openPlayer();
        String mine = "作者的评论 " + System.nanoTime();
        commentInPlayer(play, mine);
        JSONObject other = phone.addUser("路人");
        become(other);
        phone.tap(R.id.play_comment);
        phone.runUntil(ActComment.class, 5000);
        phone.tap(inRow(phone.waitFor(mine, 5000), R.id.item_comment_lookallreplay));
        ActCommentDetail detail = (ActCommentDetail) phone.runUntil(ActCommentDetail.class, 5000);
        phone.waitFor(mine, 5000);
        // While acting as another user, the comment's delete control is not shown.
        assertFalse(detail.findViewById(R.id.item_comment_delete).isShown());

        // the author deletes it from the detail, which closes; the list no longer has it
        become(author);
        // After switching back to the author, the detail is closed and opened again before
        // deleting.
        detail.finish();
        phone.run(500);
        phone.tap(inRow(phone.waitFor(mine, 5000), R.id.item_comment_lookallreplay));
        detail = (ActCommentDetail) phone.runUntil(ActCommentDetail.class, 5000);
        phone.waitFor(mine, 5000);
        phone.tap(R.id.item_comment_delete);
        phone.run(1500);
        // Deleting from the detail finishes it; once ActComment is back and reloaded, no view
        // shows the comment text.
        assertTrue(detail.isFinishing());
        phone.runUntil(ActComment.class, 5000);
        phone.run(1500);
        assertNull(Phone.find(phone.root(), mine));
    }

    @Test
    public void manuscriptShowsTheLessonTextAndTakesComments() {
        ActPlay play = openPlayer();
        phone.tap(R.id.play_manuscript);
        ActManuscript manuscript = (ActManuscript) phone.runUntil(ActManuscript.class, 5000);
        // The manuscript body, lesson name and teacher all come from the seed.
        phone.waitFor("本讲讲解点餐与购物。", 5000);
        assertEquals(LESSON, phone.text(R.id.manuscript_tabtablename));
        assertEquals("林晓", phone.text(R.id.manuscript_teachername));

        String mine = "文稿很有用 " + System.nanoTime();
        phone.tap(R.id.manuscript_addcomment);
        // The add-comment tap opens the same reply dialog, so reply posts a manuscript comment
        // that then appears in the lesson's list.
        reply(mine);
        assertTrue(ShadowToast.showedToast("评论成功"));
        manuscript.finish();
        phone.runUntil(ActPlay.class, 3000);
        phone.tap(R.id.play_comment);
        phone.runUntil(ActComment.class, 5000);
        phone.waitFor(mine, 5000);

        // with comments switched off the manuscript offers no comment box
        JSONObject switches = phone.backend.seed.getJSONObject("comments");
        // Setting open to false in the seed's comments switches turns comments off for the next
        // load; finally turns them back on.
        switches.put("open", false);
        try {
            // Finishing the top screen, the comment list, returns to ActPlay before the manuscript
            // is opened again.
            phone.top().finish();
            phone.run(500);
            phone.tap(R.id.play_manuscript);
            manuscript = (ActManuscript) phone.runUntil(ActManuscript.class, 5000);
            phone.waitFor("本讲讲解点餐与购物。", 5000);
            assertFalse(manuscript.findViewById(R.id.manuscript_addcomment).isShown());
        } finally {
            switches.put("open", true);
        }
    }

    /** Pulls the screen's list down to reload it and lets the app answer. */
    private ViewGroup pullDown() {
        ViewGroup pull = phone.top().findViewById(R.id.mrl);
        // Drags 150 dp, converted to pixels with the screen density; a positive drag pulls the
        // list down.
        drag(pull, (int) (150 * pull.getResources().getDisplayMetrics().density));
        phone.run(1500);
        return pull;
    }

    @Test
    public void aFailedReloadOfTheListEndsItsSpinner() {
        ActPlay play = openPlayer();
        commentInPlayer(play, "刷新看看 " + System.nanoTime());
        phone.tap(R.id.play_comment);
        phone.runUntil(ActComment.class, 5000);
        phone.run(1000);
        JSONObject course = (JSONObject) phone.backend.seed.getJSONArray("courses").stream()
                .filter(c -> COURSE.equals(((JSONObject) c).getString("courseName"))).findFirst().get();
        // Unpublishing the course makes the reload fail with the course-missing toast, and the
        // spinner must still stop.
        course.put("coursePublishStatus", 0);
        try {
            ViewGroup pull = pullDown();
            assertTrue(ShadowToast.showedToast("课程不存在"));
            assertFalse(spinning(pull));
        } finally {
            course.put("coursePublishStatus", 1);
        }
    }

    @Test
    public void reloadingTheDetailAfterItsRepliesOrItWereDeletedEndsItsSpinner() {
        ActPlay play = openPlayer();
        String mine = "将被删除 " + System.nanoTime();
        commentInPlayer(play, mine);
        phone.tap(R.id.play_comment);
        phone.runUntil(ActComment.class, 5000);
        phone.tap(inRow(phone.waitFor(mine, 5000), R.id.item_comment_replay_click));
        reply("删掉的回复");
        phone.tap(inRow(phone.waitFor(mine, 5000), R.id.item_comment_lookallreplay));
        ActCommentDetail detail = (ActCommentDetail) phone.runUntil(ActCommentDetail.class, 5000);
        phone.waitFor("删掉的回复", 5000);

        // the author deletes the reply, then the comment, from another screen
        RecyclerView replies = detail.findViewById(R.id.rcy);
        // The reply's id is read from the first reply in the detail adapter, then deleted through
        // the API outside the screen with an empty callback.
        String replyId = ((CommentDetailReplayAdapter) replies.getAdapter()).getReplies().get(0).getReplyId();
        CommentApi.getInstance(detail).deleteComment(null, replyId, "elsewhere", new HttpCallback() {
        });
        phone.run(1000);
        ViewGroup pull = pullDown();
        assertFalse(spinning(pull));
        // After the reload, the deleted reply no longer appears in the detail's window.
        assertNull(Phone.find(detail.getWindow().getDecorView(), "删掉的回复"));

        // The comment itself is deleted by the id the detail was started with, so the next reload
        // gets the comment-missing toast.
        CommentApi.getInstance(detail).deleteComment(detail.getIntent().getStringExtra(Constants.KEY_COMMENT_ID), null, "elsewhere", new HttpCallback() {
        });
        phone.run(1000);
        pullDown();
        assertTrue(ShadowToast.showedToast("评论不存在"));
        assertFalse(spinning(pull));
    }

    @Test
    public void aReplyTypedBeforeTheEndOfAFullBoxIsCut() {
        openPlayer();
        phone.tap(R.id.play_manuscript);
        phone.runUntil(ActManuscript.class, 5000);
        phone.tap(R.id.manuscript_addcomment);
        EditText box = phone.root().findViewById(R.id.dialog_et);
        // Inserting 4 characters at index 10 into 298 characters would give 302, which exceeds the
        // 300-character limit by 2. Only the first two inserted characters are kept: 10 filler
        // characters, then 很好, for a length of 300.
        char[] full = new char[298];
        Arrays.fill(full, '听');
        box.setText(new String(full));
        box.setSelection(10);
        box.getText().insert(10, "很好很好");
        assertEquals(300, box.length());
        assertEquals("听听听听听听听听听听很好", box.getText().toString().substring(0, 12));
    }

    @Test
    public void loggedOutTheApiAsksToLogIn() {
        ActPlay play = openPlayer();
        String count = phone.text(R.id.play_comment);
        // Clearing the user id logs out, so the comment is refused with the login toast and the
        // count stays unchanged.
        MyApp.userId = null;
        commentInPlayer(play, "未登录的评论");
        assertTrue(ShadowToast.showedToast("请登录"));
        assertEquals(count, phone.text(R.id.play_comment));
    }
}
