/*
 * Gathers every server address the app calls into String constants, all built during class
 * initialization from BASE_URL, which readBaseUrl computes first. Static fields initialize in the
 * order they are written, so BASE_URL must stay above every constant that uses it. Every other
 * constant is a plain concatenation with no logic of its own. Because BASE_URL comes from a method
 * call, none of these are compile-time constants: they cannot label a switch case, and callers
 * read them from this class at run time rather than having them copied in.
 */
package comment;

/**
 * 接口地址
 *
 * Every address is the base address plus a path. The base address comes from the Java system
 * property "zallanor.api.base" (for example -Dzallanor.api.base=http://localhost:8080/), read
 * once when this class is loaded; without it the server on this machine, http://localhost:8080/,
 * is used. Set the property before this class is first touched. A missing trailing '/' is added.
 */
public class ApiUrls {

    /** Name of the system property that holds the base address. */
    public static final String BASE_URL_PROPERTY = "zallanor.api.base";

    /**
     * Also the prefix of every other address, so a wrong value here breaks all requests at once.
     */
    public static final String BASE_URL = readBaseUrl();

    private static String readBaseUrl() {
        String base = System.getProperty(BASE_URL_PROPERTY);
        // A blank or whitespace-only property counts as unset, so -Dzallanor.api.base= with no
        // value still falls back to the default.
        if (base == null || base.trim().isEmpty()) {
            base = "http://localhost:8080/";
        }
        // Trim again because the check above trimmed only for the test; a value of "  abc " is
        // stored as "abc".
        base = base.trim();
        // Every path below starts without '/', so the base must supply exactly one: "abc" becomes
        // "abc/" and "abc/" is kept, giving "abc/api/startup" either way.
        return base.endsWith("/") ? base : base + "/";
    }

    // 启动 / 版本 / 设备
    public static final String STARTUP_URL = BASE_URL + "api/startup";
    public static final String TIMESTAMP_URL = BASE_URL + "api/timestamp";
    public static final String UPDATE_INFO = BASE_URL + "api/version/update-info";
    /** The same update information, as the settings screen asks for it. */
    public static final String UPDATE_INFO_URL = UPDATE_INFO;
    public static final String SET_LAST_VERSION_URL = BASE_URL + "api/version/set-last";
    public static final String DEVICE_REPORT = BASE_URL + "api/device/report";
    public static final String SAVE_ERROR_RECORD_URL = BASE_URL + "api/error/save";

    // 首页 / 分类 / 搜索
    public static final String INDEX_POSTERS_COURSES_URL = BASE_URL + "api/index/posters-courses";
    public static final String FIRST_COURSE_TYPE_URL = BASE_URL + "api/course/types";
    public static final String RECOMM_COURSE_LIST_URL = BASE_URL + "api/course/recommend-list";
    public static final String SEARCH_COURSE = BASE_URL + "api/course/search";

    // 课程 / 收藏
    public static final String COURSE_DETAIL_URL = BASE_URL + "api/course/detail";
    public static final String TIMETABLE_LIST_URL = BASE_URL + "api/course/timetables";
    public static final String CHECK_COLLECT_URL = BASE_URL + "api/collect/check";
    public static final String TOGGLE_COLLECT_URL = BASE_URL + "api/collect/toggle";
    public static final String COLLECTION_LIST = BASE_URL + "api/collect/list";

    // 课时 / 点赞 / 文稿
    public static final String TIMETABLE_STATUS = BASE_URL + "api/timetable/status";
    public static final String PRAISE_TIMETABLE = BASE_URL + "api/timetable/praise";
    public static final String PRAISE_TIMETABLE_LIST_URL = BASE_URL + "api/timetable/praise-list";
    public static final String GET_COURSE_TIMETABLE_IN_WORD = BASE_URL + "api/timetable/manuscript";

    // 评论
    public static final String COMMENT_LIST = BASE_URL + "api/comment/list";
    public static final String COMMENT_DETAIL = BASE_URL + "api/comment/detail";
    public static final String GET_COMMENT_STATUS = BASE_URL + "api/comment/status";
    public static final String ADD_COMMENT_URL = BASE_URL + "api/comment/add";
    public static final String COMMENT_PRAISE_URL = BASE_URL + "api/comment/praise";
    public static final String DELETE_COMMENT_URL = BASE_URL + "api/comment/delete";

    // 学习
    public static final String USER_SPECIAL_TOPIC_LIST = BASE_URL + "api/user/topics";
    public static final String USER_BROWSE_RECORD = BASE_URL + "api/user/browse-records";
    /**
     * Its path sits under that of USER_BROWSE_RECORD; the two differ only by the trailing
     * "/remove".
     */
    public static final String REMOVE_BROWSE_RECORD = BASE_URL + "api/user/browse-records/remove";

    // 登录 / 注册 / 找回密码
    public static final String LOGIN = BASE_URL + "api/login";
    public static final String THIRD_LOGIN = BASE_URL + "api/login/third";
    public static final String ONE_TAP_LOGIN_URL = BASE_URL + "api/login/one-tap";
    /**
     * GET_CODE, SEND_CODE_URL, SEND_BIND_CODE, SEND_CHANGE_CODE and CHANGE_PWD_CODE are five
     * separate code-sending paths, one for each flow, and are not interchangeable.
     */
    public static final String GET_CODE = BASE_URL + "api/register/code";
    public static final String REGISTER = BASE_URL + "api/register";
    public static final String SEND_CODE_URL = BASE_URL + "api/password/reset-code";
    public static final String RESET_PWD_URL = BASE_URL + "api/password/reset";

    // 账号与安全 / 资料
    public static final String THIRD_BIND = BASE_URL + "api/user/third/bind";
    public static final String THIRD_UNBIND = BASE_URL + "api/user/third/unbind";
    public static final String SEND_BIND_CODE = BASE_URL + "api/user/phone/bind-code";
    public static final String BIND_PHONE = BASE_URL + "api/user/phone/bind";
    public static final String SEND_CHANGE_CODE = BASE_URL + "api/user/phone/change-code";
    public static final String CHANGE_PHONE = BASE_URL + "api/user/phone/change";
    public static final String CHANGE_PWD_CODE = BASE_URL + "api/user/password/change-code";
    public static final String CHANGE_PWD = BASE_URL + "api/user/password/change";
    public static final String UPDATE_USER_INFO = BASE_URL + "api/user/update";
    public static final String UPLOAD_IMAGE = BASE_URL + "api/upload/image";
    public static final String ADD_FEEDBACK_URL = BASE_URL + "api/feedback/add";

    // 会员 / 订单 / 支付
    public static final String VIP_STATUS_URL = BASE_URL + "api/vip/status";
    public static final String USER_VIP = BASE_URL + "api/vip/user";
    public static final String VIP_PACKAGE_LIST = BASE_URL + "api/vip/packages";
    public static final String CREATE_ORDER = BASE_URL + "api/order/create";
    /**
     * Despite their lower-camel names, these three are String constants like the rest, built the
     * same way from BASE_URL.
     */
    public static final String checkOrderIsValid = BASE_URL + "api/order/check";
    public static final String getAliPayInfo = BASE_URL + "api/pay/alipay-info";
    public static final String getWeChatPayInfo = BASE_URL + "api/pay/wechat-info";

    // 网页（协议 / 隐私政策），在应用内的网页中打开
    public static final String TOPIC_AGREEMENT = BASE_URL + "page/topic-agreement.html";
    /**
     * These pages sit under "page/" rather than "api/" on the same base, so changing the base
     * property moves them together with the API.
     */
    public static final String VIP_AGREEMENT = BASE_URL + "page/vip-agreement.html";
    public static final String PRIVACY_POLICY = BASE_URL + "page/privacy-policy.html";
}
