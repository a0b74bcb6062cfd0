/*
 * Pluggable HTTP client contract, generic over the callback's result type, offering GET, POST with
 * parameters, and POST with a raw body and headers.
 */
package com.sh.sdk.shareinstall.net;

import java.util.Map;

public interface RequestClient<T> {

    void get(String url, Map<String, String> params, HttpCallback<T> callback);

    void post(String url, Map<String, String> params, HttpCallback<T> callback);

    void postWithBody(String url, String body, Map<String, String> header, HttpCallback<T> callback);
}
