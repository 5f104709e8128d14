// Stand-in for NoHttp 1.0.x (com.yolanda.nohttp): a small working replacement written from this app's callers.
package com.yolanda.nohttp;

import android.content.Context;

import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.rest.StringRequest;
import com.yolanda.nohttp.rest.SyncRequestExecutor;

public class NoHttp {

    // Nothing to set up: this stand-in keeps no cache and no cookie store.
    public static void initialize(Context context) {
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new StringRequest(url, method);
    }

    public static <T> Response<T> startRequestSync(Request<T> request) {
        return SyncRequestExecutor.INSTANCE.execute(request);
    }

    public static RequestQueue newRequestQueue() {
        return new RequestQueue(3);
    }
}
