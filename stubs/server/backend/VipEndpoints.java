package backend;

// Part of the backend stand-in: VIP and column purchase (the user's VIP state, the packages, orders
// and the pay order strings) and the feedback form. VIP packages come from the seed's "vip" key,
// column packages from the seed's topics and the price of their course. Orders are kept here; an
// order is never paid by this server: the pay endpoints only hand out order strings, and only a
// test's own call to markPaid records a payment, which then makes the user VIP (extends vipEnd)
// or adds the topic to the user's "purchases" (as CourseEndpoints reads them). Signed requests (feedback) are checked against
// their sign.

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import comment.ApiUrls;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

public class VipEndpoints {
    /** orderType of a VIP package order and of a column (topic) order, as the app sends them. */
    static final int ORDER_VIP = 1;
    static final int ORDER_COLUMN = 2;
    static final int FEEDBACK_MAX = 300;
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

    private static volatile VipEndpoints installed;

    private final Backend b;
    private final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    private final List<JSONObject> feedback = new ArrayList<>();
    private final AtomicInteger serial = new AtomicInteger();
    /** This server's key for the signs of its order strings; new at each start. */
    private final String payKey;

    private VipEndpoints(Backend b) {
        this.b = b;
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        payKey = hex(key);
    }

    static void install(Backend b) {
        VipEndpoints v = new VipEndpoints(b);
        installed = v;
        b.on(ApiUrls.USER_VIP, call -> vipState(b.user(call)));
        b.on(ApiUrls.VIP_PACKAGE_LIST, v::packages);
        b.on(ApiUrls.CREATE_ORDER, v::createOrder);
        b.on(ApiUrls.checkOrderIsValid, call -> {
            JSONObject order = v.payable(call.required("orderId"));
            JSONObject answer = new JSONObject(true);
            answer.put("orderId", order.getString("orderId"));
            answer.put("orderStatus", order.getIntValue("orderStatus"));
            return answer;
        });
        b.on(ApiUrls.getAliPayInfo, call -> v.aliPayInfo(v.payable(call.required("orderId"))));
        b.on(ApiUrls.getWeChatPayInfo, v::weChatPayInfo);
        b.on(ApiUrls.ADD_FEEDBACK_URL, v::addFeedback);
    }

    /** The purchase side of the stand-in started with this backend. */
    public static VipEndpoints of(Backend b) {
        VipEndpoints v = installed;
        if (v == null || v.b != b) throw new IllegalStateException("VipEndpoints not installed on this backend");
        return v;
    }

    /** An order by id (a copy), or null. */
    public JSONObject order(String orderId) {
        JSONObject order = orders.get(orderId);
        return order == null ? null : (JSONObject) order.clone();
    }

    /** The feedback stored so far, oldest first (copies). */
    public List<JSONObject> feedback() {
        List<JSONObject> copy = new ArrayList<>();
        synchronized (feedback) {
            for (JSONObject f : feedback) copy.add((JSONObject) f.clone());
        }
        return copy;
    }

    /**
     * Test use only: records that the order was paid, as a pay notification would. A VIP order
     * extends the user's VIP by the package's days (from its end, or from now when it has run
     * out); a column order adds its topic to the user's purchases. Nothing in the app's requests
     * leads here.
     */
    public synchronized void markPaid(String orderId) {
        JSONObject order = orders.get(orderId);
        if (order == null) throw new IllegalArgumentException("no order " + orderId);
        if (order.getIntValue("orderStatus") == 1) return;
        JSONObject user = b.users.get(order.getString("accUserId"));
        if (user == null) throw new IllegalStateException("no user for order " + orderId);
        long now = System.currentTimeMillis();
        if (order.getIntValue("orderType") == ORDER_VIP) {
            long from = Math.max(now, user.getLongValue("vipEnd"));
            user.put("vipEnd", from + order.getIntValue("days") * DAY);
        } else {
            JSONObject purchase = new JSONObject(true);
            purchase.put("topicId", order.getString("orderTypeId"));
            purchase.put("time", now);
            synchronized (user) {
                CourseEndpoints.list(user, "purchases").add(purchase);
            }
        }
        order.put("orderStatus", 1);
        order.put("payTime", now);
    }

    /** Whether the user has bought the topic's (column's) course. */
    private boolean hasPaidTopic(JSONObject user, String topicId) throws Backend.ApiError {
        return CourseEndpoints.purchase(b, user, topic(topicId).getString("courseId")) != null;
    }

    /** USER_VIP: vipStatus 1 while the VIP runs, with its end date. */
    private static JSONObject vipState(JSONObject user) {
        long end = user.getLongValue("vipEnd");
        JSONObject vip = new JSONObject(true);
        vip.put("vipStatus", CourseEndpoints.vip(user) ? 1 : 0);
        vip.put("endTimeStr", end > 0 ? new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(end)) : "");
        return vip;
    }

    /** VIP_PACKAGE_LIST: the VIP packages, or the column package of a paid course. */
    private JSONArray packages(Backend.Call call) throws Backend.ApiError {
        int orderType = orderType(call);
        if (orderType == ORDER_VIP) {
            return JSONArray.parseArray(b.seed.getJSONObject("vip").getJSONArray("packages").toJSONString());
        }
        JSONObject topic = topicOfCourse(call.required("orderTypeId"));
        JSONArray list = new JSONArray();
        list.add(columnPackage(topic));
        return list;
    }

    /** CREATE_ORDER: an unpaid order of the logged-in user for a VIP package or a column. */
    private JSONObject createOrder(Backend.Call call) throws Backend.ApiError {
        JSONObject user = b.user(call);
        if (!"1".equals(call.param("deviceType"))) throw new Backend.ApiError(1, "不支持的设备类型");
        int orderType = orderType(call);
        String typeId = call.required("orderTypeId");
        JSONObject order = new JSONObject(true);
        if (orderType == ORDER_VIP) {
            JSONObject pkg = vipPackage(typeId);
            order.put("orderName", pkg.getString("vipPkgName"));
            order.put("amount", pkg.getDoubleValue("vipPkgCurrPrice"));
            order.put("days", pkg.getIntValue("vipPkgDuration"));
        } else {
            JSONObject topic = topic(typeId);
            if (hasPaidTopic(user, typeId)) throw new Backend.ApiError(5, "您已购买该专栏");
            JSONObject pkg = columnPackage(topic);
            order.put("orderName", pkg.getString("topicName"));
            order.put("amount", pkg.getDoubleValue("topicPkgCurrPrice"));
        }
        String orderId = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date())
                + String.format(Locale.US, "%04d", serial.incrementAndGet() % 10000);
        order.put("orderId", orderId);
        order.put("accUserId", user.getString("accUserId"));
        order.put("orderType", orderType);
        order.put("orderTypeId", typeId);
        order.put("orderAmount", String.format(Locale.US, "%.2f", order.getDoubleValue("amount")));
        order.put("orderStatus", 0);
        order.put("createTime", System.currentTimeMillis());
        orders.put(orderId, order);
        JSONObject answer = new JSONObject(true);
        answer.put("orderId", orderId);
        answer.put("orderName", order.getString("orderName"));
        answer.put("orderAmount", order.getString("orderAmount"));
        return answer;
    }

    /** An order that can still be paid: known, unpaid, not expired, its column not bought since. */
    private JSONObject payable(String orderId) throws Backend.ApiError {
        JSONObject order = orders.get(orderId);
        if (order == null) throw new Backend.ApiError(6, "订单不存在");
        if (order.getIntValue("orderStatus") == 1) throw new Backend.ApiError(7, "订单已支付");
        long valid = b.seed.getJSONObject("vip").getLongValue("orderValidMinutes") * 60_000L;
        if (System.currentTimeMillis() - order.getLongValue("createTime") > valid) {
            throw new Backend.ApiError(8, "订单已过期，请重新下单");
        }
        if (order.getIntValue("orderType") == ORDER_COLUMN
                && hasPaidTopic(b.users.get(order.getString("accUserId")), order.getString("orderTypeId"))) {
            throw new Backend.ApiError(5, "您已购买该专栏");
        }
        return order;
    }

    /** getAliPayInfo: the order string the Alipay SDK is handed, signed with this server's key. */
    private JSONObject aliPayInfo(JSONObject order) {
        JSONObject biz = new JSONObject(true);
        biz.put("out_trade_no", order.getString("orderId"));
        biz.put("total_amount", order.getString("orderAmount"));
        biz.put("subject", order.getString("orderName"));
        biz.put("product_code", "QUICK_MSECURITY_PAY");
        Map<String, String> fields = new TreeMap<>();
        fields.put("app_id", b.seed.getJSONObject("vip").getString("alipayAppId"));
        fields.put("biz_content", biz.toJSONString());
        fields.put("charset", "utf-8");
        fields.put("method", "alipay.trade.app.pay");
        // This stub signs with a SHA-256 digest of the sorted fields and its own key, named
        // sign_type SHA256. A real Alipay app order string is signed with the merchant's RSA
        // private key, with sign_type RSA2.
        fields.put("sign_type", "SHA256");
        fields.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        fields.put("version", "1.0");
        StringBuilder signed = new StringBuilder();
        StringBuilder encoded = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (signed.length() > 0) {
                signed.append('&');
                encoded.append('&');
            }
            signed.append(e.getKey()).append('=').append(e.getValue());
            encoded.append(e.getKey()).append('=').append(urlEncode(e.getValue()));
        }
        encoded.append("&sign=").append(urlEncode(digest("SHA-256", signed + "&key=" + payKey)));
        order.put("alipayRequested", System.currentTimeMillis());
        JSONObject answer = new JSONObject(true);
        answer.put("orderString", encoded.toString());
        return answer;
    }

    /**
     * getWeChatPayInfo: the pay request fields with their sign; an order that cannot be paid is
     * answered as WeChat's prepay answers a refusal (return_code FAIL with return_msg).
     */
    private JSONObject weChatPayInfo(Backend.Call call) throws Backend.ApiError {
        JSONObject answer = new JSONObject(true);
        JSONObject order;
        try {
            order = payable(call.required("orderId"));
        } catch (Backend.ApiError e) {
            answer.put("return_code", "FAIL");
            answer.put("return_msg", e.getMessage());
            return answer;
        }
        JSONObject vip = b.seed.getJSONObject("vip");
        byte[] nonce = new byte[16];
        new SecureRandom().nextBytes(nonce);
        // This stub builds the prepay id itself from the order id and a nonce. A real one is
        // issued by WeChat Pay's unified order call for the merchant.
        String prepayId = "wx" + order.getString("orderId") + hex(nonce).substring(0, 8);
        Map<String, String> fields = new TreeMap<>();
        fields.put("appid", vip.getString("wechatAppId"));
        fields.put("partnerid", vip.getString("wechatPartnerId"));
        fields.put("prepayid", prepayId);
        fields.put("package", "Sign=WXPay");
        fields.put("noncestr", hex(nonce));
        fields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        signed.append("key=").append(payKey);
        order.put("prepayId", prepayId);
        answer.put("return_code", "SUCCESS");
        answer.put("return_msg", "OK");
        answer.putAll(fields);
        answer.put("sign", digest("MD5", signed.toString()).toUpperCase(Locale.US));
        return answer;
    }

    /** ADD_FEEDBACK_URL: a signed request of a logged-in user; the feedback is stored. */
    private JSONObject addFeedback(Backend.Call call) throws Backend.ApiError {
        checkSign(call);
        JSONObject user = b.user(call);
        String content = call.param("_content_");
        if (content == null || content.trim().isEmpty()) throw new Backend.ApiError(1, "请输入反馈内容");
        if (content.length() > FEEDBACK_MAX) throw new Backend.ApiError(1, "反馈内容不能超过" + FEEDBACK_MAX + "字");
        String mobile = call.param("feedbackMobile");
        if (mobile == null || !PHONE.matcher(mobile.trim()).matches()) throw new Backend.ApiError(1, "请输入正确的手机号");
        String email = call.param("feedbackEmail");
        if (email != null && !email.isEmpty() && !EMAIL.matcher(email.trim()).matches()) {
            throw new Backend.ApiError(1, "请输入正确的邮箱");
        }
        JSONObject record = new JSONObject(true);
        synchronized (feedback) {
            record.put("feedbackId", "fb" + (feedback.size() + 1));
            record.put("accUserId", user.getString("accUserId"));
            record.put("feedbackContent", content);
            record.put("feedbackTime", System.currentTimeMillis());
            record.put("feedbackMobile", mobile.trim());
            record.put("feedbackEmail", email == null ? "" : email.trim());
            feedback.add(record);
        }
        return record;
    }

    /** A signed request: its sign is the MD5 of its other params sorted by name, name=value joined by '&'. */
    private static void checkSign(Backend.Call call) throws Backend.ApiError {
        String sign = call.param("sign");
        String timestamp = call.param("timestamp");
        if (sign == null || timestamp == null) throw new Backend.ApiError(403, "签名错误");
        long seconds;
        try {
            seconds = Long.parseLong(timestamp);
        } catch (NumberFormatException e) {
            throw new Backend.ApiError(403, "签名错误");
        }
        if (Math.abs(System.currentTimeMillis() / 1000 - seconds) > 600) throw new Backend.ApiError(403, "请求已过期");
        StringBuilder joined = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(call.params).entrySet()) {
            if (e.getKey().equals("sign")) continue;
            if (joined.length() > 0) joined.append('&');
            joined.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        // The app hashes the text in the platform charset (Md5Util), as this does.
        if (!sign.equalsIgnoreCase(hex(digestBytes("MD5", joined.toString().getBytes())))) {
            throw new Backend.ApiError(403, "签名错误");
        }
    }

    private static int orderType(Backend.Call call) throws Backend.ApiError {
        String type = call.required("orderType");
        if (type.equals(String.valueOf(ORDER_VIP))) return ORDER_VIP;
        if (type.equals(String.valueOf(ORDER_COLUMN))) return ORDER_COLUMN;
        throw new Backend.ApiError(1, "订单类型错误");
    }

    private JSONObject vipPackage(String vipPkgId) throws Backend.ApiError {
        for (Object o : b.seed.getJSONObject("vip").getJSONArray("packages")) {
            JSONObject p = (JSONObject) o;
            if (p.getString("vipPkgId").equals(vipPkgId)) return p;
        }
        throw new Backend.ApiError(4, "套餐不存在");
    }

    private JSONObject topic(String topicId) throws Backend.ApiError {
        for (Object o : b.seed.getJSONArray("topics")) {
            JSONObject t = (JSONObject) o;
            if (t.getString("topicId").equals(topicId)) return t;
        }
        throw new Backend.ApiError(4, "专栏不存在");
    }

    /** The topic (column) sold for a course; only published paid columns (classType 2) have one. */
    private JSONObject topicOfCourse(String courseId) throws Backend.ApiError {
        JSONObject course = HomeEndpoints.course(b, courseId);
        if (course == null || !HomeEndpoints.published(course)) throw new Backend.ApiError(3, "课程不存在");
        if (course.getIntValue("classType") != 2) throw new Backend.ApiError(4, "该课程不单独售卖");
        for (Object o : b.seed.getJSONArray("topics")) {
            JSONObject t = (JSONObject) o;
            if (courseId.equals(t.getString("courseId"))) return t;
        }
        throw new Backend.ApiError(4, "该课程不单独售卖");
    }

    /** A column as model.VipPackage reads it, priced from its course. */
    private JSONObject columnPackage(JSONObject topic) throws Backend.ApiError {
        JSONObject course = HomeEndpoints.course(b, topic.getString("courseId"));
        if (course == null || !HomeEndpoints.published(course)) throw new Backend.ApiError(3, "课程不存在");
        JSONObject pkg = new JSONObject(true);
        pkg.put("topicId", topic.getString("topicId"));
        pkg.put("topicName", topic.getString("topicName"));
        double price = course.getDoubleValue("price");
        pkg.put("topicPkgCurrPrice", price);
        pkg.put("topicPkgOriginPrice", course.containsKey("originPrice") ? course.getDoubleValue("originPrice") : price);
        return pkg;
    }

    private static String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String digest(String algorithm, String text) {
        return hex(digestBytes(algorithm, text.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
    }

    private static byte[] digestBytes(String algorithm, byte[] bytes) {
        try {
            return MessageDigest.getInstance(algorithm).digest(bytes);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte x : bytes) s.append(String.format("%02x", x & 0xff));
        return s.toString();
    }
}
