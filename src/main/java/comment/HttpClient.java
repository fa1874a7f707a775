package comment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zallanor.edu.MyApp;
import com.zallanor.edu.utils.CacheUtils;
import com.zallanor.edu.utils.Constants;
import com.zallanor.edu.utils.Md5Util;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求
 *
 * Every request goes through the one OkHttpClient held by OkHttpUtils and carries the caller's
 * tag, so OkHttpUtils.getInstance().cancelTag(tag) cancels it. Callbacks run on the main thread.
 *
 * The server answers {"code":0,"msg":"...","data":...}. Code 0 calls onSuccess with the data
 * (a JSON string value as plain text, an object or array as its JSON text, null or no data as
 * ""); any other code calls onServerError with msg; a network failure, an HTTP status other than
 * 2xx or a body that is not such an answer calls onRequestError. Nothing is called for a
 * cancelled request.
 *
 * GET requests send the params as query parameters, POST requests as a form body. Null values are
 * sent as "". When a login token is cached (Constants.TOKEN) it goes along in the "token" header.
 *
 * Signed requests add "timestamp" (seconds since 1970) and "sign" to the params: sign is
 * Md5Util.md5 of all params, timestamp included, sorted by name and joined as
 * name1=value1&name2=value2...
 */
public class HttpClient {

    private static final String TOKEN_HEADER = "token";

    /**
     * Created on first use in runOnMain and kept for the life of the process.
     */
    private static Handler mainHandler;

    /**
     * GET with the params as query parameters. params may be null.
     */
    public static void get(String url, Object tag, Map<String, Object> params, HttpCallback callback) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            // A malformed URL is reported through onRequestError with a null request and no
            // network call. With no Call, cancelTag cannot suppress this report.
            deliverError(null, callback, null, new IllegalArgumentException("bad url: " + url));
            return;
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // A null value goes as "" and anything else through String.valueOf, e.g. 3 as "3".
                urlBuilder.addQueryParameter(entry.getKey(), text(entry.getValue()));
            }
        }
        send(newRequest(tag).url(urlBuilder.build()).get().build(), callback);
    }

    /**
     * POST with the params as a form body. params may be null.
     */
    public static void post(String url, Object tag, Map<String, Object> params, HttpCallback callback) {
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                bodyBuilder.add(entry.getKey(), text(entry.getValue()));
            }
        }
        Request.Builder builder = newRequest(tag);
        // Request.Builder.url throws for a malformed URL. setUrl reports that through
        // onRequestError, and the request is not sent.
        if (!setUrl(builder, url, callback)) {
            return;
        }
        send(builder.post(bodyBuilder.build()).build(), callback);
    }

    /**
     * The same as post.
     */
    public static void request(String url, Object tag, Map<String, Object> params, HttpCallback callback) {
        post(url, tag, params, callback);
    }

    /**
     * The same as post.
     */
    public static void sendRequest(String url, Object tag, Map<String, Object> params, HttpCallback callback) {
        post(url, tag, params, callback);
    }

    /**
     * GET with the params plus timestamp and sign. params may be null and are not changed.
     */
    public static void getSignedWithParams(String url, Object tag, Map<String, Object> params, HttpCallback callback) {
        get(url, tag, sign(params), callback);
    }

    /**
     * POST with the params plus timestamp and sign. params may be null and are not changed.
     */
    public static void postSignedWithParams(String url, Object tag, Map<String, Object> params, HttpCallback callback) {
        post(url, tag, sign(params), callback);
    }

    /**
     * POST of one file as multipart/form-data, in the part "file".
     */
    public static void uploadFile(String url, Object tag, File file, HttpCallback callback) {
        // The content type comes from the file name: "a.png" gives image/png, and an unknown
        // extension gives application/octet-stream. A null file throws here, on the caller's
        // thread.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        MediaType mediaType = MediaType.parse(type != null ? type : "application/octet-stream");
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(mediaType, file))
                .build();
        Request.Builder builder = newRequest(tag);
        if (!setUrl(builder, url, callback)) {
            return;
        }
        send(builder.post(body).build(), callback);
    }

    private static Request.Builder newRequest(Object tag) {
        Request.Builder builder = new Request.Builder().tag(tag);
        String token = cachedToken();
        // An empty cached token sends no header at all.
        if (token != null && !token.isEmpty()) {
            builder.header(TOKEN_HEADER, token);
        }
        return builder;
    }

    private static boolean setUrl(Request.Builder builder, String url, HttpCallback callback) {
        try {
            builder.url(url);
            return true;
        } catch (RuntimeException e) {
            deliverError(null, callback, null, e);
            return false;
        }
    }

    private static String cachedToken() {
        Context context = MyApp.getAppContext();
        // Before the application context exists no token can be read, so requests go out without
        // one.
        return context == null ? null : CacheUtils.getString(context, Constants.TOKEN);
    }

    private static Map<String, Object> sign(Map<String, Object> params) {
        // A fresh TreeMap leaves the caller's map unchanged and iterates keys in String order,
        // which is the order the sign string needs. A null key throws NullPointerException here.
        TreeMap<String, Object> signed = new TreeMap<>();
        if (params != null) {
            signed.putAll(params);
        }
        // A "sign" passed in is dropped so it never becomes part of the text it signs. A
        // "timestamp" passed in is replaced.
        signed.remove("sign");
        signed.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder joined = new StringBuilder();
        for (Map.Entry<String, Object> entry : signed.entrySet()) {
            if (joined.length() > 0) {
                joined.append('&');
            }
            // Example: params {b=2, a=1} and timestamp T give "a=1&b=2&timestamp=T".
            joined.append(entry.getKey()).append('=').append(text(entry.getValue()));
        }
        // Added after joining, so sign covers every other param but not itself.
        signed.put("sign", Md5Util.md5(joined.toString()));
        return signed;
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    private static void send(final Request request, final HttpCallback callback) {
        // enqueue runs the call on OkHttp's threads. Every outcome reaches the callback through
        // runOnMain.
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(call, callback, request, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliverError(call, callback, request, new IOException("HTTP " + response.code() + " " + response.message()));
                        return;
                    }
                    String body = response.body() == null ? "" : response.body().string();
                    // Malformed JSON throws and lands in the catch below. Any other parse result
                    // that is not an object with a primitive "code" is reported as not an answer.
                    JsonElement root = JsonParser.parseString(body);
                    JsonElement code = root.isJsonObject() ? root.getAsJsonObject().get("code") : null;
                    if (code == null || !code.isJsonPrimitive()) {
                        deliverError(call, callback, request, new IOException("not an answer: " + body));
                        return;
                    }
                    JsonObject answer = root.getAsJsonObject();
                    // A string code such as "0" also counts as 0. A non-numeric code throws and is
                    // reported through onRequestError.
                    if (code.getAsInt() == 0) {
                        deliverSuccess(call, callback, text(answer.get("data")));
                    } else {
                        deliverServerError(call, callback, text(answer.get("msg")));
                    }
                } catch (Exception e) {
                    deliverError(call, callback, request, e);
                } finally {
                    // Runs on every path, the early returns included, so the response is always
                    // closed.
                    response.close();
                }
            }
        });
    }

    /**
     * A JSON string as plain text, other values as their JSON text, null or JSON null as "".
     */
    private static String text(JsonElement element) {
        // answer.get returns a JsonElement, so this overload serves data and msg: "abc" gives abc,
        // {"a":1} gives {"a":1}, and a missing field gives "".
        if (element == null || element.isJsonNull()) {
            return "";
        }
        if (element.isJsonPrimitive() && element.getAsJsonPrimitive().isString()) {
            return element.getAsString();
        }
        return element.toString();
    }

    private static void deliverSuccess(final Call call, final HttpCallback callback, final String data) {
        runOnMain(call, callback, new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(data);
            }
        });
    }

    private static void deliverServerError(final Call call, final HttpCallback callback, final String msg) {
        runOnMain(call, callback, new Runnable() {
            @Override
            public void run() {
                callback.onServerError(msg);
            }
        });
    }

    private static void deliverError(final Call call, final HttpCallback callback, final Request request, final Exception e) {
        runOnMain(call, callback, new Runnable() {
            @Override
            public void run() {
                callback.onRequestError(request, e);
            }
        });
    }

    private static void runOnMain(final Call call, HttpCallback callback, final Runnable action) {
        // With no callback the request is still sent, and its result is dropped.
        if (callback == null) {
            return;
        }
        // runOnMain is called from OkHttp's threads and from callers' threads, so the Handler is
        // created under the class lock.
        synchronized (HttpClient.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A call cancelled by its tag (the screen has closed) reports nothing.
                if (call != null && call.isCanceled()) {
                    return;
                }
                action.run();
            }
        });
    }
}
