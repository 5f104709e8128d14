package com.selnolin.heheyu.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.selnolin.heheyu.R;
import com.selnolin.heheyu.base.BaseActivity;
import com.selnolin.heheyu.config.AppConfig;
import com.selnolin.heheyu.nohttp.CallServer;
import com.selnolin.heheyu.nohttp.CustomHttpListener;
import com.selnolin.heheyu.share.MyIP;
import com.selnolin.heheyu.share.Params;
import com.selnolin.heheyu.utils.ActivityStack;
import com.selnolin.heheyu.utils.CommonUtil;
import com.selnolin.heheyu.utils.CountDownTimer;
import com.selnolin.heheyu.utils.MD5Utils;
import com.yolanda.nohttp.NoHttp;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONObject;

/**
 * Registers a user from the key, nickname, logo and login type in the intent, after the phone
 * number is checked with an SMS code.
 */
public class BindPhoneActivity extends BaseActivity {
    @BindView(R.id.iv_bindPhone_photo)
    ImageView iv_Photo;     //头像
    @BindView(R.id.iv_bindPhone_name)
    TextView tv_Name;       //昵称
    @BindView(R.id.et_bindPhone_phone)
    EditText et_Phone;      //手机
    @BindView(R.id.tv_bindPhone_yzm)
    TextView tv_Yzm;       //获取验证码
    @BindView(R.id.et_bindPhone_yzm)
    EditText et_Yzm;        //验证码
    @BindView(R.id.et_bindPhone_password)
    EditText et_Password;       //密码
    @BindView(R.id.btn_bindPhone)
    Button btn_bind;        //绑定



    private CountDownTimer time;
    private String logo = "";
    private String nickname = "";
    private String key = "";
    /**
     * The number the last SMS code was requested for; requestData rejects any other number.
     */
    private String mobile2 = "";
    private int l_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        // Views are bound here, before any code in this class touches the annotated fields.
        ButterKnife.bind(this);
        // An absent extra gives null and replaces the empty default; l_type falls back to 2.
        key = getIntent().getStringExtra("key");
        logo = getIntent().getStringExtra("logo");
        nickname = getIntent().getStringExtra("nickname");
        l_type = getIntent().getIntExtra("l_type",2);

        init_title("绑定手机");
    }

    @Override
    public void init_title() {
        super.init_title();
        tv_Name.setText(nickname);
        Glide.with(this)
                .load(logo)
                .placeholder(R.mipmap.touxian)
                .error(R.mipmap.touxian)
                .bitmapTransform(new CropCircleTransformation(this))//"圆形"
                .into(iv_Photo);

        // The activity itself is the text watcher; onTextChanged below turns the bind button on or
        // off.
        et_Password.addTextChangedListener(this);
        et_Phone.addTextChangedListener(this);
        et_Yzm.addTextChangedListener(this);

        // A 60-second resend lockout that ticks every second; with 59000 ms left the label shows
        // 重发(59秒).
        time = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Disabled on every tick so no new code can be requested until onFinish re-enables
                // it.
                tv_Yzm.setEnabled(false);
                tv_Yzm.setText("重发(" + (millisUntilFinished / 1000) + "秒)");
                tv_Yzm.setTextColor(getResources().getColor(R.color.colorWhite));
                tv_Yzm.setBackgroundResource(R.drawable.rec_ova_orange_button);
            }

            @Override
            public void onFinish() {
                onTimeCancle();
            }

        };
    }

    private void onTimeCancle() {
        tv_Yzm.setText("重发");
        tv_Yzm.setTextColor(getResources().getColor(R.color.colorWhite));
        tv_Yzm.setBackgroundResource(R.drawable.rec_ova_orange_button);
        tv_Yzm.setEnabled(true);
    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        switch (v.getId()) {
            case R.id.tv_bindPhone_yzm:
                getYZM();
                break;
            case R.id.btn_bindPhone:
                requestData();
                break;
        }
    }

    private void getYZM() {
        // Stored before validation, so even a rejected number replaces the one requestData
        // compares against.
        mobile2 = et_Phone.getText().toString().trim();

        if (TextUtils.isEmpty(mobile2)) {
            CommonUtil.showToast(this, "请填写正确的手机号码!");
            return;
        }
        if (!mobile2.matches(Params.phoneRegx)) {
            CommonUtil.showToast(this, "手机号码格式错误!");
            return;
        }

        // The signature is the MD5 of nonce, timestamp and token joined in that order; the
        // timestamp sent must be the same value that was hashed.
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
                // The countdown starts only in doWork, so a request that never reaches it leaves
                // the button enabled.
                time.start();
            }
        }, true, true);
    }

    private void requestData() {
        String mobile = et_Phone.getText().toString().trim();
        String password = et_Password.getText().toString().trim();
        String yzm = et_Yzm.getText().toString().trim();

        if (TextUtils.isEmpty(mobile)) {
            CommonUtil.showToast(this, "请填写正确的手机号码!");
            return;
        }
        if (!mobile.matches(Params.phoneRegx)) {
            CommonUtil.showToast(this, "手机号码格式错误!");
            return;
        }
        // The number must be exactly the one the last code was requested for.
        if (!mobile.equals(mobile2)) {
            CommonUtil.showToast(this, "手机号码错误!");
            return;
        }
        if (TextUtils.isEmpty(yzm)) {
            CommonUtil.showToast(this, "验证码不能为空!");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            CommonUtil.showToast(this, "密码不能为空!");
            return;
        }
        if (CommonUtil.isContainChinese(password)) {
            CommonUtil.showToast(this, "密码格式错误!");
            return;
        }
        // Length is counted after trimming, so spaces at either end neither count nor get sent.
        if (!(password.length() >= 6 && password.length() <= 20)) {
            CommonUtil.showToast(this, "密码长度6~20");
            return;
        }


        long app_timestamp = System.currentTimeMillis();
        Log.i("app_timestamp==", app_timestamp + "");

        mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
        mRequest.add("service", "User.Register");
        mRequest.add("app_nonce", Params.app_nonce);
        mRequest.add("app_timestamp", app_timestamp + "");
        mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
        mRequest.add("key", key);
        mRequest.add("nickname", nickname);           //昵称
        mRequest.add("pic", logo);                   //头像
        mRequest.add("mobile", mobile);                  //手机号码
        mRequest.add("rand_code", yzm);                  //验证码
        mRequest.add("password", password);             //密码
        // The l_type from the intent is sent as r_type.
        mRequest.add("r_type", l_type);             //登陆方式

        CallServer.getRequestInstance().add(this, 1, mRequest, new CustomHttpListener(baseContext, false, null, true) {
            @Override
            public void doWork(Object jsonObject, String code) {
                try {
                    // Code "2" is treated as an already registered number; every other code that
                    // reaches here is parsed as a user record.
                    if (TextUtils.equals(code, "2")) {
                        showLogin("该手机号已经被注册,是否去登录?");
                    } else {
                        JSONObject obj = (JSONObject) jsonObject;

                        // A missing key in info throws and ends in the parse-error toast, but the
                        // fields stored before it stay saved and isLogin is not set.
                        AppConfig.getInstance().putString("uid", obj.getJSONObject("info").getString("id"));
                        AppConfig.getInstance().putString("user_nickname", obj.getJSONObject("info").getString("user_nickname"));
                        AppConfig.getInstance().putString("user_logo", obj.getJSONObject("info").getString("user_logo"));
                        AppConfig.getInstance().putString("user_tel", obj.getJSONObject("info").getString("user_tel"));
                        AppConfig.getInstance().putString("id_name", obj.getJSONObject("info").getString("id_name"));
                        AppConfig.getInstance().putString("id_status", obj.getJSONObject("info").getString("id_status"));
                        AppConfig.getInstance().putString("balance", obj.getJSONObject("info").getString("balance"));
                        AppConfig.getInstance().putString("user_sex", obj.getJSONObject("info").getString("user_sex"));
                        AppConfig.getInstance().putString("user_status", obj.getJSONObject("info").getString("user_status"));
                        AppConfig.getInstance().putString("user_pay_status", obj.getJSONObject("info").getString("user_pay_status"));
                        AppConfig.getInstance().putBoolean("isLogin", true);
                        // Runs only after every field is stored and isLogin is true.
                        ActivityStack.getScreenManager().popAllActivityExceptOne(MainActivity.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtil.showToast(baseContext, "数据解析错误");
                }
            }
        }, true, true);
    }

    private void showLogin(String tips) {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.title("提示")
                .titleTextColor(getResources().getColor(R.color.colorBlack))
                .titleTextSize(15.0f)
                .content(tips)
                .contentTextSize(13.0f)
                .contentTextColor(getResources().getColor(R.color.colorGrayLight))
                .btnText("取消", "确定")
                .btnNum(2)
                .style(1)
                .btnTextColor(getResources().getColor(R.color.colorBlue),
                        getResources().getColor(R.color.colorOrange))
                .btnTextSize(15.0f, 15.0f)
                .widthScale(0.8f)
                .showAnim(new BounceTopEnter())
                .dismissAnim(null)
                .cornerRadius(7.0f)
                .show();

        dialog.setCancelable(true);
        // Confirm opens the login screen and finishes this activity; cancel only closes the
        // dialog.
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
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        // The button is enabled only when all three fields hold non-blank text; format checks wait
        // for requestData.
        if (!TextUtils.isEmpty(et_Phone.getText().toString().trim()) &&
                !TextUtils.isEmpty(et_Yzm.getText().toString().trim()) &&
                !TextUtils.isEmpty(et_Password.getText().toString().trim())) {
            btn_bind.setBackgroundResource(R.drawable.rec_ova_orange_button);
            btn_bind.setEnabled(true);
        } else {
            btn_bind.setBackgroundResource(R.drawable.rec_ova_gray);
            btn_bind.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so later ticks do not update views of a destroyed activity.
        time.cancel();
        super.onDestroy();
    }
}
