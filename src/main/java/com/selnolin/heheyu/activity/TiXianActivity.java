/*
 * Withdrawal screen: it shows the stored balance, loads the user's first bound bank card and the
 * server's per-withdrawal limits, validates the amount and payment password, and submits a
 * withdrawal. onCreate binds the views and then sends two requests: getData fills the card fields
 * and getConfig fills hightPrice and lowPrice, which tiXian reads later. Picking a card in
 * SelectBankCardActivity or AddBankCardActivity returns through onActivityResult and overwrites
 * the same card fields. Every request is signed with an MD5 of nonce, timestamp and token.
 */
package com.selnolin.heheyu.activity;

import android.content.Intent;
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
import com.selnolin.heheyu.model.UserBank;
import com.selnolin.heheyu.nohttp.CallServer;
import com.selnolin.heheyu.nohttp.CustomHttpListener;
import com.selnolin.heheyu.share.MyIP;
import com.selnolin.heheyu.share.Params;
import com.selnolin.heheyu.utils.CommonUtil;
import com.selnolin.heheyu.utils.MD5Utils;
import com.selnolin.heheyu.view.MyToast;
import com.yolanda.nohttp.NoHttp;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现页
 */
public class TiXianActivity extends BaseActivity {
    @BindView(R.id.et_account)
    TextView etAccount;
    @BindView(R.id.tv_addOrUpdate)
    TextView tvAddOrUpdate;
    @BindView(R.id.et_money)
    TextView etMoney;
    @BindView(R.id.et_tx_money)
    EditText etTxMoney;
    @BindView(R.id.btn_tx_ok)
    Button btnTxOk;
    @BindView(R.id.et_tx_pwd)
    EditText et_Pwd;
    /**
     * These three card fields are set from the first card in getData or from an activity result,
     * and are sent with the withdrawal.
     */
    private String kaihuhang;
    private String account;
    private String name;
    /**
     * Starts at 0 and is replaced from AppConfig in init_title; it is lowered locally after each
     * successful withdrawal.
     */
    private double balance = 0;
    /**
     * Collects the bound cards returned by getData; only element 0 is used.
     */
    private ArrayList<UserBank.DataBean> list = new ArrayList<>();
    /**
     * While both limits are 0, for example before getConfig answers, there is no upper limit and
     * any positive amount passes the lower one.
     */
    private double hightPrice;
    private double lowPrice;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ti_xian);
        // The views must be bound before any code below touches them.
        ButterKnife.bind(this);
        init_title("提现", "提现记录");
        // Both calls assign the shared mRequest, and each one hands its request to the queue
        // before the next call overwrites it.
        getData();
        getConfig();
    }

    private void getConfig() {
        long app_timestamp = System.currentTimeMillis();
        mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
        mRequest.add("service", "Order.GetConfig");
        mRequest.add("app_nonce", Params.app_nonce);
        mRequest.add("app_timestamp", app_timestamp + "");
        // The hash covers the same timestamp value that is sent above, so both must come from the
        // single currentTimeMillis read.
        mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));

        CallServer.getRequestInstance().add(this, 1, mRequest, new CustomHttpListener(baseContext, false, null, false) {
            @Override
            public void doWork(Object data, String code) {
                try {
                    String highestPrice = ((JSONObject) data).getJSONObject("data").getString("highestPrice");
                    String lowestPrice = ((JSONObject) data).getJSONObject("data").getString("lowestPrice");
                    // An empty string keeps the previous value, which starts at 0. A non-numeric
                    // string throws NumberFormatException, which the JSONException catch does not
                    // handle.
                    if (!TextUtils.isEmpty(highestPrice)) {
                        hightPrice = Double.parseDouble(highestPrice);
                    }

                    if (!TextUtils.isEmpty(lowestPrice)) {
                        lowPrice = Double.parseDouble(lowestPrice);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, true, true);
    }


    @Override
    public void init_title() {
        super.init_title();
        tvRight.setVisibility(View.VISIBLE);

        // A stored value of "100" gives balance 100.0, which displays as ￥100.0元 because the
        // double is concatenated directly.
        if (!TextUtils.isEmpty(AppConfig.getInstance().getString("balance", ""))) {
            balance = Double.parseDouble(AppConfig.getInstance().getString("balance", ""));
        }
        etMoney.setText("￥" + balance + "元");
        CommonUtil.setPricePoint(etTxMoney);
    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        switch (v.getId()) {
            case R.id.tv_addOrUpdate:
                // Request code 10 means change the card and 11 means add one; onActivityResult
                // tells the two cases apart by these codes.
                if (!TextUtils.isEmpty(etAccount.getText().toString().trim())) {
                    //跳转到更改银行卡
                    Intent intent = new Intent(baseContext, SelectBankCardActivity.class);
                    startActivityForResult(intent, 10);
                } else {
                    //跳转到添加银行卡
                    Intent intent = new Intent(baseContext, AddBankCardActivity.class);
                    startActivityForResult(intent, 11);
                }
                break;
            case R.id.btn_tx_ok:
                tiXian();
                break;
            case R.id.tv_nav_right:
                startActivity(TiXianJiLuActivity.class);
                break;
        }
    }

    private void tiXian() {

        try {
            // The amount is final so the success callback can subtract it from the balance.
            final String amount = etTxMoney.getText().toString().trim();
            String pay_pass = et_Pwd.getText().toString().trim();

            // The checks run in order and the first failure shows a toast and stops. For example,
            // with balance 100, hightPrice 50 and lowPrice 10: an amount of 0 fails the zero
            // check, 60 passes the balance check but exceeds the maximum, and 5 is below the
            // minimum. A non-numeric amount makes parseDouble throw, and the outer catch only
            // prints it.
            if (TextUtils.isEmpty(etAccount.getText().toString().trim())) {
                CommonUtil.showToast(this, "请输入收款账户");
            } else if (TextUtils.isEmpty(amount)) {
                CommonUtil.showToast(this, "请输入提现金额");
            } else if (Double.parseDouble(amount) == 0) {
                CommonUtil.showToast(this, "提现金额不正确");
            } else if (Double.parseDouble(amount) > balance) {
                CommonUtil.showToast(this, "您的余额不足");
            } else if (hightPrice > 0 && Double.parseDouble(amount) > hightPrice) {
                CommonUtil.showToast(this, "每次提现最高额度为: " + hightPrice);
            } else if (Double.parseDouble(amount) < lowPrice) {
                CommonUtil.showToast(this, "每次提现最低额度为: " + lowPrice);
            } else if (TextUtils.isEmpty(pay_pass)) {
                CommonUtil.showToast(this, "请输入支付密码");
            } else {
                long app_timestamp = System.currentTimeMillis();
                mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
                mRequest.add("service", "Order.Withdraw");
                mRequest.add("app_nonce", Params.app_nonce);
                mRequest.add("app_timestamp", app_timestamp + "");
                mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
                // The uid becomes an empty string if none is stored.
                mRequest.add("uid", AppConfig.getInstance().getString("uid", ""));
                mRequest.add("amount", amount);
                mRequest.add("user_name", name);
                mRequest.add("card_number", account);
                mRequest.add("bank_name", kaihuhang);
                mRequest.add("pay_pass", pay_pass);


                CallServer.getRequestInstance().add(this, 1, mRequest, new CustomHttpListener(baseContext, false, null, false) {
                    @Override
                    public void doWork(Object data, String code) {
                        try {
                            ((JSONObject) data).getJSONObject("data").getString("orderid");
                            // With balance 100 and amount 30 the screen shows ￥70.0元, and both
                            // inputs are cleared for the next entry.
                            balance = balance - Double.parseDouble(amount);
                            etMoney.setText("￥" + balance + "元");
                            etTxMoney.setText("");
                            et_Pwd.setText("");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinally(JSONObject obj, boolean isSucceed, String msgcode, String msg) {
                        super.onFinally(obj, isSucceed, msgcode, msg);
                        // This runs after both success and failure: msgcode "0" shows the server
                        // message with one icon, and any other code shows it with the other icon.
                        if (TextUtils.equals("0", msgcode)) {
                            MyToast.showCustomToast(baseContext, msg, R.mipmap.douhao);
                        } else {
                            MyToast.showCustomToast(baseContext, msg, R.mipmap.logn_cw);
                        }
                    }
                }, true, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取已绑定的银行卡
    @Override
    public void getData() {

        long app_timestamp = System.currentTimeMillis();
        mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
        mRequest.add("service", "User.UserBank");
        mRequest.add("app_nonce", Params.app_nonce);
        mRequest.add("app_timestamp", app_timestamp + "");
        mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
        mRequest.add("uid", AppConfig.getInstance().getString("uid", ""));

        CallServer.getRequestInstance().add(this, 1, mRequest, new CustomHttpListener(baseContext, true, UserBank.class, false) {
            @Override
            public void doWork(Object data, String code) {
                // addAll appends, so if getData ran again, earlier cards would stay in the list.
                list.addAll(((UserBank) data).getData());
            }

            @Override
            public void onFinally(JSONObject obj, boolean isSucceed, String msgcode, String msg) {
                super.onFinally(obj, isSucceed, msgcode, msg);
                // onFinally also runs when the request fails, so an empty list shows the add
                // label. Otherwise only the first card is used.
                if (list.size() == 0) {
                    tvAddOrUpdate.setText("添加");
                } else {
                    kaihuhang = list.get(0).getBank_name();
                    account = list.get(0).getCart_number();
                    name = list.get(0).getUser_name();
                    // The bank name and card number are joined with no separator.
                    etAccount.setText(kaihuhang + account);
                    tvAddOrUpdate.setText("修改");
                }
            }
        }, true, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent is ignored and resultCode is not checked, so any returned intent updates
        // the card.
        if (data != null) {
            switch (requestCode) {
                case 10:
                    kaihuhang = data.getStringExtra("kaihuhang");
                    account = data.getStringExtra("account");
                    name = data.getStringExtra("name");
                    etAccount.setText(kaihuhang + account);
                    tvAddOrUpdate.setText("修改");
                    break;
                case 11:
                    // The add-card screen returns the bank name under "fangshi", whereas the
                    // select screen uses "kaihuhang".
                    kaihuhang = data.getStringExtra("fangshi");
                    account = data.getStringExtra("account");
                    name = data.getStringExtra("name");
                    etAccount.setText(kaihuhang + account);
                    tvAddOrUpdate.setText("修改");
                    break;
            }
        }
    }
}
