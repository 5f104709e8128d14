/*
 * Sends string requests through one shared NoHttp request queue and passes their results to a
 * CustomHttpListener. getRequestInstance creates the single instance on first use, and the
 * constructor builds the queue. add ties a progress dialog to each request: the dialog shows on
 * start when isLoading is set, cancelling it cancels the request, and it is dismissed when the
 * request finishes either way.
 */
package com.selnolin.heheyu.nohttp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;

public class CallServer {

    private static CallServer callServer;
    private RequestQueue requestQueue;

    private CallServer() {
        requestQueue = NoHttp.newRequestQueue();
    }

    /**
     * Synchronized so that two threads racing on the first call cannot create two instances, and
     * with them two queues.
     */
    public synchronized static CallServer getRequestInstance() {
        if (callServer == null) {
            callServer = new CallServer();
        }
        return callServer;
    }

    /**
     * 添加请求到队列；isLoading 时显示等待框，canCancel 时等待框可取消并取消请求
     */
    public void add(Context context, int what, final Request<String> request, final CustomHttpListener<?> listener,
                    boolean canCancel, final boolean isLoading) {
        // A dialog is built on every call, even when isLoading is false, in which case it is never
        // shown.
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("正在加载...");
        dialog.setCancelable(canCancel);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                request.cancel();
            }
        });
        requestQueue.add(what, request, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                if (isLoading) {
                    dialog.show();
                }
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Only the response body string reaches the listener; the what code and the
                // Response object stay here.
                listener.onSucceed(response.get());
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // The failed response is not passed on, so the listener learns only that the
                // request failed.
                listener.onFailed();
            }

            @Override
            public void onFinish(int what) {
                // This runs after both success and failure. The isShowing check covers the case
                // where isLoading was false and the dialog never appeared.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }
}
