// Stand-in for the Baidu SDK-internal com.baidu.platform.comapi.http.ProtoRequester: only what HttpCallbackAdapter uses.
package com.baidu.platform.comapi.http;

import com.baidu.mapapi.http.HttpClient;

public abstract class ProtoRequester {
    public abstract Object convert(String response);

    public interface ResultListener {
        void onResult(Object result);

        void onError(HttpClient.HttpStateError error);
    }
}
