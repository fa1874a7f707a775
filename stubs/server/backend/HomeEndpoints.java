package backend;

// Part of the backend stand-in: the catalogue the home tabs, categories, course lists and search
// read (posters, recommend types and their courses per window, course types, course search).
// Everything is computed from the seed's catalogue keys (courses, teachers, courseTypes, windows)
// as they are at the time of the request. Only published courses (coursePublishStatus 1) are
// listed. Other areas may use the static helpers to find a course or build its answer shapes.

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import comment.ApiUrls;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

class HomeEndpoints {
    static void install(Backend b) {
        b.on(ApiUrls.INDEX_POSTERS_COURSES_URL, call -> homeData(b, call.required("windowId")));
        b.on(ApiUrls.FIRST_COURSE_TYPE_URL, call -> courseTypes(b, call.param("parentTypeId")));
        b.on(ApiUrls.RECOMM_COURSE_LIST_URL, call -> courseList(b, call.param("windowId"), call.param("typeId")));
        b.on(ApiUrls.SEARCH_COURSE, call -> search(b, call));
    }

    /** A course of the seed by id (published or not), or null. */
    static JSONObject course(Backend b, String courseId) {
        for (Object o : b.seed.getJSONArray("courses")) {
            JSONObject c = (JSONObject) o;
            if (c.getString("courseId").equals(courseId)) return c;
        }
        return null;
    }

    static boolean published(JSONObject course) {
        return course != null && course.getIntValue("coursePublishStatus") == 1;
    }

    /** A teacher of the seed by id, or null. */
    static JSONObject teacher(Backend b, String teacherId) {
        for (Object o : b.seed.getJSONArray("teachers")) {
            JSONObject t = (JSONObject) o;
            if (t.getString("teacherId").equals(teacherId)) return t;
        }
        return null;
    }

    /** The course as model.Course reads it. */
    static JSONObject courseBean(Backend b, JSONObject c) {
        JSONObject bean = new JSONObject(true);
        bean.put("courseId", c.getString("courseId"));
        bean.put("classType", c.getIntValue("classType"));
        JSONArray types = c.getJSONArray("types");
        bean.put("courseTypeclassId", types == null || types.isEmpty() ? "" : types.getString(0));
        bean.put("courseName", c.getString("courseName"));
        bean.put("courseTip", c.getString("courseTip"));
        bean.put("courseIntroduce", c.getString("courseIntroduce"));
        bean.put("courseLogoUrl", b.file(c.getString("logo")));
        bean.put("teacherId", c.getString("teacherId"));
        bean.put("coursePublishStatus", c.getIntValue("coursePublishStatus"));
        int count = 0;
        int length = 0;
        for (Object o : b.seed.getJSONArray("timetables")) {
            JSONObject t = (JSONObject) o;
            if (c.getString("courseId").equals(t.getString("courseId"))) {
                count++;
                length += t.getIntValue("duration");
            }
        }
        bean.put("totalTimetableCount", count);
        bean.put("totalTimetableLength", length);
        bean.put("totalPlayTimes", c.getIntValue("totalPlayTimes"));
        JSONObject teacher = teacher(b, c.getString("teacherId"));
        bean.put("teacherName", teacher == null ? "" : teacher.getString("teacherName"));
        bean.put("richText", c.getString("richText"));
        return bean;
    }

    /** The course as model.IndexRecommCourseVo reads it (home blocks, course lists). */
    static JSONObject courseVo(Backend b, JSONObject c, String windowId, String typeId, int sortIndex) {
        JSONObject vo = new JSONObject(true);
        vo.put("recId", (windowId == null ? "" : windowId + ":") + (typeId == null ? "" : typeId + ":") + c.getString("courseId"));
        vo.put("typeId", typeId);
        vo.put("windowId", windowId);
        vo.put("dataId", c.getString("courseId"));
        vo.put("dataType", 1);
        vo.put("recVisible", 1);
        vo.put("recSortIndex", sortIndex);
        vo.put("courseId", c.getString("courseId"));
        vo.put("courseName", c.getString("courseName"));
        vo.put("courseLogoUrl", b.file(c.getString("logo")));
        vo.put("coursePublishStatus", c.getIntValue("coursePublishStatus"));
        vo.put("topicPkgCurrPrice", c.getDoubleValue("price"));
        JSONObject teacher = teacher(b, c.getString("teacherId"));
        vo.put("teacherName", teacher == null ? "" : teacher.getString("teacherName"));
        vo.put("totalPlayTimes", c.getIntValue("totalPlayTimes"));
        vo.put("courseTip", c.getString("courseTip"));
        return vo;
    }

    private static JSONObject window(Backend b, String windowId) throws Backend.ApiError {
        JSONObject window = b.seed.getJSONObject("windows").getJSONObject(windowId);
        if (window == null) throw new Backend.ApiError(2, "栏目不存在");
        return window;
    }

    /** The published courses of one recommend type of a window, in the type's order. */
    private static JSONArray typeCourses(Backend b, JSONObject type, String windowId) {
        JSONArray list = new JSONArray();
        for (Object id : type.getJSONArray("courses")) {
            JSONObject c = course(b, (String) id);
            if (published(c)) list.add(courseVo(b, c, windowId, type.getString("typeId"), list.size() + 1));
        }
        return list;
    }

    /** model.HomeData: the window's posters, its recommend types and the courses of each type. */
    private static JSONObject homeData(Backend b, String windowId) throws Backend.ApiError {
        JSONObject window = window(b, windowId);
        JSONArray posters = new JSONArray();
        for (Object o : window.getJSONArray("posters")) {
            JSONObject p = (JSONObject) o;
            int clickType = p.getIntValue("posterClickType");
            String param = p.getString("posterClickParam");
            // A course poster must name a published course; a page poster names a served page.
            if (clickType == 2 && !published(course(b, param))) continue;
            JSONObject poster = new JSONObject(true);
            poster.put("posterId", p.getString("posterId"));
            poster.put("posterImgUrl", b.file(p.getString("image")));
            poster.put("posterClickType", clickType);
            poster.put("posterClickParam", clickType == 4 && !param.startsWith("http") ? b.file(param) : param);
            poster.put("posterSortIndex", posters.size() + 1);
            poster.put("windowId", windowId);
            poster.put("posterVisible", 1);
            posters.add(poster);
        }
        JSONArray types = new JSONArray();
        JSONArray blocks = new JSONArray();
        for (Object o : window.getJSONArray("types")) {
            JSONObject t = (JSONObject) o;
            JSONObject type = new JSONObject(true);
            type.put("typeId", t.getString("typeId"));
            type.put("typeName", t.getString("typeName"));
            type.put("typeLogoUrl", b.file(t.getString("logo")));
            type.put("typeClass", 1);
            type.put("typeVisible", 1);
            type.put("windowId", windowId);
            type.put("typeSortIndex", types.size() + 1);
            types.add(type);
            JSONArray courses = typeCourses(b, t, windowId);
            if (courses.isEmpty()) continue;
            JSONObject block = new JSONObject(true);
            block.put("typeId", t.getString("typeId"));
            block.put("typeName", t.getString("typeName"));
            block.put("typeCourseList", courses);
            blocks.add(block);
        }
        JSONObject data = new JSONObject(true);
        data.put("indexPosterList", posters);
        data.put("indexRecommTypeList", types);
        data.put("indexRecommCourseList", blocks);
        return data;
    }

    /** model.CourseType list: the first level, or the children of parentTypeId. */
    private static JSONArray courseTypes(Backend b, String parentTypeId) {
        List<JSONObject> found = new ArrayList<>();
        for (Object o : b.seed.getJSONArray("courseTypes")) {
            JSONObject t = (JSONObject) o;
            boolean match = parentTypeId == null || parentTypeId.isEmpty()
                    ? t.getIntValue("typeLevel") == 1
                    : parentTypeId.equals(t.getString("parentTypeId"));
            if (match) found.add(t);
        }
        found.sort((x, y) -> Integer.compare(x.getIntValue("sortIndex"), y.getIntValue("sortIndex")));
        JSONArray list = new JSONArray();
        for (JSONObject t : found) {
            JSONObject type = new JSONObject(true);
            type.put("courseTypeId", t.getString("courseTypeId"));
            type.put("courseTypeclassId", t.getString("courseTypeId"));
            type.put("typeName", t.getString("typeName"));
            type.put("sortIndex", t.getIntValue("sortIndex"));
            type.put("typeDesc", t.getString("typeName"));
            type.put("parentTypeId", t.getString("parentTypeId"));
            type.put("typeLevel", t.getIntValue("typeLevel"));
            list.add(type);
        }
        return list;
    }

    /** The course type ids that typeId covers: itself and its sub-types. */
    private static List<String> typeAndChildren(Backend b, String typeId) {
        List<String> ids = new ArrayList<>();
        for (Object o : b.seed.getJSONArray("courseTypes")) {
            JSONObject t = (JSONObject) o;
            if (typeId.equals(t.getString("courseTypeId")) || typeId.equals(t.getString("parentTypeId"))) {
                ids.add(t.getString("courseTypeId"));
            }
        }
        return ids;
    }

    /**
     * Courses of one window's recommend type; with only a typeId, the courses of that course type
     * (and its sub-types) or of that recommend type in whichever window has it; with neither, every
     * published course.
     */
    private static JSONArray courseList(Backend b, String windowId, String typeId) throws Backend.ApiError {
        if (windowId != null && !windowId.isEmpty()) {
            JSONObject window = window(b, windowId);
            for (Object o : window.getJSONArray("types")) {
                JSONObject t = (JSONObject) o;
                if (t.getString("typeId").equals(typeId)) return typeCourses(b, t, windowId);
            }
            throw new Backend.ApiError(3, "分类不存在");
        }
        JSONArray list = new JSONArray();
        if (typeId == null || typeId.isEmpty()) {
            for (Object o : b.seed.getJSONArray("courses")) {
                JSONObject c = (JSONObject) o;
                if (published(c)) list.add(courseVo(b, c, null, null, list.size() + 1));
            }
            return list;
        }
        List<String> ids = typeAndChildren(b, typeId);
        if (!ids.isEmpty()) {
            for (Object o : b.seed.getJSONArray("courses")) {
                JSONObject c = (JSONObject) o;
                if (!published(c)) continue;
                for (Object type : c.getJSONArray("types")) {
                    if (ids.contains(type)) {
                        list.add(courseVo(b, c, null, typeId, list.size() + 1));
                        break;
                    }
                }
            }
            return list;
        }
        for (String id : b.seed.getJSONObject("windows").keySet()) {
            for (Object o : b.seed.getJSONObject("windows").getJSONObject(id).getJSONArray("types")) {
                JSONObject t = (JSONObject) o;
                if (t.getString("typeId").equals(typeId)) return typeCourses(b, t, id);
            }
        }
        throw new Backend.ApiError(3, "分类不存在");
    }

    /** Published courses whose name holds the keyword, one page: {pageCount, currentDataList}. */
    private static JSONObject search(Backend b, Backend.Call call) throws Backend.ApiError {
        String keyword = call.param("_content_");
        if (keyword == null || keyword.trim().isEmpty()) throw new Backend.ApiError(1, "请输入搜索内容");
        String key = keyword.trim().toLowerCase(Locale.ROOT);
        int pageNum = number(call.param("pageNum"), 1);
        int pageSize = number(call.param("pageSize"), 20);
        if (pageNum < 1 || pageSize < 1) throw new Backend.ApiError(1, "分页参数错误");
        List<JSONObject> found = new ArrayList<>();
        for (Object o : b.seed.getJSONArray("courses")) {
            JSONObject c = (JSONObject) o;
            if (published(c) && c.getString("courseName").toLowerCase(Locale.ROOT).contains(key)) found.add(c);
        }
        JSONArray page = new JSONArray();
        for (int i = (pageNum - 1) * pageSize; i < found.size() && i < pageNum * pageSize; i++) {
            page.add(courseBean(b, found.get(i)));
        }
        JSONObject data = new JSONObject(true);
        data.put("pageNum", pageNum);
        data.put("pageSize", pageSize);
        data.put("totalCount", found.size());
        data.put("pageCount", (found.size() + pageSize - 1) / pageSize);
        data.put("currentDataList", page);
        return data;
    }

    private static int number(String value, int fallback) throws Backend.ApiError {
        if (value == null || value.isEmpty()) return fallback;
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new Backend.ApiError(1, "分页参数错误");
        }
    }
}
