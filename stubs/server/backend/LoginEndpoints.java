package backend;

// Part of the backend stand-in: accounts. Registration with phone, SMS code and password;
// password login; WeChat/QQ login (an account made on the first login with a platform's openId and
// found again by it); password reset; the one-tap login. Each login issues a new token.
// An SMS code goes to the phone through b.sms (the log); the app gets back only a ticket naming
// that code, which it sends again as "valiCode" with the code the user typed.

import com.alibaba.fastjson.JSONObject;
import comment.ApiUrls;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class LoginEndpoints {
    /** How long a code sent by SMS can be used, and how soon the same phone may get another. */
    public static long codeLifetimeMillis = 5 * 60 * 1000L;
    static final long CODE_INTERVAL = 60 * 1000L;
    /** Wrong entries after which a code is dropped and a new one must be asked for. */
    static final int MAX_CODE_TRIES = 5;

    public static final String PURPOSE_REGISTER = "register";
    public static final String PURPOSE_RESET = "reset";

    /** The fields the app's model.Userinfo reads; the rest of a user stays on the server. */
    private static final String[] PUBLIC_FIELDS = {"accUserId", "tel", "nickName", "userLogoUrl", "sex",
            "birthDate", "locationCountry", "openId", "thirdBind", "thirdType"};
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A code sent to a phone for one purpose. */
    private static class Code {
        final String phone, purpose, code;
        final long sentAt;
        int wrongTries;

        Code(String phone, String purpose, String code, long sentAt) {
            this.phone = phone;
            this.purpose = purpose;
            this.code = code;
            this.sentAt = sentAt;
        }
    }

    /** Ticket -> the code it names. */
    private static final Map<String, Code> codes = new ConcurrentHashMap<>();

    static void install(Backend b) {
        b.on(ApiUrls.GET_CODE, call -> {
            String phone = phone(call, "mobileNum");
            if (byPhone(b, phone) != null) throw new Backend.ApiError(3, "该手机号已注册");
            return sendCode(b, phone, PURPOSE_REGISTER);
        });
        b.on(ApiUrls.REGISTER, call -> register(b, call));
        b.on(ApiUrls.LOGIN, call -> {
            String phone = call.required("accountName");
            String password = call.required("passwd");
            JSONObject user = byPhone(b, phone);
            if (user == null) throw new Backend.ApiError(4, "该手机号未注册");
            if (!password.equals(user.getString("password"))) throw new Backend.ApiError(5, "密码错误");
            return loginAnswer(user);
        });
        b.on(ApiUrls.THIRD_LOGIN, call -> thirdLogin(b, call));
        b.on(ApiUrls.SEND_CODE_URL, call -> {
            String phone = phone(call, "mobileNum");
            if (byPhone(b, phone) == null) throw new Backend.ApiError(4, "该手机号未注册");
            return sendCode(b, phone, PURPOSE_RESET);
        });
        b.on(ApiUrls.RESET_PWD_URL, call -> {
            String phone = phone(call, "mobileNum");
            String password = password(call);
            checkCode(call.param("valiCode"), phone, PURPOSE_RESET, call.required("code"));
            JSONObject user = byPhone(b, phone);
            if (user == null) throw new Backend.ApiError(4, "该手机号未注册");
            user.put("password", password);
            // The old password's sessions end with it.
            user.remove("token");
            return "密码已重置";
        });
        b.on(ApiUrls.ONE_TAP_LOGIN_URL, call -> {
            call.required("appId");
            call.required("accessToken");
            call.required("telecom");
            // The number behind an operator's access token is only told by the one-key login
            // vendor's server, for the app's account there; neither exists here, so no token can
            // be exchanged for a number.
            throw new Backend.ApiError(9, "本机号码认证不可用，请使用其他方式登录");
        });
    }

    private static JSONObject register(Backend b, Backend.Call call) throws Backend.ApiError {
        String phone = phone(call, "tel");
        String nickName = call.required("_content_").trim();
        if (nickName.isEmpty()) throw new Backend.ApiError(2, "请输入昵称");
        String password = password(call);
        checkCode(call.param("valiCode"), phone, PURPOSE_REGISTER, call.required("code"));
        synchronized (b.users) {
            if (byPhone(b, phone) != null) throw new Backend.ApiError(3, "该手机号已注册");
            JSONObject user = newUser(b);
            user.put("tel", phone);
            user.put("nickName", nickName);
            user.put("password", password);
            return publicView(user);
        }
    }

    /** Finds the account of the platform's openId, or makes one from the platform's profile. */
    private static JSONObject thirdLogin(Backend b, Backend.Call call) throws Backend.ApiError {
        String type = call.required("thirdType");
        if (!"1".equals(type) && !"2".equals(type)) throw new Backend.ApiError(2, "不支持的登录方式");
        String openId = call.required("openId");
        synchronized (b.users) {
            for (JSONObject user : b.users.values()) {
                if (user.getIntValue("thirdBind") == 1 && type.equals(user.getString("thirdType"))
                        && openId.equals(user.getString("openId"))) {
                    return loginAnswer(user);
                }
            }
            JSONObject user = newUser(b);
            String name = call.param("_content_");
            user.put("nickName", name == null || name.trim().isEmpty() ? "用户" + user.getString("accUserId") : name.trim());
            user.put("userLogoUrl", call.param("_contentUrl_") == null ? "" : call.param("_contentUrl_"));
            user.put("sex", "0".equals(call.param("sex")) ? 0 : 1);
            user.put("openId", openId);
            user.put("unionId", call.param("unionId"));
            user.put("thirdType", Integer.parseInt(type));
            user.put("thirdBind", 1);
            return loginAnswer(user);
        }
    }

    /** A new user with a free id, stored in b.users; the caller fills in how it signs in. */
    private static JSONObject newUser(Backend b) {
        String id;
        do {
            id = String.valueOf(10000000 + RANDOM.nextInt(90000000));
        } while (b.users.containsKey(id));
        JSONObject user = new JSONObject();
        user.put("accUserId", id);
        user.put("tel", "");
        user.put("nickName", "");
        user.put("userLogoUrl", "");
        user.put("sex", 1);
        user.put("birthDate", 0L);
        user.put("locationCountry", "");
        user.put("openId", "");
        user.put("thirdBind", 0);
        user.put("thirdType", 0);
        user.put("vipEnd", 0L);
        b.users.put(id, user);
        return user;
    }

    /** What a login answers: the user as the app keeps it, a new token and whether VIP is running. */
    private static JSONObject loginAnswer(JSONObject user) {
        String token = newSecret(16);
        user.put("token", token);
        JSONObject answer = new JSONObject(true);
        answer.put("user", publicView(user));
        answer.put("token", token);
        answer.put("isVip", user.getLongValue("vipEnd") > System.currentTimeMillis());
        return answer;
    }

    /** The user's fields that the app reads (model.Userinfo), without password, token and such. */
    public static JSONObject publicView(JSONObject user) {
        JSONObject view = new JSONObject(true);
        for (String field : PUBLIC_FIELDS) {
            view.put(field, user.get(field));
        }
        return view;
    }

    /** The user whose phone this is, or null. */
    public static JSONObject byPhone(Backend b, String phone) {
        for (JSONObject user : b.users.values()) {
            if (phone.equals(user.getString("tel"))) return user;
        }
        return null;
    }

    /**
     * Texts a new 6-digit code to the phone, voiding the phone's earlier one for the purpose, and
     * answers the ticket that names it; the code itself is only in the SMS.
     */
    public static String sendCode(Backend b, String phone, String purpose) throws Backend.ApiError {
        long now = System.currentTimeMillis();
        synchronized (codes) {
            for (Map.Entry<String, Code> e : codes.entrySet()) {
                Code old = e.getValue();
                if (old.phone.equals(phone) && old.purpose.equals(purpose)) {
                    if (now - old.sentAt < CODE_INTERVAL) throw new Backend.ApiError(8, "验证码发送过于频繁，请稍后再试");
                    codes.remove(e.getKey());
                }
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            String ticket = newSecret(12);
            codes.put(ticket, new Code(phone, purpose, code, now));
            b.sms(phone, "验证码 " + code + "，5分钟内有效，请勿告诉他人。");
            return ticket;
        }
    }

    /**
     * Checks the code typed for the ticket: sent to this phone for this purpose, not expired and
     * equal. A matching code is used up; a code is dropped after MAX_CODE_TRIES wrong entries.
     */
    public static void checkCode(String ticket, String phone, String purpose, String typed) throws Backend.ApiError {
        synchronized (codes) {
            Code code = ticket == null ? null : codes.get(ticket);
            if (code == null || !code.phone.equals(phone) || !code.purpose.equals(purpose)) {
                throw new Backend.ApiError(6, "请重新获取验证码");
            }
            if (System.currentTimeMillis() - code.sentAt > codeLifetimeMillis) {
                codes.remove(ticket);
                throw new Backend.ApiError(7, "验证码已过期，请重新获取");
            }
            if (!code.code.equals(typed.trim())) {
                if (++code.wrongTries >= MAX_CODE_TRIES) codes.remove(ticket);
                throw new Backend.ApiError(6, "验证码错误");
            }
            codes.remove(ticket);
        }
    }

    private static String phone(Backend.Call call, String name) throws Backend.ApiError {
        String phone = call.required(name);
        if (!PHONE.matcher(phone).matches()) throw new Backend.ApiError(2, "手机号格式不正确");
        return phone;
    }

    private static String password(Backend.Call call) throws Backend.ApiError {
        String password = call.required("passwd");
        if (password.length() < 6 || password.length() > 16) throw new Backend.ApiError(2, "请输入6-16位密码");
        return password;
    }

    private static String newSecret(int bytes) {
        byte[] random = new byte[bytes];
        RANDOM.nextBytes(random);
        StringBuilder hex = new StringBuilder();
        for (byte x : random) hex.append(String.format("%02x", x));
        return hex.toString();
    }
}
