package com.selnolin.heheyu.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.selnolin.heheyu.R;
import com.selnolin.heheyu.base.BaseActivity;
import com.selnolin.heheyu.nohttp.CallServer;
import com.selnolin.heheyu.nohttp.CustomHttpListener;
import com.selnolin.heheyu.share.MyIP;
import com.selnolin.heheyu.share.Params;
import com.selnolin.heheyu.utils.CommonUtil;
import com.selnolin.heheyu.utils.CountDownTimer;
import com.selnolin.heheyu.utils.MD5Utils;
import com.yolanda.nohttp.NoHttp;

/**
 * Registration screen. The user requests an SMS code, then registers with phone, code and
 * password. Success logs in through LoginActivity.saveUser.
 */
public class RegisterActivity extends BaseActivity {
    @BindView(R.id.et_register_phone)
    EditText et_Phone;      //手机
    @BindView(R.id.tv_register_yzm)
    TextView tv_Yzm;        //获取验证码
    @BindView(R.id.et_register_yzm)
    EditText et_Yzm;        //验证码
    @BindView(R.id.et_register_password)
    EditText et_Password;   //密码

    private CountDownTimer time;
    /**
     * Phone number taken at the last code tap. It is set before validation and before the server
     * answers. It starts empty, so registering before any code tap always fails the match.
     */
    private String mobile2 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        init_title("注册");
    }

    @Override
    public void init_title() {
        super.init_title();
        // Countdown of 60 s with one tick per second. For example, 45000 ms left shows 重发(45秒).
        // The button stays disabled until onFinish re-enables it. onDestroy() cancels this timer,
        // so it must exist by then.
        time = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_Yzm.setEnabled(false);
                tv_Yzm.setText("重发(" + (millisUntilFinished / 1000) + "秒)");
            }

            @Override
            public void onFinish() {
                tv_Yzm.setText("重发");
                tv_Yzm.setEnabled(true);
            }
        };
    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        switch (v.getId()) {
            case R.id.tv_register_yzm:
                getYZM();
                break;
            case R.id.btn_register:
                requestData();
                break;
        }
    }

    private void getYZM() {
        mobile2 = et_Phone.getText().toString().trim();

        if (TextUtils.isEmpty(mobile2)) {
            CommonUtil.showToast(this, "请填写正确的手机号码!");
            return;
        }
        if (!mobile2.matches(Params.phoneRegx)) {
            CommonUtil.showToast(this, "手机号码格式错误!");
            return;
        }

        long app_timestamp = System.currentTimeMillis();
        mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
        mRequest.add("service", "Classify.SMScode");
        mRequest.add("app_nonce", Params.app_nonce);
        mRequest.add("app_timestamp", app_timestamp + "");
        mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
        mRequest.add("mobile", mobile2);            //用户手机号码

        CallServer.getRequestInstance().add(this, 1, mRequest, new CustomHttpListener(baseContext, false, null, true) {
            @Override
            public void doWork(Object jsonObject, String code) {
                // The countdown starts only after the server accepts the code request. A rejected
                // request leaves the button enabled.
                time.start();
            }
        }, true, true);
    }

    private void requestData() {
        String mobile = et_Phone.getText().toString().trim();
        String password = et_Password.getText().toString().trim();
        String yzm = et_Yzm.getText().toString().trim();

        // The first failing check wins. The password must be 6 to 20 characters after trim and
        // contain no Chinese characters; for example, "abc12" (5) is rejected.
        if (TextUtils.isEmpty(mobile)) {
            CommonUtil.showToast(this, "请填写正确的手机号码!");
        } else if (!mobile.matches(Params.phoneRegx)) {
            CommonUtil.showToast(this, "手机号码格式错误!");
        } else if (!mobile.equals(mobile2)) {
            CommonUtil.showToast(this, "手机号码错误!");
        } else if (TextUtils.isEmpty(yzm)) {
            CommonUtil.showToast(this, "验证码不能为空!");
        } else if (TextUtils.isEmpty(password)) {
            CommonUtil.showToast(this, "密码不能为空!");
        } else if (CommonUtil.isContainChinese(password)) {
            CommonUtil.showToast(this, "密码格式错误!");
        } else if (password.length() < 6 || password.length() > 20) {
            CommonUtil.showToast(this, "密码长度6~20");
        } else {
            long app_timestamp = System.currentTimeMillis();
            mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
            mRequest.add("service", "User.Register");
            mRequest.add("app_nonce", Params.app_nonce);
            mRequest.add("app_timestamp", app_timestamp + "");
            mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
            mRequest.add("mobile", mobile);                  //手机号码
            mRequest.add("rand_code", yzm);                  //验证码
            mRequest.add("password", password);             //密码

            CallServer.getRequestInstance().add(this, 1, mRequest, new CustomHttpListener(baseContext, false, null, true) {
                @Override
                public void doWork(Object jsonObject, String code) {
                    // Code "2" means the phone is already registered, per the dialog text. Any
                    // other code reaching doWork is treated as success and logs in.
                    if (TextUtils.equals(code, "2")) {
                        showLogin("该手机号已经被注册,是否去登录?");
                    } else {
                        LoginActivity.saveUser(jsonObject);
                    }
                }
            }, true, true);
        }
    }

    /**
     * Two-button dialog. 取消 only closes it; 确定 opens LoginActivity and finishes this screen.
     */
    private void showLogin(String tips) {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.title("提示")
                .content(tips)
                .btnText("取消", "确定")
                .btnNum(2)
                .style(1)
                .btnTextColor(getResources().getColor(R.color.colorBlue),
                        getResources().getColor(R.color.colorOrange))
                .widthScale(0.8f)
                .show();

        dialog.setCancelable(true);
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        startActivity(LoginActivity.class);
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so they no longer update tv_Yzm.
        time.cancel();
        super.onDestroy();
    }
}
