package backend;

// Part of the backend stand-in: what the player screen asks about its lesson. A like is kept in
// the liking user's "praisedTimetables" (JSONArray of timetableIds, in the order liked; the liked
// lessons list reads it), so a user likes a lesson at most once; a lesson's like count is the
// number of users whose set holds it. The comment count comes from CommentEndpoints' store.

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import comment.ApiUrls;

class PlayEndpoints {
    static void install(Backend b) {
        b.on(ApiUrls.PRAISE_TIMETABLE, call -> praise(b, call));
        b.on(ApiUrls.TIMETABLE_STATUS, call -> {
            String userId = call.param("accUserId");
            JSONObject user = userId == null || userId.isEmpty() ? null : b.user(call);
            return state(b, user, lesson(b, call).getString("timetableId"));
        });
    }

    /** The lesson the request names by courseTimetableId. */
    private static JSONObject lesson(Backend b, Backend.Call call) throws Backend.ApiError {
        JSONObject t = CourseEndpoints.timetable(b, call.required("courseTimetableId"));
        if (t == null) throw new Backend.ApiError(3, "课次不存在");
        return t;
    }

    /** Likes (isPraise "true") or unlikes ("false") the lesson for the signed-in user. */
    private static JSONObject praise(Backend b, Backend.Call call) throws Backend.ApiError {
        JSONObject user = b.user(call);
        String timetableId = lesson(b, call).getString("timetableId");
        String isPraise = call.required("isPraise");
        if (!"true".equals(isPraise) && !"false".equals(isPraise)) throw new Backend.ApiError(1, "isPraise 应为 true 或 false");
        synchronized (user) {
            JSONArray praised = CourseEndpoints.list(user, "praisedTimetables");
            if ("false".equals(isPraise)) {
                praised.remove(timetableId);
            } else if (!praised.contains(timetableId)) {
                praised.add(timetableId);
            }
        }
        return state(b, user, timetableId);
    }

    /** The lesson's state for a user (null: logged out): liked or not, likes and comments. */
    private static JSONObject state(Backend b, JSONObject user, String timetableId) {
        JSONObject state = new JSONObject(true);
        state.put("courseTimetableId", timetableId);
        state.put("isPraise", user != null && praised(user, timetableId));
        state.put("totalPraiseCount", praiseCount(b, timetableId));
        state.put("totalCommentCount", CommentEndpoints.of(b).count(timetableId));
        return state;
    }

    static int praiseCount(Backend b, String timetableId) {
        int count = 0;
        for (JSONObject user : b.users.values()) {
            if (praised(user, timetableId)) count++;
        }
        return count;
    }

    private static boolean praised(JSONObject user, String timetableId) {
        synchronized (user) {
            JSONArray praised = user.getJSONArray("praisedTimetables");
            return praised != null && praised.contains(timetableId);
        }
    }
}
