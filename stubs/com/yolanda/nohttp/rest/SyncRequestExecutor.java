// Stand-in for NoHttp 1.0.x (com.yolanda.nohttp.rest.SyncRequestExecutor): runs one request over HttpURLConnection
// on the caller's thread (POST: form body, GET: query string; UTF-8).
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public enum SyncRequestExecutor {
    INSTANCE;

    public <T> Response<T> execute(Request<T> request) {
        HttpURLConnection conn = null;
        try {
            String params = request.encodedParams();
            boolean post = request.getRequestMethod() == RequestMethod.POST;
            String url = request.url();
            if (!post && params.length() > 0) url += (url.contains("?") ? "&" : "?") + params;
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod(request.getRequestMethod().name());
            if (post) {
                byte[] body = params.getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = conn.getResponseCode();
            Logger.d(request.getRequestMethod() + " " + url + " -> " + code);
            if (code < 200 || code >= 300) throw new IOException("HTTP " + code + " from " + url);
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) bytes.write(buf, 0, n);
            in.close();
            return new Response<>(request.parseResponse(bytes.toByteArray()), null);
        } catch (Exception e) {
            Logger.d(request.url() + " failed: " + e);
            return new Response<>(null, e);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }
}
