// Stand-in for the Baidu map SDK's com.baidu.mapapi.http.HttpClient: only the nested types HttpCallbackAdapter names.
package com.baidu.mapapi.http;

public class HttpClient {
    public enum HttpStateError {
        NETWORK_ERROR, INNER_ERROR
    }

    public static abstract class ProtoResultCallback {
        public abstract void onSuccess(String response);

        public abstract void onFailed(HttpStateError error);
    }
}
