package com.baidu.platform.comapi.http;

import com.baidu.mapapi.http.HttpClient;

/**
 * Passes failures straight to the listener; a successful body goes through the requester's convert
 * before onResult.
 */
class HttpCallbackAdapter extends HttpClient.ProtoResultCallback {

    final ProtoRequester requester;
    final ProtoRequester.ResultListener listener;

    HttpCallbackAdapter(ProtoRequester requester, ProtoRequester.ResultListener listener) {
        this.requester = requester;
        this.listener = listener;
    }

    @Override
    public void onFailed(HttpClient.HttpStateError error) {
        listener.onError(error);
    }

    @Override
    public void onSuccess(String response) {
        listener.onResult(requester.convert(response));
    }
}
