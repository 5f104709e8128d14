/*
 * Shows one in-site message. The id from the starting intent is sent with the user id to the
 * Article.MessageInfo service, and the returned title, creation time and content fill three text
 * views. The request is made once, from onCreate.
 */
package com.selnolin.heheyu.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnolin.heheyu.R;
import com.selnolin.heheyu.base.BaseActivity;
import com.selnolin.heheyu.config.AppConfig;
import com.selnolin.heheyu.nohttp.CallServer;
import com.selnolin.heheyu.nohttp.CustomHttpListener;
import com.selnolin.heheyu.share.MyIP;
import com.selnolin.heheyu.share.Params;
import com.selnolin.heheyu.utils.MD5Utils;
import com.yolanda.nohttp.NoHttp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 站内消息详情
 */
public class NewsDetailActivity extends BaseActivity {

    @BindView(R.id.tv_newsDetail_title)
    TextView tv_Title;
    @BindView(R.id.tv_newsDetail_time)
    TextView tv_Time;
    @BindView(R.id.tv_newsDetail_content)
    TextView tv_Content;

    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        ButterKnife.bind(this);

        // Read before getData, so the request carries it.
        id = getIntent().getStringExtra("id");
        init_title("消息详情");
        getData();
    }

    @Override
    public void getData() {
        long app_timestamp = System.currentTimeMillis();
        mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
        mRequest.add("service", "Article.MessageInfo");
        mRequest.add("app_nonce", Params.app_nonce);
        mRequest.add("app_timestamp", app_timestamp + "");
        mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
        // The signature covers only nonce, timestamp and token; uid and id are sent alongside
        // without being hashed.
        mRequest.add("uid", AppConfig.getInstance().getString("uid", ""));
        mRequest.add("id", id);

        CallServer.getRequestInstance().add(this, 1, mRequest, new CustomHttpListener(baseContext, false, null, false) {
            @Override
            public void doWork(Object data, String code) {
                try {
                    JSONObject object = ((JSONObject) data).getJSONObject("data");
                    // getString throws on a missing key, so the views fill in order until the
                    // first missing one. For example, with no content key, title and time still
                    // show.
                    tv_Title.setText(object.getString("title"));
                    tv_Time.setText(object.getString("create_time"));
                    tv_Content.setText(object.getString("content"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, true, true);
    }
}
