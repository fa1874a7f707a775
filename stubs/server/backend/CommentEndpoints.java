package backend;

// Part of the backend stand-in: lesson comments and their replies, praise of both, delete, the
// comment switch and the lessons' manuscripts. Comments live in this store (one per Backend):
// each {commentId, timetableId, userId, content, deviceInfo, time, praisers: [userIds],
// replies: [{replyId, userId, atUserId, content, deviceInfo, time, praisers}]}. Authors' names
// and avatars are read from b.users when a list is asked for. A user praises a comment or reply
// at most once; only its author deletes it (the delete request names nobody, so the author is
// the owner of the request's token header). The switch is the seed's comments.open: while it
// is false no comment or reply is taken. Manuscripts are the seed lessons' texts.

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import comment.ApiUrls;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class CommentEndpoints {
    /** Replies shown under each comment of the comment list. */
    static final int FIRST_REPLIES = 3;

    private static final Map<Backend, CommentEndpoints> stores = new ConcurrentHashMap<>();

    private final Backend b;
    /** All comments, in the order written. */
    private final List<JSONObject> comments = new ArrayList<>();
    private int lastId;

    private CommentEndpoints(Backend b) {
        this.b = b;
    }

    static void install(Backend b) {
        CommentEndpoints store = new CommentEndpoints(b);
        stores.put(b, store);
        b.on(ApiUrls.COMMENT_LIST, store::list);
        b.on(ApiUrls.COMMENT_DETAIL, store::detail);
        b.on(ApiUrls.ADD_COMMENT_URL, store::add);
        b.on(ApiUrls.COMMENT_PRAISE_URL, store::praise);
        b.on(ApiUrls.DELETE_COMMENT_URL, store::delete);
        b.on(ApiUrls.GET_COMMENT_STATUS, call -> commentsOpen(b));
        b.on(ApiUrls.GET_COURSE_TIMETABLE_IN_WORD, call -> manuscript(b, call.required("timetableId")));
    }

    /** The comment switch: seed "comments"."open". */
    static boolean commentsOpen(Backend b) {
        JSONObject switches = b.seed.getJSONObject("comments");
        return switches != null && switches.getBooleanValue("open");
    }

    /** The comment store of a backend. */
    static CommentEndpoints of(Backend b) {
        return stores.get(b);
    }

    /** Comments and replies on a lesson. */
    synchronized int count(String timetableId) {
        int count = 0;
        for (JSONObject c : comments) {
            if (c.getString("timetableId").equals(timetableId)) count += 1 + c.getJSONArray("replies").size();
        }
        return count;
    }

    /** One page of a lesson's comments, the newest first, each with its first replies. */
    private synchronized Object list(Backend.Call call) throws Backend.ApiError {
        String timetableId = lesson(b, call.required("timetableId")).getString("timetableId");
        String viewer = viewer(call);
        List<JSONObject> found = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            if (comments.get(i).getString("timetableId").equals(timetableId)) found.add(comments.get(i));
        }
        JSONObject page = page(call, found.size());
        JSONArray list = new JSONArray();
        for (int i = from(page); i < to(page, found.size()); i++) list.add(commentVo(found.get(i), viewer, FIRST_REPLIES));
        page.put("currentDataList", list);
        return page;
    }

    /** A comment (on page 1) and one page of its replies, in the order written. */
    private synchronized Object detail(Backend.Call call) throws Backend.ApiError {
        JSONObject comment = comment(call.required("commentId"));
        String viewer = viewer(call);
        JSONArray replies = comment.getJSONArray("replies");
        JSONObject page = page(call, replies.size());
        if (page.getIntValue("pageNum") == 1) page.put("comment", commentVo(comment, viewer, 0));
        JSONArray list = new JSONArray();
        for (int i = from(page); i < to(page, replies.size()); i++) list.add(replyVo(replies.getJSONObject(i), viewer));
        page.put("currentDataList", list);
        return page;
    }

    /** A comment on a lesson, or with a commentId a reply to it (to replyAtUserId if given). */
    private synchronized Object add(Backend.Call call) throws Backend.ApiError {
        JSONObject user = userOf(call.param("userId"));
        String content = call.param("_content_");
        if (content == null || content.trim().isEmpty()) throw new Backend.ApiError(1, "评论内容不能为空");
        if (!commentsOpen(b)) throw new Backend.ApiError(4, "评论功能已关闭");
        String timetableId = lesson(b, call.required("timetableId")).getString("timetableId");
        JSONObject item = new JSONObject(true);
        item.put("userId", user.getString("accUserId"));
        item.put("content", content.trim());
        item.put("deviceInfo", call.param("deviceInfo"));
        item.put("time", System.currentTimeMillis());
        item.put("praisers", new JSONArray());
        String commentId = call.param("commentId");
        if (commentId == null || commentId.isEmpty()) {
            item.put("commentId", "cm" + (++lastId));
            item.put("timetableId", timetableId);
            item.put("replies", new JSONArray());
            comments.add(item);
            return item.getString("commentId");
        }
        JSONObject comment = comment(commentId);
        if (!comment.getString("timetableId").equals(timetableId)) throw new Backend.ApiError(1, "评论不属于该课次");
        String atUserId = call.param("replyAtUserId");
        if (atUserId != null && !atUserId.isEmpty()) {
            if (!b.users.containsKey(atUserId)) throw new Backend.ApiError(2, "回复的用户不存在");
            item.put("atUserId", atUserId);
        }
        item.put("replyId", "rp" + (++lastId));
        comment.getJSONArray("replies").add(item);
        return item.getString("replyId");
    }

    /** priaseStatus 1 praises the comment or reply once for the user, 2 takes the praise back. */
    private synchronized Object praise(Backend.Call call) throws Backend.ApiError {
        String userId = b.user(call).getString("accUserId");
        JSONObject item = target(call);
        String status = call.required("priaseStatus");
        JSONArray praisers = item.getJSONArray("praisers");
        if ("1".equals(status)) {
            if (!praisers.contains(userId)) praisers.add(userId);
        } else if ("2".equals(status)) {
            praisers.remove(userId);
        } else {
            throw new Backend.ApiError(1, "priaseStatus 应为 1 或 2");
        }
        JSONObject answer = new JSONObject(true);
        answer.put("totalPraiseTimes", praisers.size());
        answer.put("praiseStatus", praisers.contains(userId) ? 1 : 0);
        return answer;
    }

    /** Deletes a comment (with its replies) or a reply of the token's user. */
    private synchronized Object delete(Backend.Call call) throws Backend.ApiError {
        JSONObject user = userOfToken(call.headers.get("token"));
        JSONObject item = target(call);
        if (!item.getString("userId").equals(user.getString("accUserId"))) throw new Backend.ApiError(403, "只能删除自己的评论");
        if (item.containsKey("replyId")) {
            for (JSONObject c : comments) c.getJSONArray("replies").remove(item);
            return item.getString("replyId");
        }
        comments.remove(item);
        return item.getString("commentId");
    }

    /** The comment named by commentId, else the reply named by replyId. */
    private JSONObject target(Backend.Call call) throws Backend.ApiError {
        String commentId = call.param("commentId");
        if (commentId != null && !commentId.isEmpty()) return comment(commentId);
        String replyId = call.required("replyId");
        for (JSONObject c : comments) {
            for (Object r : c.getJSONArray("replies")) {
                if (replyId.equals(((JSONObject) r).getString("replyId"))) return (JSONObject) r;
            }
        }
        throw new Backend.ApiError(2, "回复不存在");
    }

    private JSONObject comment(String commentId) throws Backend.ApiError {
        for (JSONObject c : comments) {
            if (c.getString("commentId").equals(commentId)) return c;
        }
        throw new Backend.ApiError(2, "评论不存在");
    }

    /** model.CourseTimetableCommentVo for the viewer, with up to replies of its replies. */
    private JSONObject commentVo(JSONObject c, String viewer, int replies) {
        JSONObject vo = new JSONObject(true);
        vo.put("commentId", c.getString("commentId"));
        vo.put("timetableId", c.getString("timetableId"));
        vo.put("commentUserId", c.getString("userId"));
        author(vo, c.getString("userId"));
        vo.put("commentContent", c.getString("content"));
        vo.put("commentTime", c.getLongValue("time"));
        vo.put("totalPraiseTimes", c.getJSONArray("praisers").size());
        vo.put("userCommentPraiseStatus", viewer != null && c.getJSONArray("praisers").contains(viewer) ? 1 : 0);
        JSONArray all = c.getJSONArray("replies");
        vo.put("totalReplyCount", all.size());
        JSONArray first = new JSONArray();
        for (int i = 0; i < all.size() && i < replies; i++) first.add(replyVo(all.getJSONObject(i), viewer));
        vo.put("courseTimetableCommentReplyList", first);
        return vo;
    }

    /** model.CourseTimetableCommentReplyVo for the viewer. */
    private JSONObject replyVo(JSONObject r, String viewer) {
        JSONObject vo = new JSONObject(true);
        vo.put("replyId", r.getString("replyId"));
        vo.put("replyUserId", r.getString("userId"));
        vo.put("replyContent", r.getString("content"));
        vo.put("replyTime", r.getLongValue("time"));
        vo.put("totalPraiseTimes", r.getJSONArray("praisers").size());
        vo.put("userReplyPraiseStatus", viewer != null && r.getJSONArray("praisers").contains(viewer) ? 1 : 0);
        author(vo, r.getString("userId"));
        String at = r.getString("atUserId");
        if (at != null) {
            JSONObject atUser = b.users.get(at);
            vo.put("atNickName", atUser == null ? "已注销用户" : atUser.getString("nickName"));
            vo.put("atRealName", atUser == null ? null : atUser.getString("realName"));
        }
        return vo;
    }

    /** The author's name and avatar as the user store has them now. */
    private void author(JSONObject vo, String userId) {
        JSONObject user = b.users.get(userId);
        vo.put("nickName", user == null ? "已注销用户" : user.getString("nickName"));
        vo.put("realName", user == null ? null : user.getString("realName"));
        vo.put("userLogoUrl", user == null ? null : user.getString("userLogoUrl"));
    }

    /** The known user a list request names, or null when logged out. */
    private String viewer(Backend.Call call) {
        String id = call.param("accUserId");
        return id != null && b.users.containsKey(id) ? id : null;
    }

    private JSONObject userOf(String userId) throws Backend.ApiError {
        JSONObject user = userId == null ? null : b.users.get(userId);
        if (user == null) throw new Backend.ApiError(401, "请先登录");
        return user;
    }

    private JSONObject userOfToken(String token) throws Backend.ApiError {
        if (token != null && !token.isEmpty()) {
            for (JSONObject user : b.users.values()) {
                if (token.equals(user.getString("token"))) return user;
            }
        }
        throw new Backend.ApiError(401, "请先登录");
    }

    /** A seed lesson of a published course. */
    private static JSONObject lesson(Backend b, String timetableId) throws Backend.ApiError {
        JSONObject t = CourseEndpoints.timetable(b, timetableId);
        if (t == null) throw new Backend.ApiError(3, "课次不存在");
        CourseEndpoints.publishedCourse(b, t.getString("courseId"));
        return t;
    }

    /** {pageNum, pageSize, totalCount, pageCount} of the request's page over total items. */
    private static JSONObject page(Backend.Call call, int total) throws Backend.ApiError {
        int pageNum = number(call.param("pageNum"), 1);
        int pageSize = number(call.param("pageSize"), 20);
        if (pageNum < 1 || pageSize < 1) throw new Backend.ApiError(1, "分页参数错误");
        JSONObject page = new JSONObject(true);
        page.put("pageNum", pageNum);
        page.put("pageSize", pageSize);
        page.put("totalCount", total);
        page.put("pageCount", (total + pageSize - 1) / pageSize);
        return page;
    }

    private static int from(JSONObject page) {
        return (page.getIntValue("pageNum") - 1) * page.getIntValue("pageSize");
    }

    private static int to(JSONObject page, int total) {
        return Math.min(total, page.getIntValue("pageNum") * page.getIntValue("pageSize"));
    }

    private static int number(String text, int otherwise) throws Backend.ApiError {
        if (text == null || text.isEmpty()) return otherwise;
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new Backend.ApiError(1, "分页参数错误");
        }
    }

    /** model.ManuscriptData of a lesson: its text, name, publish time, course cover and teacher. */
    private static JSONObject manuscript(Backend b, String timetableId) throws Backend.ApiError {
        JSONObject t = lesson(b, timetableId);
        JSONObject c = HomeEndpoints.course(b, t.getString("courseId"));
        JSONObject data = new JSONObject(true);
        data.put("timetableName", t.getString("timetableName"));
        data.put("contentInWords", t.getString("contentInWords"));
        data.put("contentInWordsRichText", t.getString("contentInWordsRichText"));
        data.put("publisheTime", t.getLongValue("publishTime"));
        data.put("courseLogoUrl", b.file(c.getString("logo")));
        JSONObject teacher = HomeEndpoints.teacher(b, c.getString("teacherId"));
        if (teacher != null) {
            JSONObject info = new JSONObject(true);
            info.put("teacherId", teacher.getString("teacherId"));
            info.put("teacherName", teacher.getString("teacherName"));
            info.put("teacherLogoUrl", b.file(teacher.getString("logo")));
            info.put("teacherDesc", teacher.getString("teacherDesc"));
            info.put("richText", teacher.getString("richText"));
            data.put("teacher", info);
        }
        return data;
    }
}
