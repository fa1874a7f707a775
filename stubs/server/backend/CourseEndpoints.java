package backend;

// Part of the backend stand-in: a course's detail and lessons (with the listening right), the
// user's collections, liked lessons, topics and browse records. Catalogue data comes from the
// seed (courses, teachers, timetables, topics); per-user state lives in the user's JSON object:
//   "collections"       JSONArray of courseIds, newest first (filled here);
//   "browseRecords"     JSONArray of {courseId, time}, newest first (filled by the detail request);
//   "praisedTimetables" JSONArray of timetableIds, in the order liked (filled by PRAISE_TIMETABLE);
//   "purchases"         JSONArray of bought columns: a topicId or courseId, or an object with
//                       "topicId"/"courseId" and "time" (filled only by the order side or a test);
//   "vipEnd"            VIP end in millis.

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import comment.ApiUrls;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

class CourseEndpoints {
    static final int CLASS_FREE = 0;
    static final int CLASS_VIP = 1;
    static final int CLASS_COLUMN = 2;

    static void install(Backend b) {
        b.on(ApiUrls.COURSE_DETAIL_URL, call -> detail(b, call));
        b.on(ApiUrls.TIMETABLE_LIST_URL, call -> timetables(b, call));
        b.on(ApiUrls.CHECK_COLLECT_URL, call -> {
            JSONObject user = b.user(call);
            String courseId = call.required("courseId");
            synchronized (user) {
                return flag(list(user, "collections").contains(courseId));
            }
        });
        b.on(ApiUrls.TOGGLE_COLLECT_URL, call -> toggleCollect(b, call));
        b.on(ApiUrls.COLLECTION_LIST, call -> collections(b, call));
        b.on(ApiUrls.PRAISE_TIMETABLE_LIST_URL, call -> praisedLessons(b, call));
        b.on(ApiUrls.USER_SPECIAL_TOPIC_LIST, call -> topics(b, b.user(call)));
        b.on(ApiUrls.USER_BROWSE_RECORD, call -> browseRecords(b, b.user(call)));
        b.on(ApiUrls.REMOVE_BROWSE_RECORD, call -> removeBrowseRecords(b.user(call), call.required("removeFlag")));
    }

    /** A published course by id, or the error the detail pages show. */
    static JSONObject publishedCourse(Backend b, String courseId) throws Backend.ApiError {
        JSONObject c = HomeEndpoints.course(b, courseId);
        if (!HomeEndpoints.published(c)) throw new Backend.ApiError(3, "课程不存在");
        return c;
    }

    /** The per-user array under key, created on first use. Callers hold the user's lock. */
    static JSONArray list(JSONObject user, String key) {
        JSONArray list = user.getJSONArray(key);
        if (list == null) {
            list = new JSONArray();
            user.put(key, list);
        }
        return list;
    }

    static boolean vip(JSONObject user) {
        return user != null && user.getLongValue("vipEnd") > System.currentTimeMillis();
    }

    /** The column (topic) sold for a course, or null. */
    static JSONObject topicOf(Backend b, String courseId) {
        JSONArray topics = b.seed.getJSONArray("topics");
        if (topics == null) return null;
        for (Object o : topics) {
            JSONObject t = (JSONObject) o;
            if (courseId.equals(t.getString("courseId"))) return t;
        }
        return null;
    }

    /** The purchase entry covering a course (its id or its topic's id), or null. */
    static Object purchase(Backend b, JSONObject user, String courseId) {
        if (user == null) return null;
        JSONObject topic = topicOf(b, courseId);
        String topicId = topic == null ? null : topic.getString("topicId");
        synchronized (user) {
            for (Object p : list(user, "purchases")) {
                String id = p instanceof JSONObject
                        ? ((JSONObject) p).getString(((JSONObject) p).containsKey("topicId") ? "topicId" : "courseId")
                        : String.valueOf(p);
                if (courseId.equals(id) || (topicId != null && topicId.equals(id))) return p;
            }
        }
        return null;
    }

    /**
     * Whether the user may listen to the whole course: free courses (and columns without a price)
     * for everyone; VIP courses for a user whose VIP has not ended; any course the user bought.
     */
    static boolean canListen(Backend b, JSONObject user, JSONObject course) {
        int classType = course.getIntValue("classType");
        if (classType == CLASS_FREE || (classType == CLASS_COLUMN && course.getDoubleValue("price") <= 0)) return true;
        if (user == null) return false;
        if (purchase(b, user, course.getString("courseId")) != null) return true;
        return classType == CLASS_VIP && vip(user);
    }

    /** The user a request names, if it names a known one; null when logged out. */
    private static JSONObject optionalUser(Backend b, Backend.Call call) {
        String id = call.param("accUserId");
        return id == null || id.isEmpty() ? null : b.users.get(id);
    }

    /**
     * One lesson as play.entity.AudioInfo reads it. The audio address is only given out for a
     * lesson the listener may hear: a free trial lesson or a course open to the user.
     */
    static JSONObject lessonBean(Backend b, JSONObject t, JSONObject course, boolean open) {
        JSONObject a = new JSONObject(true);
        a.put("timetableId", t.getString("timetableId"));
        a.put("timetableName", t.getString("timetableName"));
        a.put("timetableDesc", t.getString("timetableDesc"));
        a.put("courseId", t.getString("courseId"));
        a.put("courseLogoUrl", b.file(course.getString("logo")));
        a.put("shareUrl", b.file(course.getString("share")));
        String audio = t.getString("audio");
        boolean hear = open || t.getBooleanValue("free");
        a.put("fileUrl", hear ? b.file(audio) : "");
        a.put("fileExt", audio.substring(audio.lastIndexOf('.') + 1));
        long size = 0;
        try {
            size = Backend.resource("files/" + audio).length;
        } catch (IOException e) {
            // an audio file that is not there has no size
        }
        a.put("fileSize", size);
        a.put("duration", t.getLongValue("duration"));
        a.put("contentTimetableDurationStr", t.getString("contentTimetableDurationStr"));
        a.put("playProgress", 0);
        a.put("sortIndex", t.getIntValue("sortIndex"));
        a.put("publishTime", t.getLongValue("publishTime"));
        a.put("totalPlayTimes", t.getIntValue("totalPlayTimes"));
        a.put("status", 0);
        return a;
    }

    /** A lesson of the seed by id, or null. */
    static JSONObject timetable(Backend b, String timetableId) {
        for (Object o : b.seed.getJSONArray("timetables")) {
            JSONObject t = (JSONObject) o;
            if (t.getString("timetableId").equals(timetableId)) return t;
        }
        return null;
    }

    /**
     * model.CourseDetailData. A known user's request also records the visit as a browse record
     * (one per course, the newest first).
     */
    private static JSONObject detail(Backend b, Backend.Call call) throws Backend.ApiError {
        JSONObject c = publishedCourse(b, call.required("courseId"));
        String courseId = c.getString("courseId");
        JSONObject user = optionalUser(b, call);
        if (user != null) {
            synchronized (user) {
                JSONArray records = list(user, "browseRecords");
                records.removeIf(r -> courseId.equals(((JSONObject) r).getString("courseId")));
                JSONObject record = new JSONObject(true);
                record.put("courseId", courseId);
                record.put("time", System.currentTimeMillis());
                records.add(0, record);
            }
        }
        JSONObject course = HomeEndpoints.courseBean(b, c);
        course.put("isOver", c.getIntValue("isOver"));
        JSONObject t = HomeEndpoints.teacher(b, c.getString("teacherId"));
        JSONObject teacher = new JSONObject(true);
        if (t != null) {
            teacher.put("teacherName", t.getString("teacherName"));
            teacher.put("teacherLogoUrl", b.file(t.getString("logo")));
            teacher.put("teacherDesc", t.getString("teacherDesc"));
            teacher.put("richText", t.getString("richText"));
        }
        JSONArray tags = new JSONArray();
        JSONArray seedTags = c.getJSONArray("tags");
        if (seedTags != null) {
            for (Object o : seedTags) {
                JSONObject g = (JSONObject) o;
                JSONObject tag = new JSONObject(true);
                tag.put("tagId", g.getString("tagId"));
                tag.put("tagName", g.getString("tagName"));
                tag.put("tagOwnerCourseId", courseId);
                tags.add(tag);
            }
        }
        int collectors = 0;
        for (JSONObject u : b.users.values()) {
            synchronized (u) {
                JSONArray collections = u.getJSONArray("collections");
                if (collections != null && collections.contains(courseId)) collectors++;
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("course", course);
        data.put("concernedPeopleCount", collectors);
        data.put("courseTagList", tags);
        data.put("teacher", teacher);
        data.put("isConcernedTeacher", false);
        data.put("shareUrl", b.file(c.getString("share")));
        return data;
    }

    /**
     * model.CourseCourse plus "count": the lessons numbered startSize..endSize (1-based, both
     * included) in the order isAsc asks for, whether the user may listen, and the course's class
     * type (which purchase page a locked course opens).
     */
    private static JSONObject timetables(Backend b, Backend.Call call) throws Backend.ApiError {
        JSONObject c = publishedCourse(b, call.required("courseId"));
        int start = number(call.required("startSize"));
        int end = number(call.required("endSize"));
        if (start < 1 || end < start) throw new Backend.ApiError(1, "分页参数错误");
        boolean asc = !"false".equalsIgnoreCase(call.param("isAsc"));
        List<JSONObject> lessons = new ArrayList<>();
        for (Object o : b.seed.getJSONArray("timetables")) {
            JSONObject t = (JSONObject) o;
            if (c.getString("courseId").equals(t.getString("courseId"))) lessons.add(t);
        }
        lessons.sort((x, y) -> asc
                ? Integer.compare(x.getIntValue("sortIndex"), y.getIntValue("sortIndex"))
                : Integer.compare(y.getIntValue("sortIndex"), x.getIntValue("sortIndex")));
        boolean open = canListen(b, optionalUser(b, call), c);
        JSONArray page = new JSONArray();
        for (int i = start - 1; i < end && i < lessons.size(); i++) {
            page.add(lessonBean(b, lessons.get(i), c, open));
        }
        JSONObject data = new JSONObject(true);
        data.put("list", page);
        data.put("isCanListen", open);
        data.put("classType", c.getIntValue("classType"));
        data.put("count", lessons.size());
        return data;
    }

    private static JSONObject flag(boolean collected) {
        JSONObject data = new JSONObject();
        data.put("flag", collected ? "2" : "1");
        return data;
    }

    /** checkFlag 1 collects the course, 2 removes it from the collections; answers the new flag. */
    private static JSONObject toggleCollect(Backend b, Backend.Call call) throws Backend.ApiError {
        JSONObject user = b.user(call);
        String courseId = call.required("courseId");
        String checkFlag = call.required("checkFlag");
        synchronized (user) {
            JSONArray collections = list(user, "collections");
            if ("1".equals(checkFlag)) {
                publishedCourse(b, courseId);
                if (!collections.contains(courseId)) collections.add(0, courseId);
                return flag(true);
            } else if ("2".equals(checkFlag)) {
                collections.remove(courseId);
                return flag(false);
            }
        }
        throw new Backend.ApiError(1, "checkFlag 只能是 1 或 2");
    }

    /** One page of the user's collected courses: {pageCount, listData} (IndexRecommCourseVo). */
    private static JSONObject collections(Backend b, Backend.Call call) throws Backend.ApiError {
        JSONObject user = b.user(call);
        List<JSONObject> courses = new ArrayList<>();
        synchronized (user) {
            for (Object id : list(user, "collections")) {
                JSONObject c = HomeEndpoints.course(b, (String) id);
                if (HomeEndpoints.published(c)) courses.add(c);
            }
        }
        return page(call, courses, "listData", (c, i) -> HomeEndpoints.courseVo(b, c, null, null, i + 1));
    }

    /** One page of the lessons the user liked, the latest like first: {pageCount, currentDataList}. */
    private static JSONObject praisedLessons(Backend b, Backend.Call call) throws Backend.ApiError {
        JSONObject user = b.user(call);
        List<JSONObject> lessons = new ArrayList<>();
        synchronized (user) {
            JSONArray praised = list(user, "praisedTimetables");
            for (int i = praised.size() - 1; i >= 0; i--) {
                JSONObject t = timetable(b, praised.getString(i));
                if (t != null && HomeEndpoints.published(HomeEndpoints.course(b, t.getString("courseId")))) lessons.add(t);
            }
        }
        return page(call, lessons, "currentDataList", (t, i) -> {
            JSONObject c = HomeEndpoints.course(b, t.getString("courseId"));
            return lessonBean(b, t, c, canListen(b, user, c));
        });
    }

    interface Bean {
        JSONObject of(JSONObject item, int index);
    }

    private static JSONObject page(Backend.Call call, List<JSONObject> items, String listKey, Bean bean) throws Backend.ApiError {
        String pageNumText = call.param("pageNum");
        String pageSizeText = call.param("pageSize");
        int pageNum = pageNumText == null || pageNumText.isEmpty() ? 1 : number(pageNumText);
        int pageSize = pageSizeText == null || pageSizeText.isEmpty() ? 20 : number(pageSizeText);
        if (pageNum < 1 || pageSize < 1) throw new Backend.ApiError(1, "分页参数错误");
        JSONArray list = new JSONArray();
        for (int i = (pageNum - 1) * pageSize; i < items.size() && i < pageNum * pageSize; i++) {
            list.add(bean.of(items.get(i), i));
        }
        JSONObject data = new JSONObject(true);
        data.put("pageNum", pageNum);
        data.put("pageSize", pageSize);
        data.put("totalCount", items.size());
        data.put("pageCount", (items.size() + pageSize - 1) / pageSize);
        data.put(listKey, list);
        return data;
    }

    /** model.UserSpecialTopicVo list: the columns the user bought, the latest purchase first. */
    private static JSONArray topics(Backend b, JSONObject user) {
        List<JSONObject> found = new ArrayList<>();
        JSONArray topics = b.seed.getJSONArray("topics");
        for (Object o : topics == null ? new JSONArray() : topics) {
            JSONObject t = (JSONObject) o;
            JSONObject c = HomeEndpoints.course(b, t.getString("courseId"));
            Object p = purchase(b, user, t.getString("courseId"));
            if (p == null || !HomeEndpoints.published(c)) continue;
            JSONObject vo = new JSONObject(true);
            vo.put("accUserId", user.getString("accUserId"));
            vo.put("topicId", t.getString("topicId"));
            vo.put("orderCompTime", p instanceof JSONObject ? ((JSONObject) p).getLongValue("time") : 0L);
            vo.put("topicName", t.getString("topicName"));
            vo.put("topicDesc", t.getString("topicDesc"));
            vo.put("courseId", c.getString("courseId"));
            vo.put("topicLogoUrl", b.file(c.getString("logo")));
            JSONObject teacher = HomeEndpoints.teacher(b, c.getString("teacherId"));
            vo.put("teacherName", teacher == null ? "" : teacher.getString("teacherName"));
            found.add(vo);
        }
        found.sort((x, y) -> Long.compare(y.getLongValue("orderCompTime"), x.getLongValue("orderCompTime")));
        JSONArray list = new JSONArray();
        list.addAll(found);
        return list;
    }

    /** model.Course list: the courses the user opened, the latest first, with their day label. */
    private static JSONArray browseRecords(Backend b, JSONObject user) {
        JSONArray list = new JSONArray();
        synchronized (user) {
            for (Object o : list(user, "browseRecords")) {
                JSONObject r = (JSONObject) o;
                JSONObject c = HomeEndpoints.course(b, r.getString("courseId"));
                if (!HomeEndpoints.published(c)) continue;
                JSONObject course = HomeEndpoints.courseBean(b, c);
                course.put("isOver", c.getIntValue("isOver"));
                course.put("lastBrowseTimes", r.getLongValue("time"));
                course.put("nearTime", dayLabel(r.getLongValue("time")));
                list.add(course);
            }
        }
        return list;
    }

    /** "今天", "昨天", or the date, for the list's day headers. */
    static String dayLabel(long time) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        if (time >= today.getTimeInMillis()) return "今天";
        today.add(Calendar.DAY_OF_MONTH, -1);
        if (time >= today.getTimeInMillis()) return "昨天";
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    /** removeFlag 0 removes every record, 1 those of the last month, 2 those of the last week. */
    private static String removeBrowseRecords(JSONObject user, String removeFlag) throws Backend.ApiError {
        Calendar since = Calendar.getInstance();
        switch (removeFlag) {
            case "0":
                since.setTimeInMillis(0);
                break;
            case "1":
                since.add(Calendar.MONTH, -1);
                break;
            case "2":
                since.add(Calendar.DAY_OF_MONTH, -7);
                break;
            default:
                throw new Backend.ApiError(1, "removeFlag 只能是 0、1 或 2");
        }
        long from = since.getTimeInMillis();
        int removed;
        synchronized (user) {
            JSONArray records = list(user, "browseRecords");
            int before = records.size();
            records.removeIf(r -> ((JSONObject) r).getLongValue("time") >= from);
            removed = before - records.size();
        }
        return String.valueOf(removed);
    }

    private static int number(String value) throws Backend.ApiError {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new Backend.ApiError(1, "分页参数错误");
        }
    }
}
