/*
 * Performs one blocking HTTP request per call, on the calling thread, with HttpURLConnection.
 * request parses the stored URL, applies the timeouts and the header map, and for POST writes the
 * form-encoded parameters as the body before handing the connection to the ResponseCallback.
 * Errors thrown before the callback takes over, such as a malformed URL, a failed connect or a
 * failed body write, go to callback.onFailure. Headers and timeouts are instance state, so they
 * must be set before request, get or post is called.
 */
package app.http;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpRequest {

    private String url = null;

    private URL parsedUrl = null;

    private Map<String, String> headers = null;

    /**
     * Both timeouts are in milliseconds, as HttpURLConnection takes them, so 8000 is eight
     * seconds.
     */
    private int connectTimeout = 8000;

    private int readTimeout = 8000;


    private HttpURLConnection applyHeaders(HttpURLConnection conn) {
        for(Map.Entry<String, String> entry : headers.entrySet()) {
            conn.setRequestProperty(entry.getKey(), entry.getValue());
        }
        return conn;
    }

    /**
     * Builds key=value pairs joined by '&', with each side URL-encoded as UTF-8, so {a: "1 2"}
     * gives a=1+2. Pair order follows the map's iteration order, and null params give an empty
     * body.
     */
    private byte[] encodeParams(Map<String, String> params) throws UnsupportedEncodingException {

        if(params == null)
            return new byte[0];

        StringBuilder sb = new StringBuilder();

        for(Map.Entry<String, String> entry : params.entrySet()) {

            sb.append(URLEncoder.encode(entry.getKey(), "utf-8"));

            sb.append("=");

            sb.append(URLEncoder.encode(entry.getValue(), "utf-8"));

            sb.append("&");

        }

        // Each pair left a trailing '&', and dropping the last character removes it. An empty map
        // skips this and yields zero bytes.
        if(sb.length() > 0) {

            return sb.substring(0, sb.length() - 1).getBytes("utf-8");

        } else {

            return sb.toString().getBytes("utf-8");

        }


    }


    public HttpRequest(String url) {

        this.url = url;

        this.headers = new HashMap<String, String>();
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void get(ResponseCallback callback){
        request(HttpMethod.GET, null, callback);
    }

    public void request(HttpMethod method, Map<String, String> params, ResponseCallback callback) {


        HttpURLConnection conn = null;
        try {

            parsedUrl = new URL(url);

            conn = (HttpURLConnection) parsedUrl.openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);

            applyHeaders(conn);

            // GET sends no body, and params is not read on this path.
            if(method == HttpMethod.GET) {
                conn.setRequestMethod("GET");
            } else {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                byte[] bytes = encodeParams(params);



                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // Content-Length is the length of the encoded bytes, so a null or empty map sends
                // 0.
                conn.setRequestProperty("Content-Length", Integer.toString(bytes.length));
                OutputStream os = conn.getOutputStream();
                os.write(bytes);

                os.flush();
                os.close();
            }

            // handleResponse reads the status and the body and reports success or failure itself,
            // so an IOException it meets does not reach the catch below.
            callback.handleResponse(conn);


        } catch (IOException ioe){
            callback.onFailure(ioe.toString());
        } finally {
            if(conn != null) {

                conn.disconnect();
            }
        }
    }

    public void post(Map<String, String> params, ResponseCallback callback) {
        request(HttpMethod.POST, params, callback);
    }

    public void removeHeader(String key) {
        this.headers.remove(key);
    }

    public void addHeader(String key, String value) {
        this.headers.put(key, value);
    }



    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }



}
