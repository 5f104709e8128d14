/*
 * Recharges the user's wallet. The user enters an amount and picks a payment method, and
 * confirming sends a signed Order.Recharge request. When the server answers with result code 0,
 * the returned sig string goes to the Alipay PayTask on a background thread. The result comes back
 * through mHandler and shows a success or failure toast. The right title action opens the recharge
 * history.
 */
package com.selnolin.heheyu.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.selnolin.heheyu.R;
import com.selnolin.heheyu.base.BaseActivity;
import com.selnolin.heheyu.config.AppConfig;
import com.selnolin.heheyu.nohttp.CallServer;
import com.selnolin.heheyu.nohttp.CustomHttpListener;
import com.selnolin.heheyu.share.MyIP;
import com.selnolin.heheyu.share.Params;
import com.selnolin.heheyu.utils.CommonUtil;
import com.selnolin.heheyu.utils.MD5Utils;
import com.selnolin.heheyu.view.MyToast;
import com.yolanda.nohttp.NoHttp;

import org.json.JSONException;
import org.json.JSONObject;

public class ChongZhiActivity extends BaseActivity {

    public static final String TAG = "alipay-sdk";

    /**
     * Message code that mHandler matches for payment results posted from the payment thread.
     */
    private static final int SDK_PAY_FLAG = 1;

    @BindView(R.id.rb_zfb)
    RadioButton rbZfb;
    @BindView(R.id.rb_wx)
    RadioButton rbWx;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.btn_cz_ok)
    Button btnCzOk;

    /**
     * pay_way is "1" when rbZfb is checked and "2" when rbWx is, set by onCheckedChanged. sig
     * holds the order string from the last successful recharge response.
     */
    private String pay_way = "1", sig = "";


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    if (result.startsWith("resultStatus={9000}")) {
                        MyToast.showCustomToast(baseContext, "充值成功", R.mipmap.douhao);
                    } else {
                        MyToast.showCustomToast(baseContext, "充值失败", R.mipmap.logn_cw);
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chong_zhi);
        ButterKnife.bind(this);

        init_title("我的钱包", "充值记录");
    }

    @Override
    public void init_title() {
        super.init_title();
        tvRight.setVisibility(View.VISIBLE);

        CommonUtil.setPricePoint(etMoney);

        rbWx.setOnCheckedChangeListener(this);
        rbZfb.setOnCheckedChangeListener(this);
        // Clicking rbZfb checks it, which fires onCheckedChanged and sets pay_way to "1", so a
        // method is selected before the user acts.
        rbZfb.performClick();
    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        switch (v.getId()) {
            case R.id.btn_cz_ok:
                getData();
                break;
            case R.id.tv_nav_right:
                startActivity(ChongZhiJiLuActivity.class);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        super.onCheckedChanged(buttonView, isChecked);
        // Only the newly checked button is acted on; the unchecking event of the other button is
        // ignored.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.rb_zfb:
                    pay_way = "1";
                    break;

                case R.id.rb_wx:
                    pay_way = "2";
                    break;
            }
        }
    }

    @Override
    public void getData() {
        try {
            final String amount = etMoney.getText().toString().trim();

            if (TextUtils.isEmpty(amount)) {
                CommonUtil.showToast(ChongZhiActivity.this, "请输入充值金额");
                return;
            }
            if (Double.parseDouble(amount) == 0.0) {
                CommonUtil.showToast(ChongZhiActivity.this, "充值金额不正确");
                return;
            }

            // One timestamp feeds both app_timestamp and the MD5 signature over nonce, timestamp
            // and token, so the two match.
            long app_timestamp = System.currentTimeMillis();
            mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
            mRequest.add("service", "Order.Recharge");
            mRequest.add("app_nonce", Params.app_nonce);
            mRequest.add("app_timestamp", app_timestamp + "");
            mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
            mRequest.add("uid", AppConfig.getInstance().getString("uid", ""));
            mRequest.add("amount", amount);
            mRequest.add("pay_way", pay_way);

            CallServer.getRequestInstance().add(ChongZhiActivity.this, 1, mRequest, new CustomHttpListener(baseContext, false, null, false) {
                @Override
                public void doWork(Object data, String code) {

                }

                @Override
                public void onFinally(JSONObject jo, boolean isSuccess, String resultCode, String msg) {
                    super.onFinally(jo, isSuccess, resultCode, msg);
                    try {
                        if (TextUtils.equals("0", resultCode)) {
                            sig = jo.getJSONObject("data").getString("sig");

                            alipay();
                        } else {
                            MyToast.showCustomToast(baseContext, msg, R.mipmap.logn_cw);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, true, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * PayTask.pay blocks, so it runs on a new thread. Its result string is wrapped in an
     * SDK_PAY_FLAG message and posted to mHandler instead of touching the UI from that thread.
     */
    private void alipay() {
        try {
            PayTask task = new PayTask(this);
            task.getVersion();
            final String orderInfo = sig;
            Log.i("ExternalPartner", "start pay");
            // start pay for this order.
            new Thread() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(ChongZhiActivity.this);
                    String result = alipay.pay(orderInfo, true);
                    Log.i(TAG, "result = " + result);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtil.showToast(baseContext, "Failure calling remote service");
        }
    }
}
