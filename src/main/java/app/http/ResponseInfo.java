/*
 * Holds the Content-Type and Content-Length that handleResponse passes to onHeaders.
 */
package app.http;

public class ResponseInfo {

    /**
     * -1 means unknown, the value HttpURLConnection.getContentLength returns when the header is
     * absent.
     */
    private int contentLength = -1;

    private String contentType = null;

    public ResponseInfo() {

    }

    public int getContentLength() {
        return contentLength;
    }

    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
    }

    public ResponseInfo(String contentType, int contentLength) {

        this.contentType = contentType;

        this.contentLength = contentLength;
    }


}
