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

import org.json.JSONObject;

/**
 * Shows the reason text for one record, identified by the "yuyue_id" extra of the launching
 * Intent.
 */
public class ReasonActivity extends BaseActivity {
    @BindView(R.id.tv_reason_content)
    TextView tv_Content;    //原因

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reason);
        ButterKnife.bind(this);
        init_title("查看原因");
        getData();
    }

    @Override
    public void getData() {
        long app_timestamp = System.currentTimeMillis();
        mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
        mRequest.add("service", "Record.YuyueReason");
        mRequest.add("app_nonce", Params.app_nonce);
        mRequest.add("app_timestamp", app_timestamp + "");
        mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
        // Sends an empty uid when none has been stored.
        mRequest.add("uid", AppConfig.getInstance().getString("uid", ""));
        mRequest.add("id", getIntent().getStringExtra("yuyue_id"));

        CallServer.getRequestInstance().add(this, 1, mRequest, new CustomHttpListener(baseContext, false, null, false) {
            @Override
            public void doWork(Object data, String code) {
                try {
                    // Expects {"data":{"reason":...}}. If a key is missing, the error is only
                    // logged and the text stays unchanged.
                    tv_Content.setText(((JSONObject) data).getJSONObject("data").getString("reason"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, true, true);
    }
}
