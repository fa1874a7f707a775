package com.zallanor.edu.play.activity;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zallanor.edu.MyApp;
import com.zallanor.edu.R;
import com.zallanor.edu.model.CourseTimetableCommentVo;
import com.zallanor.edu.play.adapter.CommentAdapter;
import com.zallanor.edu.utils.CacheUtils;
import com.zallanor.edu.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import comment.ApiUrls;
import comment.CommentApi;
import comment.HttpCallback;
import comment.HttpClient;
import host.Phone;

import static com.zallanor.edu.play.activity.PlayScreens.inRow;
import static com.zallanor.edu.play.activity.PlayScreens.tap;
import static com.zallanor.edu.play.activity.PlayScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: comments, replies, praise and delete on a lesson, and its manuscript. */
@RunWith(RobolectricTestRunner.class)
public class ActCommentTest {
    private static final String COURSE = "零基础英语口语";
    private static final String LESSON = "第2讲 点餐与购物";

    private Phone phone;
    private JSONObject author;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
        author = PlayScreens.signIn(phone, "作者");
    }

    /** The app started, the lesson playing and ActPlay open. */
    private ActPlay openPlayer() {
        PlayScreens.start(phone);
        PlayScreens.playLesson(phone, COURSE, LESSON);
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
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        phone.run(1500);
    }

    /** Types into the showing reply box and sends it. */
    private void reply(String text) {
        EditText box = phone.root().findViewById(R.id.dialog_et);
        box.append(text);
        phone.tap(phone.root().findViewById(R.id.dialog_replay));
        phone.run(1000);
    }

    private static void become(JSONObject user) {
        MyApp.userId = user.getString("accUserId");
        CacheUtils.putString(RuntimeEnvironment.getApplication(), Constants.TOKEN, user.getString("token"));
    }

    private String commentId(String content) {
        RecyclerView list = phone.top().findViewById(R.id.rcy);
        for (CourseTimetableCommentVo comment : ((CommentAdapter) list.getAdapter()).getComments()) {
            if (content.equals(comment.getCommentContent())) return comment.getCommentId();
        }
        throw new AssertionError("no comment " + content);
    }

    @Test
    public void commentFromPlayerAppearsInTheLessonsComments() {
        ActPlay play = openPlayer();
        int count = Integer.parseInt(text(play, R.id.play_comment));
        String mine = "讲得很清楚 " + System.nanoTime();
        commentInPlayer(play, mine);
        assertTrue(ShadowToast.showedToast("评论成功"));
        assertEquals(String.valueOf(count + 1), text(play, R.id.play_comment));

        tap(phone, R.id.play_comment);
        phone.runUntil(ActComment.class, 5000);
        View row = phone.waitFor(mine, 5000);
        assertEquals("作者", ((TextView) inRow(row, R.id.item_comment_name)).getText().toString());
    }

    @Test
    public void replyAndAtReplyAppearInTheDetail() {
        ActPlay play = openPlayer();
        String mine = "请问这一讲的重点 " + System.nanoTime();
        commentInPlayer(play, mine);
        tap(phone, R.id.play_comment);
        phone.runUntil(ActComment.class, 5000);

        phone.tap(inRow(phone.waitFor(mine, 5000), R.id.item_comment_replay_click));
        reply("点餐的句型");
        // the list shows the comment's first replies
        phone.waitFor("作者:点餐的句型", 5000);

        phone.tap(inRow(phone.waitFor(mine, 5000), R.id.item_comment_lookallreplay));
        phone.runUntil(ActCommentDetail.class, 5000);
        phone.waitFor(mine, 5000);
        View first = phone.waitFor("点餐的句型", 5000);
        phone.tap(inRow(first, R.id.item_comment_replay_click));
        assertEquals("@作者:", ((EditText) phone.root().findViewById(R.id.dialog_et)).getText().toString());
        reply("谢谢");
        phone.waitFor("@作者:谢谢", 5000);
    }

    @Test
    public void praiseCountsOncePerUser() {
        ActPlay play = openPlayer();
        String mine = "值得一赞 " + System.nanoTime();
        commentInPlayer(play, mine);
        tap(phone, R.id.play_comment);
        phone.runUntil(ActComment.class, 5000);
        phone.tap(inRow(phone.waitFor(mine, 5000), R.id.item_comment_zan));
        phone.run(1000);
        assertEquals("1", praises(mine));

        // the same praise again (from a second screen, or sent twice) is not counted again
        String commentId = commentId(mine);
        CommentApi.getInstance(phone.top()).praiseComment(commentId, null, 1, this, new HttpCallback() {
        });
        phone.run(1500);
        assertEquals("1", praises(mine));
        // another user's praise is
        become(PlayScreens.addUser(phone, "路人"));
        CommentApi.getInstance(phone.top()).praiseComment(commentId, null, 1, this, new HttpCallback() {
        });
        phone.run(1500);
        assertEquals("2", praises(mine));
    }

    /** The praise count the comment list shows for a comment. */
    private String praises(String content) {
        return ((TextView) inRow(phone.waitFor(content, 5000), R.id.item_comment_zan)).getText().toString();
    }

    @Test
    public void aUserCannotDeleteAnothersCommentButTheAuthorCan() {
        ActPlay play = openPlayer();
        String mine = "作者的评论 " + System.nanoTime();
        commentInPlayer(play, mine);
        JSONObject other = PlayScreens.addUser(phone, "路人");
        become(other);
        tap(phone, R.id.play_comment);
        phone.runUntil(ActComment.class, 5000);
        String commentId = commentId(mine);
        phone.tap(inRow(phone.waitFor(mine, 5000), R.id.item_comment_lookallreplay));
        ActCommentDetail detail = (ActCommentDetail) phone.runUntil(ActCommentDetail.class, 5000);
        phone.waitFor(mine, 5000);
        assertFalse(detail.findViewById(R.id.item_comment_delete).isShown());

        // asked anyway, the server refuses
        CommentApi.getInstance(detail).deleteComment(commentId, null, this, new HttpCallback() {
        });
        phone.run(1500);
        assertTrue(ShadowToast.showedToast("只能删除自己的评论"));

        // the author deletes it from the detail, which closes; the list no longer has it
        become(author);
        detail.finish();
        phone.run(500);
        phone.tap(inRow(phone.waitFor(mine, 5000), R.id.item_comment_lookallreplay));
        detail = (ActCommentDetail) phone.runUntil(ActCommentDetail.class, 5000);
        phone.waitFor(mine, 5000);
        tap(phone, R.id.item_comment_delete);
        phone.run(1500);
        assertTrue(detail.isFinishing());
        phone.runUntil(ActComment.class, 5000);
        phone.run(1500);
        assertNull(Phone.find(phone.root(), mine));
    }

    @Test
    public void manuscriptShowsTheLessonTextAndTakesComments() {
        ActPlay play = openPlayer();
        tap(phone, R.id.play_manuscript);
        ActManuscript manuscript = (ActManuscript) phone.runUntil(ActManuscript.class, 5000);
        phone.waitFor("本讲讲解点餐与购物。", 5000);
        assertEquals(LESSON, text(manuscript, R.id.manuscript_tabtablename));
        assertEquals("林晓", text(manuscript, R.id.manuscript_teachername));

        String mine = "文稿很有用 " + System.nanoTime();
        tap(phone, R.id.manuscript_addcomment);
        reply(mine);
        assertTrue(ShadowToast.showedToast("评论成功"));
        manuscript.finish();
        phone.runUntil(ActPlay.class, 3000);
        tap(phone, R.id.play_comment);
        phone.runUntil(ActComment.class, 5000);
        phone.waitFor(mine, 5000);

        // with comments switched off the manuscript offers no comment box, and the server takes none
        JSONObject switches = phone.backend.seed.getJSONObject("comments");
        switches.put("open", false);
        try {
            phone.top().finish();
            phone.run(500);
            tap(phone, R.id.play_manuscript);
            manuscript = (ActManuscript) phone.runUntil(ActManuscript.class, 5000);
            phone.waitFor("本讲讲解点餐与购物。", 5000);
            assertFalse(manuscript.findViewById(R.id.manuscript_addcomment).isShown());
            CommentApi.getInstance(manuscript).addComment("c101-2", null, null, "关了还能评吗", "dev", this);
            phone.run(1500);
            assertTrue(ShadowToast.showedToast("评论功能已关闭"));
        } finally {
            switches.put("open", true);
        }
    }

    @Test
    public void loggedOutTheApiAsksToLogIn() {
        ActPlay play = openPlayer();
        String count = text(play, R.id.play_comment);
        MyApp.userId = null;
        commentInPlayer(play, "未登录的评论");
        assertTrue(ShadowToast.showedToast("请登录"));
        assertEquals(count, text(play, R.id.play_comment));

        // the server too asks who is writing
        final String[] answer = new String[1];
        Map<String, Object> params = new HashMap<>();
        params.put("timetableId", "c101-2");
        params.put("_content_", "匿名");
        HttpClient.postSignedWithParams(ApiUrls.ADD_COMMENT_URL, this, params, new HttpCallback() {
            @Override
            public void onServerError(String msg) {
                answer[0] = msg;
            }
        });
        phone.run(1500);
        assertEquals("请先登录", answer[0]);
    }
}
