package com.selnolin.heheyu.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnolin.heheyu.R;
import com.selnolin.heheyu.base.BaseActivity;
import com.selnolin.heheyu.config.AppConfig;
import com.selnolin.heheyu.nohttp.CallServer;
import com.selnolin.heheyu.nohttp.CustomHttpListener;
import com.selnolin.heheyu.share.MyIP;
import com.selnolin.heheyu.share.Params;
import com.selnolin.heheyu.utils.CommonUtil;
import com.selnolin.heheyu.utils.MD5Utils;
import com.yolanda.nohttp.NoHttp;

/**
 * 寓服务在线申请
 */
public class YuBaoJieActivity extends BaseActivity {

    @BindView(R.id.et_yuBaoJie_content)
    EditText et_Content;

    /**
     * These "" defaults are replaced in onCreate by the extras, which are null when absent.
     */
    private String type = "";
    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yu_bao_jie);
        ButterKnife.bind(this);

        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");
        // The same title is shown in the bar and sent with the request.
        init_title(title);
    }

    @Override
    public void doClick(View v) {
        // Super runs first so the back arrow keeps working.
        super.doClick(v);
        switch (v.getId()) {
            case R.id.btn_yuBaoJie:
                getData();
                break;
        }
    }

    @Override
    public void getData() {
        // Trimmed, so whitespace-only text is refused below with a toast before any request goes
        // out.
        String content = et_Content.getText().toString().trim();

        if (TextUtils.isEmpty(content)) {
            CommonUtil.showToast(this, "请描述您需要的服务");
            return;
        }

        long app_timestamp = System.currentTimeMillis();
        mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
        mRequest.add("service", "HouseService.Apply");
        mRequest.add("app_nonce", Params.app_nonce);
        mRequest.add("app_timestamp", app_timestamp + "");
        mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
        mRequest.add("uid", AppConfig.getInstance().getString("uid", ""));
        mRequest.add("type", type);
        mRequest.add("title", title);
        mRequest.add("content", content);

        // Toasts are on, so the server's msg shows either way. Only msgcode "0" or "2" closes the
        // screen with RESULT_OK.
        CallServer.getRequestInstance().add(this, 1, mRequest, new CustomHttpListener(baseContext, false, null, true) {
            @Override
            public void doWork(Object data, String code) {
                setResult(RESULT_OK);
                finish();
            }
        }, true, true);
    }
}
