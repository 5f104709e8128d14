/*
 * Screen for setting or changing a password, with behaviour chosen by the "title" extra it is
 * started with. The setting title hides the old-password field and sends a forget-password request
 * keyed by the stored phone number. Any other title sends an edit request keyed by the stored uid,
 * with old and new passwords. Both paths check the inputs locally first, sign the request with
 * nonce, timestamp and token, and send it through CallServer. The server's msgcode then decides
 * whether to go to login, show a dialog or close.
 */
package com.selnolin.heheyu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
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

import org.json.JSONObject;

public class ModifyPwdActivity extends BaseActivity {

    @BindView(R.id.et_modifyPwd_oPwd)
    EditText et_OPwd;
    @BindView(R.id.et_modifyPwd_nPwd)
    EditText et_NPwd;
    @BindView(R.id.et_modifyPwd_sPwd)
    EditText et_SPwd;
    @BindView(R.id.btn_modifyPwd_save)
    Button btn_Save;

    /**
     * Holds the "title" extra, and it is compared with fixed titles to pick both the layout and
     * the request. If the extra is absent, getStringExtra yields null.
     */
    private String title = "";
    /**
     * One Intent is reused for every navigation from this screen, to login and to the
     * payment-password recovery screen.
     */
    private Intent intent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        ButterKnife.bind(this);
        title = getIntent().getStringExtra("title");
        init_title(title);
    }

    @Override
    public void init_title() {
        super.init_title();
        if (TextUtils.equals(title, "设置支付密码")) {
            et_OPwd.setVisibility(View.GONE);
        } else {
            et_OPwd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        // The save button sends the setting request for the set-payment-password title and the
        // edit request for every other title.
        switch (v.getId()) {
            case R.id.btn_modifyPwd_save:
                if (TextUtils.equals(title, "设置支付密码")) {
                    setPwd();
                } else {
                    getData();
                }
                break;
        }
    }

    /**
     * Sets a payment password without the old one. It checks the new password, sends
     * User.ForgetPassword with type 2 and the stored user_tel, and on success records
     * user_pay_status as "1" and closes.
     */
    private void setPwd() {
        final String password = et_NPwd.getText().toString().trim();
        String spassword = et_SPwd.getText().toString().trim();
        if (CommonUtil.isContainChinese(password)) {
            CommonUtil.showToast(this, "密码格式错误!");
            return;
        } else if (password.length() < 6 || password.length() > 20) {
            CommonUtil.showToast(this, "密码长度6~20");
            return;
        } else if (!TextUtils.equals(password, spassword)) {
            CommonUtil.showToast(this, "密码不一致");
            return;
        }

        long app_timestamp = System.currentTimeMillis();
        mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
        mRequest.add("service", "User.ForgetPassword");
        mRequest.add("app_nonce", Params.app_nonce);
        mRequest.add("app_timestamp", app_timestamp + "");
        // The signature is an MD5 of nonce, timestamp and token joined as strings. The same
        // timestamp must go in app_timestamp, so it is read once into a local.
        mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
        mRequest.add("user_tel", AppConfig.getInstance().getString("user_tel", ""));
        mRequest.add("password", password);
        mRequest.add("type", 2);

        CallServer.getRequestInstance().add(ModifyPwdActivity.this, 1, mRequest, new CustomHttpListener(baseContext, false, null, false) {
            @Override
            public void doWork(Object data, String code) {
                AppConfig.getInstance().putString("user_pay_status", "1");
                baseContext.finish();
            }

            @Override
            public void onFinally(JSONObject obj, boolean isSucceedful, String msgcode, String msg) {
                super.onFinally(obj, isSucceedful, msgcode, msg);
                // The server message is shown whether or not the call succeeded, since onFinally
                // runs after both outcomes.
                CommonUtil.showToast(baseContext, msg);
            }
        }, true, true);
    }

    @Override
    public void getData() {
        String opassword = et_OPwd.getText().toString().trim();
        String password = et_NPwd.getText().toString().trim();
        String spassword = et_SPwd.getText().toString().trim();
        if (TextUtils.isEmpty(opassword)) {
            CommonUtil.showToast(this, "请输入旧密码");
            return;
        } else if (opassword.length() < 6 || opassword.length() > 20) {
            CommonUtil.showToast(this, "密码长度6~20");
            return;
        }
        if (CommonUtil.isContainChinese(password)) {
            CommonUtil.showToast(this, "密码格式错误!");
            return;
        } else if (password.length() < 6 || password.length() > 20) {
            CommonUtil.showToast(this, "密码长度6~20");
            return;
        } else if (!TextUtils.equals(password, spassword)) {
            CommonUtil.showToast(this, "密码不一致");
            return;
        }

        long app_timestamp = System.currentTimeMillis();
        mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
        mRequest.add("service", "User.EditPassword");
        mRequest.add("app_nonce", Params.app_nonce);
        mRequest.add("app_timestamp", app_timestamp + "");
        mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
        mRequest.add("uid", AppConfig.getInstance().getString("uid", ""));
        mRequest.add("new", password);
        mRequest.add("old", opassword);
        // edit_type is 1 for the login title and 2 for the payment title. A title matching neither
        // sends the request without edit_type.
        if (title.equals("修改登录密码")) {
            mRequest.add("edit_type", 1);
        }
        if (title.equals("修改支付密码")) {
            mRequest.add("edit_type", 2);
        }

        CallServer.getRequestInstance().add(ModifyPwdActivity.this, 1, mRequest, new CustomHttpListener(baseContext, false, null, true) {
            @Override
            public void doWork(Object data, String code) {
            }

            @Override
            public void onFinally(JSONObject obj, boolean isSucceedful, String msgcode, String msg) {
                super.onFinally(obj, isSucceedful, msgcode, msg);
                // A msgcode of "0" counts as success here. After a login-password change the user
                // is sent to LoginActivity with canBack false, and this screen is finished.
                if (title.contains("登录") && TextUtils.equals(msgcode, "0")) {
                    intent.setClass(baseContext, LoginActivity.class);
                    intent.putExtra("canBack", false);
                    startActivity(intent);
                    baseContext.finish();
                }

                // For the payment title, a failure shows the server message in a dialog that
                // offers recovery, and a success simply closes the screen.
                if (title.equals("修改支付密码")) {
                    if (!TextUtils.equals(msgcode, "0")) {
                        showDialog(msg);
                    } else {
                        baseContext.finish();
                    }
                }
            }
        }, true, true);
    }

    /**
     * Two-button dialog showing the server message. The left button only dismisses it. The right
     * button dismisses it, opens FindPayPwdActivity through the shared intent, and finishes this
     * screen.
     */
    private void showDialog(String msg) {
        final NormalDialog dialog = new NormalDialog(ModifyPwdActivity.this);
        dialog.title("提示")
                .titleTextColor(getResources().getColor(R.color.colorBlack))
                .titleTextSize(15)
                .content(msg)
                .contentTextSize(15)
                .contentTextColor(getResources().getColor(R.color.colorGrayLight))
                .btnText("取消", "忘记密码")
                .btnNum(2)
                .style(1)
                .btnTextColor(getResources().getColor(R.color.colorBlue), getResources().getColor(R.color.colorOrange))
                .btnTextSize(15, 15)
                .widthScale(0.8f)
                .showAnim(new BounceTopEnter())
                .dismissAnim(new SlideBottomExit())
                .cornerRadius(7)
                .show();

        dialog.setCancelable(true);
        dialog.setOnBtnClickL(
                new OnBtnClickL() {//left btn click listener
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {//right btn click listener
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        intent.setClass(baseContext, FindPayPwdActivity.class);
                        startActivity(intent);
                        baseContext.finish();
                    }
                }
        );
    }
}
