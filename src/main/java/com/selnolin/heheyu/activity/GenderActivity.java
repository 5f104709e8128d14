/*
 * Lets the user pick a gender. The current choice, passed in the gender extra as "1" or "2", is
 * highlighted, and a tap on either option sends the new choice to the User.UserEdit service. On
 * success the code is stored locally and a display label goes back to the caller before the screen
 * closes.
 */
package com.selnolin.heheyu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

public class GenderActivity extends BaseActivity {
    @BindView(R.id.tv_gender_man)
    TextView tv_Man;        //男
    @BindView(R.id.tv_gender_woman)
    TextView tv_Woman;      //女

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gender);
        ButterKnife.bind(this);
        init_title("性别");
    }

    @Override
    public void init_title() {
        super.init_title();
        // Any other value, including a missing extra (null), highlights neither option.
        String gender = getIntent().getStringExtra("gender");
        if (TextUtils.equals(gender, "1")) {
            tv_Man.setTextColor(getResources().getColor(R.color.colorOrange));
        } else if (TextUtils.equals(gender, "2")) {
            tv_Woman.setTextColor(getResources().getColor(R.color.colorOrange));
        }
    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        switch (v.getId()) {
            case R.id.tv_gender_man:
                // The server codes are "1" for the man option and "2" for the woman option.
                saveInfo("1");
                break;
            case R.id.tv_gender_woman:
                saveInfo("2");
                break;
        }
    }

    /**
     * sex is final because the success callback reads it after this method has returned.
     */
    private void saveInfo(final String sex) {
        long app_timestamp = System.currentTimeMillis();

        mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
        mRequest.add("service", "User.UserEdit");
        mRequest.add("app_nonce", Params.app_nonce);
        mRequest.add("app_timestamp", app_timestamp + "");
        mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
        // This service takes the user id under u_id, not uid.
        mRequest.add("u_id", AppConfig.getInstance().getString("uid", ""));
        mRequest.add("user_sex", sex);

        CallServer.getRequestInstance().add(this, 1, mRequest, new CustomHttpListener(baseContext, false, null, true) {
            @Override
            public void doWork(Object data, String code) {
                // The code is cached locally under the same key name the request used, user_sex.
                AppConfig.getInstance().putString("user_sex", sex);
                Intent intent = new Intent();
                // The code maps to a display label: "1" gives the man label, and any other value
                // gives the woman label.
                intent.putExtra("gender", TextUtils.equals(sex, "1") ? "男" : "女");
                setResult(RESULT_OK, intent);
                finish();
            }
        }, true, true);
    }
}
