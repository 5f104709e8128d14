package com.selnolin.heheyu.activity;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnolin.heheyu.R;
import com.selnolin.heheyu.base.BaseActivity;
import com.selnolin.heheyu.nohttp.CallServer;
import com.selnolin.heheyu.nohttp.CustomHttpListener;
import com.selnolin.heheyu.share.MyIP;
import com.selnolin.heheyu.share.Params;
import com.selnolin.heheyu.utils.MD5Utils;
import com.yolanda.nohttp.NoHttp;

import org.json.JSONObject;

public class WebActivity extends BaseActivity {
    @BindView(R.id.wv_web)
    WebView wv_Web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        ButterKnife.bind(this);
        // Title and service both come from intent extras. A missing extra gives null, so callers
        // must pass both.
        init_title(getIntent().getStringExtra("title"));
        getData();
    }

    @Override
    public void getData() {
        // Read once so that the timestamp sent and the timestamp signed are the same value.
        long app_timestamp = System.currentTimeMillis();
        mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
        mRequest.add("service", getIntent().getStringExtra("service"));
        mRequest.add("app_nonce", Params.app_nonce);
        mRequest.add("app_timestamp", app_timestamp + "");
        // MD5 of nonce, timestamp and token joined in that order: nonce "n", time 1000 and token
        // "t" sign md5("n1000t").
        mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));

        // isGson is false, so data is the whole response JSONObject. Server messages are not
        // toasted.
        CallServer.getRequestInstance().add(this, 1, mRequest, new CustomHttpListener(baseContext, false, null, false) {
            @Override
            public void doWork(Object data, String code) {
                try {
                    // Expects {"data":{"content":...}}, where content is an HTML string rather
                    // than a URL.
                    String content = ((JSONObject) data).getJSONObject("data").getString("content");
                    // With a null base URL, relative links and resources in the HTML have nothing
                    // to resolve against.
                    wv_Web.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, true, true);
    }
}
