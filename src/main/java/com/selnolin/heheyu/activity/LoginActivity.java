package com.selnolin.heheyu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnolin.heheyu.R;
import com.selnolin.heheyu.application.MyApplication;
import com.selnolin.heheyu.base.BaseActivity;
import com.selnolin.heheyu.config.AppConfig;
import com.selnolin.heheyu.nohttp.CallServer;
import com.selnolin.heheyu.nohttp.CustomHttpListener;
import com.selnolin.heheyu.share.MyIP;
import com.selnolin.heheyu.share.Params;
import com.selnolin.heheyu.utils.ActivityStack;
import com.selnolin.heheyu.utils.CommonUtil;
import com.selnolin.heheyu.utils.MD5Utils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yolanda.nohttp.NoHttp;

import org.json.JSONObject;

import java.util.Map;

/**
 * Login screen. It offers phone/password login, or third-party auth through UMShareAPI, which
 * continues in BindPhoneActivity.
 */
public class LoginActivity extends BaseActivity {
    @BindView(R.id.et_login_phone)
    EditText et_Phone;      //手机
    @BindView(R.id.et_login_password)
    EditText et_Password;   //密码

    private boolean canBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Defaults to true when the extra is absent. init_title() and onBackPressed() both read
        // it, so it is assigned before the title setup.
        canBack = getIntent().getBooleanExtra("canBack", true);

        init_title("登录", "注册");
    }

    @Override
    public void init_title() {
        super.init_title();
        // Without canBack the back arrow and text are removed, and onBackPressed() ignores Back as
        // well.
        if (!canBack) {
            findViewById(R.id.iv_nav_back).setVisibility(View.GONE);
            findViewById(R.id.tv_nav_back).setVisibility(View.GONE);
        }
    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        switch (v.getId()) {
            case R.id.tv_nav_right:
                startActivity(RegisterActivity.class);
                break;
            case R.id.tv_login_forget:
                startActivity(FindPasswordActivity.class);
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_login_qq:
                // The result arrives in authListener, and only if onActivityResult forwards it to
                // UMShareAPI.
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
                break;
            case R.id.tv_login_wechat:
                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure with a toast. Nothing is sent unless all
     * of them pass.
     */
    private void login() {
        String mobile = et_Phone.getText().toString().trim();
        String password = et_Password.getText().toString().trim();

        if (TextUtils.isEmpty(mobile)) {
            CommonUtil.showToast(this, "请填写正确的手机号码!");
            return;
        }
        if (!mobile.matches(Params.phoneRegx)) {
            CommonUtil.showToast(this, "手机号码格式错误!");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            CommonUtil.showToast(this, "密码不能为空!");
            return;
        }

        long app_timestamp = System.currentTimeMillis();
        mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
        mRequest.add("service", "User.Login");
        mRequest.add("app_nonce", Params.app_nonce);
        mRequest.add("app_timestamp", app_timestamp + "");
        // The signature is md5Password of nonce, timestamp and token joined as text in that order.
        // With nonce "n", time 1700000000000 and token "t", the input is "n1700000000000t". The
        // same timestamp must also be sent as app_timestamp.
        mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
        mRequest.add("user_tel", mobile);
        mRequest.add("password", password);

        CallServer.getRequestInstance().add(this, 1, mRequest, new CustomHttpListener(baseContext, false, null, true) {
            @Override
            public void doWork(Object jsonObject, String code) {
                saveUser(jsonObject);
            }
        }, true, true);
    }

    /** 登录/注册成功：把返回的 info 存入 AppConfig，回到首页 */
    static void saveUser(Object jsonObject) {
        // Shared with RegisterActivity. A missing key in info throws, so the toast shows. Keys
        // stored before the failure stay stored, while isLogin is written last and stays unset.
        try {
            JSONObject info = ((JSONObject) jsonObject).getJSONObject("info");

            AppConfig.getInstance().putString("uid", info.getString("id"));
            for (String key : new String[]{"user_nickname", "user_logo", "user_tel", "id_name", "id_status", "balance",
                    "user_sex", "user_status", "user_pay_status"}) {
                AppConfig.getInstance().putString(key, info.getString(key));
            }
            AppConfig.getInstance().putBoolean("isLogin", true);
            ActivityStack.getScreenManager().popAllActivityExceptOne(MainActivity.class);
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtil.showToast(MyApplication.getInstance(), "数据解析错误");
        }
    }

    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            Intent intent = new Intent(baseContext, BindPhoneActivity.class);
            // The map uses different keys per platform: uid/openid, iconurl/profile_image_url,
            // name/screen_name. Each value falls back to the second key when the first is absent.
            intent.putExtra("key", data.containsKey("uid") ? data.get("uid") : data.get("openid"));
            intent.putExtra("logo", data.containsKey("iconurl") ? data.get("iconurl") : data.get("profile_image_url"));
            intent.putExtra("nickname", data.containsKey("name") ? data.get("name") : data.get("screen_name"));
            // l_type is 1 for SHARE_MEDIA.QQ and 2 for every other platform, which here means only
            // WEIXIN.
            intent.putExtra("l_type", platform == SHARE_MEDIA.QQ ? 1 : 2);
            startActivity(intent);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            CommonUtil.showToast(baseContext, t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to UMShareAPI. Without this, authListener is never called.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // When canBack is false, Back is swallowed.
        if (canBack) {
            super.onBackPressed();
        }
    }
}
