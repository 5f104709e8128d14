// Stand-in for NoHttp 1.0.x (com.yolanda.nohttp.rest.RequestQueue): runs requests on a small pool of worker threads and
// delivers onStart / onSucceed or onFailed / onFinish on the main looper; a cancelled request delivers nothing.
package com.yolanda.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private final ExecutorService executor;
    private final Handler main = new Handler(Looper.getMainLooper());

    public RequestQueue(int threads) {
        executor = Executors.newFixedThreadPool(threads, r -> {
            Thread t = new Thread(r, "NoHttp-worker");
            t.setDaemon(true);
            return t;
        });
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        executor.execute(() -> {
            if (request.isCanceled()) return;
            main.post(() -> {
                if (!request.isCanceled()) listener.onStart(what);
            });
            final Response<T> response = SyncRequestExecutor.INSTANCE.execute(request);
            main.post(() -> {
                if (request.isCanceled()) return;
                if (response.isSucceed()) listener.onSucceed(what, response);
                else listener.onFailed(what, response);
                listener.onFinish(what);
            });
        });
    }
}
