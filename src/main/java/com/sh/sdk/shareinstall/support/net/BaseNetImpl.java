/*
 * Implements the request client over HttpURLConnection. get appends URL-encoded params to the URL,
 * post sends them as a form body, and postWithBody sends a body and headers the caller built.
 * Every request runs as one task on TaskExecutor, so each call returns at once and the callback
 * runs later on that worker thread. execute decides between success and failure by status code,
 * and read collects the body.
 */
package com.sh.sdk.shareinstall.support.net;

import com.sh.sdk.shareinstall.net.HttpCallback;
import com.sh.sdk.shareinstall.net.RequestClient;
import com.sh.sdk.shareinstall.util.TaskExecutor;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 基础网络实现:HttpURLConnection,在线程池里执行,结果在请求线程上回调
 */
public class BaseNetImpl implements RequestClient<String> {

    /**
     * The same limit applies to connecting and to each read, so a slow answer can take longer than
     * 15000 ms in total.
     */
    private static final int TIMEOUT = 15 * 1000;

    @Override
    public void get(String url, Map<String, String> params, HttpCallback<String> callback) {
        String query = encodeParams(params);
        if (query.length() > 0) {
            url += (url.contains("?") ? "&" : "?") + query;
        }
        // A null body keeps doOutput false, so GET sends no request body.
        execute("GET", url, null, null, callback);
    }

    @Override
    public void post(String url, Map<String, String> params, HttpCallback<String> callback) {
        Map<String, String> header = new HashMap<String, String>();
        // The content type declares the form encoding that encodeParams produces.
        header.put("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        execute("POST", url, encodeParams(params), header, callback);
    }

    @Override
    public void postWithBody(String url, String body, Map<String, String> header, HttpCallback<String> callback) {
        execute("POST", url, body, header, callback);
    }

    private static String encodeParams(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // Null params give "", so get leaves the URL unchanged and post still sends an empty,
        // non-null body.
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // An ampersand goes before every pair except the first, and the pairs follow the
                // map's own iteration order.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // A null value is sent as "null", as signParams counts it.
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (Exception e) {
            // UTF-8 is always supported
        }
        return sb.toString();
    }

    /**
     * A 2xx answer gives onSuccess with the body; any other status gives onFailure with the status
     * and the error body, and a request that got no answer gives onFailure(-1, reason).
     */
    private void execute(final String method, final String url, final String body,
                         final Map<String, String> header, final HttpCallback<String> callback) {
        // Running everything inside the task keeps network work off the calling thread, the main
        // thread included.
        TaskExecutor.submitTask(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod(method);
                    connection.setConnectTimeout(TIMEOUT);
                    connection.setReadTimeout(TIMEOUT);
                    if (header != null) {
                        for (Map.Entry<String, String> entry : header.entrySet()) {
                            connection.setRequestProperty(entry.getKey(), entry.getValue());
                        }
                    }
                    if (body != null) {
                        connection.setDoOutput(true);
                        // The body must be written and closed before getResponseCode, which
                        // completes the request and reads the status.
                        OutputStream out = connection.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    int code = connection.getResponseCode();
                    // Codes below 400 are read from the input stream and 400 or above from the
                    // error stream. When the error stream is null, read gives "", so a 404 yields
                    // onFailure(404, body) or onFailure(404, "").
                    String answer = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
                    // Any non-2xx status read above, such as 304, also ends in onFailure with that
                    // status.
                    if (code >= 200 && code < 300) {
                        callback.onSuccess(answer);
                    } else {
                        callback.onFailure(code, answer);
                    }
                } catch (Exception e) {
                    callback.onFailure(-1, e.getMessage());
                } finally {
                    // Disconnecting in finally releases the connection on success, HTTP error and
                    // exception alike.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    private static String read(InputStream in) throws Exception {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Bytes are gathered in 4096-byte chunks and decoded only once at the end, so a multi-byte
        // UTF-8 character split across two chunks still decodes correctly.
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
