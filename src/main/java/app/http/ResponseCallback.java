/*
 * Base class for handling an HTTP response. handleResponse, called by HttpRequest on the
 * requesting thread, reads a 2xx body fully into memory and calls onHeaders and then onSuccess;
 * other statuses and IOExceptions go to onFailure. onFinish runs last in every case. Subclasses
 * must implement onFailure and onSuccess, the other hooks do nothing by default, and onStart is
 * not called here.
 */
package app.http;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public abstract class ResponseCallback {


    public void onStart(){}

    public void onHeaders(ResponseInfo info){}

    public abstract void onFailure(String error);

    public abstract void onSuccess(byte[] bytes);

    public void onFinish(){

    }

    public void handleResponse(HttpURLConnection conn) {
        try {
            if(conn.getResponseCode() >= 200 && conn.getResponseCode() < 300) {

                String contentType = conn.getContentType();

                int len = conn.getContentLength();

                this.onHeaders(new ResponseInfo(contentType, len));

                InputStream is = new BufferedInputStream(conn.getInputStream());

                this.onSuccess(readStream(is));

            } else {

                this.onFailure("Bad Response Code");

            }

        } catch (IOException e) {


            this.onFailure(e.toString());

        } finally {

            // onFinish comes after the disconnect, so the connection can no longer be read inside
            // it.
            conn.disconnect();

            this.onFinish();
        }

    }

    /**
     * Copies the stream in 2048-byte chunks until read returns -1, so an empty body yields an
     * empty array. Closing a ByteArrayOutputStream has no effect, which is why toByteArray still
     * works afterwards.
     */
    protected byte[] readStream(InputStream is) throws IOException {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        byte[] buffer = new byte[2048];

        int len = 0;

        while((len = is.read(buffer, 0, buffer.length)) != -1) {

            bos.write(buffer, 0, len);

        }

        bos.flush();

        bos.close();

        return bos.toByteArray();

    }


}
