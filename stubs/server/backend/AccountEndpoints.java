package backend;

// Part of the backend stand-in: the account pages' endpoints. Bind and change the phone and
// change the password, each confirmed with an SMS code; bind and unbind a WeChat/QQ account;
// update the profile; upload an image. SMS codes use LoginEndpoints' code store: the code goes
// only to the phone (b.sms); the app gets a ticket naming it and sends it back with the code typed.
// Uploaded images are kept in memory and served from their own address on this machine.

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import comment.ApiUrls;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

class AccountEndpoints {
    /** The largest image taken (the app compresses larger ones to this). */
    static final int MAX_IMAGE = 2 * 1024 * 1024;

    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /** An uploaded image and the user who uploaded it. */
    private static class Upload {
        String owner;
        String type;
        byte[] bytes;
    }

    private final Backend b;
    /** file name -> uploaded image. */
    private final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    private final AtomicInteger uploadCount = new AtomicInteger();
    private final String uploadBase;

    private AccountEndpoints(Backend b) throws IOException {
        this.b = b;
        // Serves the uploads back, on this machine's loopback address.
        HttpServer files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/uploads/", this::serveUpload);
        files.start();
        uploadBase = "http://localhost:" + files.getAddress().getPort() + "/uploads/";
    }

    static void install(Backend b) {
        AccountEndpoints a;
        try {
            a = new AccountEndpoints(b);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        b.on(ApiUrls.SEND_BIND_CODE, a::sendBindCode);
        b.on(ApiUrls.BIND_PHONE, a::bindPhone);
        b.on(ApiUrls.SEND_CHANGE_CODE, a::sendChangeCode);
        b.on(ApiUrls.CHANGE_PHONE, a::changePhone);
        b.on(ApiUrls.CHANGE_PWD_CODE, a::sendPasswordCode);
        b.on(ApiUrls.CHANGE_PWD, a::changePassword);
        b.on(ApiUrls.THIRD_BIND, a::bindThird);
        b.on(ApiUrls.THIRD_UNBIND, a::unbindThird);
        b.on(ApiUrls.UPDATE_USER_INFO, a::updateProfile);
        b.on(ApiUrls.UPLOAD_IMAGE, a::uploadImage);
    }

    // ---- phone ----

    private Object sendBindCode(Backend.Call call) throws Backend.ApiError {
        String phone = phone(call.param("mobileNum"));
        if (LoginEndpoints.byPhone(b, phone) != null) throw new Backend.ApiError(21, "该手机号已被绑定");
        return LoginEndpoints.sendCode(b, phone, "bind");
    }

    private Object bindPhone(Backend.Call call) throws Backend.ApiError {
        JSONObject user = b.user(call);
        String phone = phone(call.param("tel"));
        synchronized (b.users) {
            if (!isEmpty(user.getString("tel"))) throw new Backend.ApiError(22, "已绑定手机号");
            if (LoginEndpoints.byPhone(b, phone) != null) throw new Backend.ApiError(21, "该手机号已被绑定");
            LoginEndpoints.checkCode(call.param("valiCode"), phone, "bind", call.required("code"));
            user.put("tel", phone);
        }
        return LoginEndpoints.publicView(user);
    }

    private Object sendChangeCode(Backend.Call call) throws Backend.ApiError {
        JSONObject user = b.user(call);
        String phone = phone(call.param("tel"));
        if (phone.equals(user.getString("tel"))) throw new Backend.ApiError(23, "新手机号与原手机号相同");
        if (LoginEndpoints.byPhone(b, phone) != null) throw new Backend.ApiError(21, "该手机号已被绑定");
        return LoginEndpoints.sendCode(b, phone, "change");
    }

    private Object changePhone(Backend.Call call) throws Backend.ApiError {
        JSONObject user = b.user(call);
        checkPassword(user, call.param("passwd"), "登录密码错误");
        String phone = phone(call.param("newMobileNum"));
        synchronized (b.users) {
            JSONObject holder = LoginEndpoints.byPhone(b, phone);
            if (holder == user) throw new Backend.ApiError(23, "新手机号与原手机号相同");
            if (holder != null) throw new Backend.ApiError(21, "该手机号已被绑定");
            LoginEndpoints.checkCode(call.param("valiCode"), phone, "change", call.required("code"));
            user.put("tel", phone);
        }
        return LoginEndpoints.publicView(user);
    }

    // ---- password ----

    private Object sendPasswordCode(Backend.Call call) throws Backend.ApiError {
        JSONObject user = b.user(call);
        checkPassword(user, call.param("oldPasswd"), "原密码错误");
        String phone = user.getString("tel");
        if (isEmpty(phone)) throw new Backend.ApiError(24, "未绑定手机号");
        return LoginEndpoints.sendCode(b, phone, "password");
    }

    private Object changePassword(Backend.Call call) throws Backend.ApiError {
        JSONObject user = b.user(call);
        checkPassword(user, call.param("oldPasswd"), "原密码错误");
        String password = call.required("newPasswd");
        if (password.length() < 6 || password.length() > 16) throw new Backend.ApiError(25, "请输入6-16位新密码");
        if (password.equals(user.getString("password"))) throw new Backend.ApiError(26, "新密码不能与原密码相同");
        String phone = user.getString("tel");
        if (isEmpty(phone)) throw new Backend.ApiError(24, "未绑定手机号");
        LoginEndpoints.checkCode(call.param("valiCode"), phone, "password", call.required("code"));
        user.put("password", password);
        return "修改成功";
    }

    // ---- WeChat / QQ ----

    private Object bindThird(Backend.Call call) throws Backend.ApiError {
        JSONObject user = b.user(call);
        int type = thirdType(call.param("thirdType"));
        String openId = call.required("openId");
        synchronized (b.users) {
            if (isEmpty(user.getString("tel"))) throw new Backend.ApiError(24, "未绑定手机号,不可操作");
            if (user.getIntValue("thirdBind") == 1) throw new Backend.ApiError(31, "已绑定其他三方,不可操作");
            for (JSONObject other : b.users.values()) {
                if (other.getIntValue("thirdBind") == 1 && other.getIntValue("thirdType") == type
                        && openId.equals(other.getString("openId"))) {
                    throw new Backend.ApiError(32, (type == 1 ? "该微信" : "该QQ") + "已绑定其他账号");
                }
            }
            user.put("thirdBind", 1);
            user.put("thirdType", type);
            user.put("openId", openId);
            user.put("unionId", call.param("unionId"));
        }
        return LoginEndpoints.publicView(user);
    }

    private Object unbindThird(Backend.Call call) throws Backend.ApiError {
        JSONObject user = b.user(call);
        String openId = call.required("openId");
        synchronized (b.users) {
            if (user.getIntValue("thirdBind") != 1 || !openId.equals(user.getString("openId"))) {
                throw new Backend.ApiError(33, "未绑定该账号");
            }
            // The phone is then the only way in, so an account without one keeps its binding.
            if (isEmpty(user.getString("tel"))) throw new Backend.ApiError(24, "未绑定手机号,不可解绑");
            user.put("thirdBind", 2);
            user.put("thirdType", 0);
            user.put("openId", "");
            user.remove("unionId");
        }
        return LoginEndpoints.publicView(user);
    }

    // ---- profile ----

    private Object updateProfile(Backend.Call call) throws Backend.ApiError {
        JSONObject user = b.user(call);
        JSONObject changes = new JSONObject();
        String nick = call.param("_content_");
        if (nick != null) {
            nick = nick.trim();
            if (nick.isEmpty() || nick.length() > 20) throw new Backend.ApiError(41, "昵称需为1-20个字");
            changes.put("nickName", nick);
        }
        String sex = call.param("sex");
        if (sex != null) {
            if (!"0".equals(sex) && !"1".equals(sex)) throw new Backend.ApiError(42, "性别不正确");
            changes.put("sex", Integer.parseInt(sex));
        }
        String birth = call.param("birthDate");
        if (birth != null && !birth.isEmpty()) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            format.setLenient(false);
            long millis;
            try {
                millis = format.parse(birth).getTime();
            } catch (ParseException e) {
                throw new Backend.ApiError(43, "生日格式不正确");
            }
            if (millis > System.currentTimeMillis()) throw new Backend.ApiError(43, "生日不能晚于今天");
            changes.put("birthDate", millis);
        }
        String logo = call.param("userLogoUrl");
        if (logo != null && !logo.isEmpty()) {
            String url = base64(logo);
            Upload upload = url.startsWith(uploadBase) ? uploads.get(url.substring(uploadBase.length())) : null;
            if (upload == null || !upload.owner.equals(user.getString("accUserId"))) {
                throw new Backend.ApiError(44, "头像图片无效,请重新上传");
            }
            changes.put("userLogoUrl", url);
        }
        String area = call.param("locationArea");
        if (area != null && !area.isEmpty()) {
            String city = base64(area).trim();
            if (city.length() > 30) throw new Backend.ApiError(45, "所在地过长");
            changes.put("locationCountry", city);
        }
        user.putAll(changes);
        return LoginEndpoints.publicView(user);
    }

    // ---- upload ----

    /** Takes the multipart part "file" from a signed-in user (token header) and answers its URL. */
    private Object uploadImage(Backend.Call call) throws Backend.ApiError {
        JSONObject user = userOfToken(call.headers.get("token"));
        byte[] image = filePart(call);
        if (image == null || image.length == 0) throw new Backend.ApiError(51, "请选择图片");
        if (image.length > MAX_IMAGE) throw new Backend.ApiError(52, "图片过大");
        String type = imageType(image);
        if (type == null) throw new Backend.ApiError(53, "只能上传图片");
        Upload upload = new Upload();
        upload.owner = user.getString("accUserId");
        upload.type = type;
        upload.bytes = image;
        String name = uploadCount.incrementAndGet() + "-" + UUID.randomUUID().toString().substring(0, 8)
                + "." + type.substring(type.indexOf('/') + 1);
        uploads.put(name, upload);
        return uploadBase + name;
    }

    private void serveUpload(HttpExchange ex) throws IOException {
        Upload upload = uploads.get(ex.getRequestURI().getPath().substring("/uploads/".length()));
        byte[] bytes = upload == null ? "not found".getBytes(StandardCharsets.UTF_8) : upload.bytes;
        ex.getResponseHeaders().set("Content-Type", upload == null ? "text/plain" : upload.type);
        ex.sendResponseHeaders(upload == null ? 404 : 200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject userOfToken(String token) throws Backend.ApiError {
        if (!isEmpty(token)) {
            for (JSONObject user : b.users.values()) {
                if (token.equals(user.getString("token"))) return user;
            }
        }
        throw new Backend.ApiError(401, "请先登录");
    }

    /** The bytes of the form-data part named "file" of a multipart body, or null. */
    private static byte[] filePart(Backend.Call call) throws Backend.ApiError {
        String type = call.headers.getOrDefault("content-type", "");
        int at = type.indexOf("boundary=");
        if (!type.startsWith("multipart/form-data") || at < 0) throw new Backend.ApiError(51, "请选择图片");
        String boundary = type.substring(at + 9).replace("\"", "").trim();
        byte[] body = call.body;
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd < 0) return null;
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headersEnd + 4);
            if (next < 0) return null;
            if (headers.toLowerCase().contains("name=\"file\"")) {
                return Arrays.copyOfRange(body, headersEnd + 4, next);
            }
            start = next + 2;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    /** The image type its first bytes show, or null when it is no image. */
    private static String imageType(byte[] d) {
        if (d.length > 8 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') return "image/png";
        if (d.length > 3 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8 && (d[2] & 0xff) == 0xff) return "image/jpeg";
        if (d.length > 6 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F' && d[3] == '8') return "image/gif";
        if (d.length > 12 && d[0] == 'R' && d[1] == 'I' && d[2] == 'F' && d[3] == 'F'
                && d[8] == 'W' && d[9] == 'E' && d[10] == 'B' && d[11] == 'P') return "image/webp";
        return null;
    }

    // ---- helpers ----

    private static String phone(String phone) throws Backend.ApiError {
        if (phone == null || !PHONE.matcher(phone.trim()).matches()) throw new Backend.ApiError(20, "请输入正确的手机号");
        return phone.trim();
    }

    private static int thirdType(String type) throws Backend.ApiError {
        if ("1".equals(type)) return 1;
        if ("2".equals(type)) return 2;
        throw new Backend.ApiError(34, "不支持的第三方平台");
    }

    private static void checkPassword(JSONObject user, String given, String wrong) throws Backend.ApiError {
        String password = user.getString("password");
        if (isEmpty(given) || password == null || !password.equals(given)) throw new Backend.ApiError(35, wrong);
    }

    private static String base64(String text) throws Backend.ApiError {
        try {
            return new String(Base64.getDecoder().decode(text.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new Backend.ApiError(46, "参数格式不正确");
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
