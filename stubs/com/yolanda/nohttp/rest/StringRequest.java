// Stand-in for NoHttp 1.0.x (com.yolanda.nohttp.rest.StringRequest): a request whose answer is the body as UTF-8 text.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.RequestMethod;

public class StringRequest extends Request<String> {

    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    protected String parseResponse(byte[] body) throws Exception {
        return new String(body, "UTF-8");
    }
}
