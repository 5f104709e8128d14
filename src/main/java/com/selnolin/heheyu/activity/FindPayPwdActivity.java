/*
 * Lets the user set a new payment password after proving control of the stored phone number with
 * an SMS code. init_title reads the number from AppConfig, wires the three inputs to onTextChanged
 * and prepares a 60-second resend timer. A tap on the code text calls getYZM, and a successful
 * response to it starts that timer. A tap on save calls getData, and a successful response to it
 * finishes the activity. Both requests reuse the inherited mRequest field and carry the same
 * nonce, timestamp and MD5 signature parameters. Every finish reports RESULT_OK, and onDestroy
 * cancels the timer.
 */
package com.selnolin.heheyu.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.selnolin.heheyu.utils.CommonUtil;
import com.selnolin.heheyu.utils.CountDownTimer;
import com.selnolin.heheyu.utils.MD5Utils;
import com.yolanda.nohttp.NoHttp;

public class FindPayPwdActivity extends BaseActivity {

    /**
     * These fields are filled by FindPayPwdActivity$$ViewBinder through ButterKnife.bind, so they
     * are null until onCreate has bound them.
     */
    @BindView(R.id.tv_findPayPwd_phone)
    TextView     tv_Phone;
    @BindView(R.id.et_findPayPwd_code)
    EditText     et_Code;
    @BindView(R.id.tv_findPayPwd_yzm)
    TextView     tv_Yzm;
    @BindView(R.id.et_findPayPwd_nPwd)
    EditText     et_NPwd;
    @BindView(R.id.et_findPayPwd_sPwd)
    EditText     et_SPwd;
    @BindView(R.id.btn_findPayPwd_save)
    Button       btn_Save;

    /**
     * The phone number the code is sent to and the reset is keyed on. It stays empty when
     * AppConfig has no user_tel, and getYZM rejects that case.
     */
    private String tel       = "";
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_pay_pwd);
        ButterKnife.bind(this);
        init_title("忘记支付密码");
    }

    @Override
    public void init_title() {
        super.init_title();
        // Save starts disabled; onTextChanged enables it once all three inputs hold text.
        btn_Save.setEnabled(false);
        tel = AppConfig.getInstance().getString("user_tel", "");
        tv_Phone.setText("您当前绑定的手机号为 : " + tel);

        et_Code.addTextChangedListener(this);
        et_NPwd.addTextChangedListener(this);
        et_SPwd.addTextChangedListener(this);

        // Counts 60 s in 1 s steps. Each tick disables the code text and shows the whole seconds
        // left, e.g. 42000 ms gives "42s"; finishing restores the text through onTimeCancle.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_Yzm.setEnabled(false);
                tv_Yzm.setText((millisUntilFinished / 1000) + "s");
                tv_Yzm.setTextColor(getResources().getColor(R.color.colorOrange));
            }

            @Override
            public void onFinish() {
                onTimeCancle();
            }
        };
    }

    /**
     * Re-enables the code text with the retry label so that another SMS can be requested.
     */
    private void onTimeCancle(){
        tv_Yzm.setText("重新获取");
        tv_Yzm.setTextColor(getResources().getColor(R.color.colorGrayLight));
        tv_Yzm.setEnabled(true);
    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        switch (v.getId()) {
            case R.id.tv_findPayPwd_yzm:
                getYZM();
                break;
            case R.id.btn_findPayPwd_save:
                getData();
                break;
        }
    }

    private void getYZM() {
        // The empty number is checked before the pattern, so each case gets its own toast.
        if (TextUtils.isEmpty(tel)) {
            CommonUtil.showToast(this, "请填写正确的手机号码!");
        } else if (!tel.matches(Params.phoneRegx)) {
            CommonUtil.showToast(this, "手机号码格式错误!");
        } else {
            long app_timestamp = System.currentTimeMillis();
            mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
            mRequest.add("service", "Classify.SMScode");
            mRequest.add("app_nonce", Params.app_nonce);
            mRequest.add("app_timestamp", app_timestamp + "");
            // The signature is the MD5 of nonce, timestamp and token joined together, so it
            // changes with every request's timestamp.
            mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
            mRequest.add("mobile", tel);

            CallServer.getRequestInstance().add(this, 1, mRequest,
                    new CustomHttpListener(baseContext, false, null, true) {
                        @Override
                        public void doWork(Object data, String code) {
                            // The countdown starts only after the server accepts the SMS request,
                            // so a failed send does not lock the code text.
                            timer.start();
                        }
                    }, true, true);
        }
    }

    @Override
    public void getData() {
        String yzm = et_Code.getText().toString().trim();
        String password = et_NPwd.getText().toString().trim();
        String spassword = et_SPwd.getText().toString().trim();

        // Checks run in order and stop at the first failure: code present, no Chinese characters,
        // length 6 to 20, then both entries equal. For example, a 5-character password gets the
        // length toast even when the confirmation differs.
        if (TextUtils.isEmpty(yzm)) {
            CommonUtil.showToast(this, "验证码不能为空!");
        } else if (CommonUtil.isContainChinese(password)) {
            CommonUtil.showToast(this, "密码格式错误!");
        } else if (password.length() < 6 || password.length() > 20) {
            CommonUtil.showToast(this, "密码长度6~20");
        } else if (TextUtils.equals(password, spassword)) {
            long app_timestamp = System.currentTimeMillis();
            mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
            mRequest.add("service", "User.ForgetPassword");
            mRequest.add("app_nonce", Params.app_nonce);
            mRequest.add("app_timestamp", app_timestamp + "");
            mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
            mRequest.add("user_tel", tel);
            mRequest.add("rand_code", yzm);
            mRequest.add("password", password);
            mRequest.add("type", 2);

            CallServer.getRequestInstance().add(this, 1, mRequest,
                    new CustomHttpListener(baseContext, false, null, true) {
                        @Override
                        public void doWork(Object data, String code) {
                            // Closing on success goes through the overridden finish, so the caller
                            // receives RESULT_OK.
                            baseContext.finish();
                        }
                    }, true, true);
        } else {
            CommonUtil.showToast(this, "密码不一致");
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        // Runs for every edit in any of the three fields. Whitespace-only input counts as empty,
        // which keeps Save grey and disabled.
        if (TextUtils.isEmpty(et_Code.getText().toString().trim())
                || TextUtils.isEmpty(et_NPwd.getText().toString().trim())
                || TextUtils.isEmpty(et_SPwd.getText().toString().trim())) {
            btn_Save.setBackgroundResource(R.drawable.rec_ova_gray);
            btn_Save.setEnabled(false);
        } else {
            btn_Save.setBackgroundResource(R.drawable.rec_ova_orange_button);
            btn_Save.setEnabled(true);
        }
    }

    @Override
    public void finish() {
        // Set on every call to finish, including a plain back press, so the result alone does not
        // show that a reset happened.
        setResult(RESULT_OK);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks from writing to tv_Yzm after the screen is gone.
        timer.cancel();
        super.onDestroy();
    }
}
