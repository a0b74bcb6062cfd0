/*
 * Wraps one Volley RequestQueue and an ImageLoader behind a lazily created singleton. Every
 * request goes through addRequest, which tags it and queues it. getString and postString turn
 * Volley's listener pair into RequestCallback calls: onSuccess gets the body, and onFailure gets
 * the status code as a string plus the error body. The ImageLoader shares the queue and keeps
 * decoded bitmaps in an in-memory LRU cache.
 */
package com.zalvabex.news.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import com.zalvabex.news.util.CommonUtils;
import com.zalvabex.news.util.Logger;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;
import java.util.Set;

/**
 * 描述：网络请求管理类
 */
public class RequestManager {
    private static RequestManager instance;
    private Context context;

    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    private RequestManager(Context context) {
        this.context = context;
        requestQueue = getRequestQueue();
        imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {

            // LruCache's default sizeOf counts each entry as 1, so this keeps at most 45 bitmaps
            // no matter how large they are, evicting the least recently used.
            private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(45);

            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    /**
     * Only the context from the first call is kept; the context argument of every later call is
     * ignored.
     */
    public static RequestManager getInstance(Context context) {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * The constructor calls this, so requestQueue is set once construction finishes. Building the
     * queue from the application context ties it to the app rather than to the caller's component.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    //所有Request的入口方法，没有tag就以XVolleyManager作为tag
    public <T> void addRequest(Request<T> request, Object tag) {
        // A null tag is replaced with a fixed string so every queued request has a tag that
        // RequestQueue.cancelAll can match.
        request.setTag(tag == null ? "XVolleyManager" : tag);
        getRequestQueue().add(request);
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * 一般诸如GET的网络请求，返回就是一个String对象的情况
     */
    public void getString(Object tag, String url, final RequestCallback<String> callback) {
        // A null or empty url fails right away with a null code, and no request is queued.
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFailure(null, "url is empty");
            }
            return;
        }
        addRequest(new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String data) {
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback == null) {
                    return;
                }
                // Volley errors that carry no networkResponse, such as timeouts or no connection,
                // reach the callback as onFailure(null, null).
                if (error == null || error.networkResponse == null) {
                    callback.onFailure(null, null);
                } else {
                    NetworkResponse response = error.networkResponse;
                    // The error body is decoded with the platform default charset. An error with
                    // status 404 therefore arrives as onFailure("404", body).
                    String str = CommonUtils.isNull(response.data) ? "" : new String(response.data);
                    callback.onFailure(response.statusCode + "", str);
                }
            }
        }), tag);
    }

    /**
     * 发送POST请求
     *
     * @param tag      tag
     * @param url      请求的url
     * @param params   请求参数
     * @param callback 返回参数包装对象
     */
    public void postString(Object tag, String url, final Map<String, String> params, final RequestCallback<String> callback) {
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFailure(null, "url is empty");
            }
            return;
        }
        addRequest(new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String data) {
                        // Logs every POST response body before handing it on.
                        Logger.logError("data", data);
                        if (callback != null) {
                            callback.onSuccess(data);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback == null) {
                    return;
                }
                if (error == null || error.networkResponse == null) {
                    callback.onFailure(null, null);
                } else {
                    NetworkResponse response = error.networkResponse;
                    String str = CommonUtils.isNull(response.data) ? "" : new String(response.data);
                    callback.onFailure(response.statusCode + "", str);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Logger.logWarning("params", RequestManager.this.encodeParams(params));
                return params;
            }
        }, tag);
    }

    /**
     * Joins entries as key=value& in keySet order, which a HashMap does not fix, and leaves a
     * trailing ampersand. For example, {a=1, b=2} gives "a=1&b=2&". Values are not URL-escaped,
     * and null or empty maps give "".
     */
    public String encodeParams(Map<String, String> map) {
        if (CommonUtils.isEmptyMap(map)) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        Set<String> set = map.keySet();
        for (String key : set) {
            sb.append(key + "=" + map.get(key) + "&");
        }
        return sb.toString();
    }
}
