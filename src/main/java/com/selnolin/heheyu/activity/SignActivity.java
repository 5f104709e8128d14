/*
 * Runs an online rental signing and payment screen. It loads order pricing and the user's balance
 * from the server, lets the user pick a payment option and a coupon, and pays either from the
 * balance with a password or through the Alipay SDK. The launch extra comeFrom chooses the path:
 * "待支付" takes its prices from extras and only fetches the balance, while "详情" and "续租" load the
 * order through getData, which then chains getBanlance. Confirming calls SigOrder for a pending
 * order or Submit to create one; a balance payment then goes through showPwdDialog and pay, while
 * Alipay runs alipay and reports back through mHandler. Payment outcomes open SignResultActivity
 * with a boolean "reault" extra through the shared intent field and finish this screen.
 */
package com.selnolin.heheyu.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.dialog.widget.base.BaseDialog;
import com.selnolin.heheyu.R;
import com.selnolin.heheyu.base.BaseActivity;
import com.selnolin.heheyu.config.AppConfig;
import com.selnolin.heheyu.model.HouseOrderM;
import com.selnolin.heheyu.model.PaymentM;
import com.selnolin.heheyu.nohttp.CallServer;
import com.selnolin.heheyu.nohttp.CustomHttpListener;
import com.selnolin.heheyu.share.MyIP;
import com.selnolin.heheyu.share.Params;
import com.selnolin.heheyu.utils.CommonUtil;
import com.selnolin.heheyu.utils.MD5Utils;
import com.selnolin.heheyu.utils.OneWheelViewUtils;
import com.yolanda.nohttp.NoHttp;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Request callbacks write payType, orderid, totalPrice and isBalanceEnough, and the confirm tap
 * reads them. A confirm tapped before the balance response arrives therefore still sees
 * isBalanceEnough as false.
 */
public class SignActivity extends BaseActivity {
    @BindView(R.id.ll_sign_top)
    LinearLayout ll_top;    //在线签约  顶部
    @BindView(R.id.ll_sign) LinearLayout ll_Sign;   //在线签约  顶部  待支付
    @BindView(R.id.tv_sign_error) TextView tv_Error;    //在线签约  顶部  错误

    @BindView(R.id.iv_sign_payType) ImageView iv_payType;   //在线签约  底部
    @BindView(R.id.ll_sign_payType) LinearLayout ll_payType;
    @BindView(R.id.tv_sign_payType) TextView tv_PayType;

    @BindView(R.id.tv_sign_startDate) TextView tv_StartDate;
    @BindView(R.id.tv_sign_endDate) TextView tv_EndDate;
    @BindView(R.id.tv_sign_rent) TextView tv_Rent;
    @BindView(R.id.tv_sign_deposit) TextView tv_Deposit;
    @BindView(R.id.tv_sign_fee) TextView tv_Fee;

    @BindView(R.id.tv_sign_address) TextView tv_Address;

    //待支付
    @BindView(R.id.ll_sign_coupon) LinearLayout ll_Coupon;  //优惠券
    @BindView(R.id.tv_sign_coupon) TextView tv_Coupon;
    @BindView(R.id.tv_sign_couponPrice) TextView tv_CouponPrice;

    @BindView(R.id.tv_sign_discount) TextView tv_Discount;
    @BindView(R.id.tv_sign_realPay) TextView tv_RealPay;    //实付价格

    @BindView(R.id.rb_sign_balance) RadioButton rb_Balance;
    @BindView(R.id.rb_sign_alipay) RadioButton rb_Alipay;
    @BindView(R.id.rb_sign_wechat) RadioButton rb_Wechat;

    @BindView(R.id.tv_sign_tips) TextView tv_Tips;
    @BindView(R.id.cb_sign_deal) CheckBox cb_Deal;
    @BindView(R.id.tv_sign_deal) TextView tv_Deal;

    @BindView(R.id.tv_sign_sure) TextView tv_Sure;  //确定

    /**
     * Set in the password dialog's setUiBeforShow and reused by showDialog(String) and
     * onActivityResult to clear the field before a retry.
     */
    private EditText et_pwd;
    private BaseDialog pwdDialog;
    private int payType = 4; //1支付宝 4余额
    /**
     * Message what value that marks a payment SDK result posted from the pay thread to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    public static final String TAG = "alipay-sdk";
    /**
     * Starts as the launch extra. Submit replaces it with the new order id returned for a balance
     * payment, and pay sends that id.
     */
    private String orderid = ""; //订单id
    private String payment_id = ""; //租房方式id
    private String room_id;
    private String yuyue_id;
    private String comeFrom = "";
    /**
     * Kept as strings and parsed with Double.parseDouble in getBanlance to compare the balance
     * against totalPrice.
     */
    private String balance = "0";
    private String coupon_id = "0";
    private String couponAmount = ""; //优惠券金额
    private String totalPrice = "0";
    /**
     * Written only by getBanlance, so it stays false until that response arrives.
     */
    private Boolean isBalanceEnough = false;
    /**
     * Order string the server returns for the Alipay path, read by alipay() when it starts the
     * payment.
     */
    private String urlinfo = "";
    HouseOrderM mHouseOrderM;
    HouseOrderM.DataBean mHouseOrderInfo;
    /**
     * One Intent object serves the coupon list, terms page and result screen launches; each use
     * sets its target with setClass first.
     */
    private Intent intent = new Intent();
    /**
     * Payment options cached by getRentType, so later taps on the option row reuse them without a
     * new request.
     */
    private ArrayList<PaymentM.DataBean> list = new ArrayList<>();

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Only a result string starting with this status prefix counts as success and
                    // opens the result screen with "reault" true. Any other string opens it with
                    // false and "支付失败".
                    if (result.startsWith("resultStatus={9000}")) {
                        intent.setClass(baseContext, SignResultActivity.class);
                        intent.putExtra("reault", true);
                        startActivity(intent);
                        baseContext.finish();

                    } else {
                        intent.setClass(baseContext, SignResultActivity.class);
                        intent.putExtra("reault", false);
                        intent.putExtra("msg", "支付失败");
                        startActivity(intent);
                        baseContext.finish();
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        // Binding must happen before any view field is touched, because every @BindView field is
        // null until then.
        ButterKnife.bind(this);

        comeFrom = getIntent().getStringExtra("comeFrom");
        orderid = getIntent().getStringExtra("orderid");
        payment_id = getIntent().getStringExtra("payment_id");
        room_id = getIntent().getStringExtra("room_id");
        yuyue_id = getIntent().getStringExtra("yuyue_id");

        init_title("在线签约");

        // Only "待支付" skips getData and goes straight to the balance request, since its prices
        // arrive as extras. Every other value loads the order first.
        if (!TextUtils.isEmpty(comeFrom) && TextUtils.equals(comeFrom, "待支付")) {
            getBanlance();
        } else {
            getData();
        }
    }

    @Override
    public void init_title() {
        super.init_title();
        // In the pending case the order already exists, so the coupon, amount and total come from
        // extras and fill the payment panel directly without a server call.
        if (!TextUtils.isEmpty(comeFrom) && TextUtils.equals(comeFrom, "待支付")) {
            ll_top.setVisibility(View.GONE);
            ll_Sign.setVisibility(View.VISIBLE);
            tv_Error.setVisibility(View.GONE);

            coupon_id = getIntent().getStringExtra("couponId");
            couponAmount = getIntent().getStringExtra("couponAmount");
            totalPrice = getIntent().getStringExtra("totalPrice");

            // A coupon id of "0" or empty means no coupon, so the row hides. For example, couponId
            // "12" with couponAmount "5" shows "-￥5".
            if (!TextUtils.isEmpty(coupon_id) && !TextUtils.equals("0", coupon_id)) {
                ll_Coupon.setVisibility(View.VISIBLE);
                tv_CouponPrice.setText("-￥" + couponAmount);
            } else {
                ll_Coupon.setVisibility(View.GONE);
            }
            tv_RealPay.setText("实付 : ￥" + totalPrice);
            tv_Discount.setText("(已省￥" + couponAmount + ")");

        } else {
            // Only a renewal shows the arrow icon, matching doClick, where only "续租" lets the
            // payment option row open the picker.
            if (TextUtils.equals(comeFrom, "续租")) {
                iv_payType.setVisibility(View.VISIBLE);
            } else {
                iv_payType.setVisibility(View.INVISIBLE);
            }

            ll_top.setVisibility(View.VISIBLE);
            ll_Sign.setVisibility(View.GONE);
            tv_Error.setVisibility(View.GONE);
        }

        // The listeners are registered before performClick so that the programmatic click reaches
        // onCheckedChanged and sets payType to 4, which makes balance the default method.
        rb_Balance.setOnCheckedChangeListener(this);
        rb_Alipay.setOnCheckedChangeListener(this);
        rb_Wechat.setOnCheckedChangeListener(this);
        rb_Balance.performClick();
    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        switch (v.getId()) {
            case R.id.ll_sign_payType:
                // The payment option row responds only for a renewal. The options are fetched once
                // and then shown from the cache.
                if (TextUtils.equals(comeFrom, "续租")) {
                    if (list.size() > 0) {
                        showRentTypePop();
                    } else {
                        getRentType();
                    }
                }
                break;
            case R.id.tv_sign_coupon:
                intent.setClass(this, CouponListActivity.class);
                intent.putExtra("type", "1");
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_sign_deal:
                intent.setClass(this, WebActivity.class);
                intent.putExtra("title", "查看合同条款");
                intent.putExtra("service", "Article.ContractTerms");
                startActivity(intent);
                break;
            case R.id.tv_sign_sure:
                // A balance payment needs a payment password first. Any stored user_pay_status
                // other than "1", including the default "2" when nothing was saved, sends the user
                // to set one instead of paying.
                if (payType == 4 && !TextUtils.equals("1", AppConfig.getInstance().getString("user_pay_status", "2"))) {
                    showDialog();

                } else {
                    if (!TextUtils.isEmpty(comeFrom) && TextUtils.equals(comeFrom, "待支付")) {
                        // A pending order with enough balance and accepted terms goes straight to
                        // the password dialog, because orderid already exists. Every other case
                        // goes through SigOrder so that its checks show the right toast or start
                        // Alipay.
                        if (payType == 4 && isBalanceEnough && cb_Deal.isChecked()) {
                            //余额支付 需要密码
                            showPwdDialog();
                        } else {
                            SigOrder();
                        }

                    } else {
                        // Non-pending screens create the order first through Submit.
                        Submit();
                    }
                }
                break;

            default:
                break;
        }
    }

    // 获取支付方式
    private void getRentType() {
        // Every request signs itself with MD5Utils.md5Password of the nonce, the millisecond
        // timestamp and the token joined as text. For example, nonce "n", time 1700 and token "t"
        // hash the string "n1700t".
        long app_timestamp = System.currentTimeMillis();
        mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
        mRequest.add("service", "Classify.PaymentList");
        mRequest.add("app_nonce", Params.app_nonce);
        mRequest.add("app_timestamp", app_timestamp + "");
        mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));

        // The listener parses the response into PaymentM. doWork replaces the cached list, so
        // repeated fetches do not stack duplicate options.
        CallServer.getRequestInstance().add(this, 1, mRequest, new CustomHttpListener(baseContext, true, PaymentM.class, false) {
            @Override
            public void doWork(Object data, String code) {
                list.clear();
                list.addAll(((PaymentM) data).getData());
            }

            @Override
            public void onFinally(JSONObject obj, boolean isSucceed, String msgcode, String msg) {
                super.onFinally(obj, isSucceed, msgcode, msg);
                // An empty list, whether from a failed request or from no options, shows the
                // server message instead of the picker.
                if (list.size() > 0) {
                    showRentTypePop();
                } else {
                    CommonUtil.showToast(baseContext, msg);
                }
            }
        }, true, true);
    }

    // 显示支付方式
    private void showRentTypePop() {
        ArrayList<String> payList = new ArrayList<>();
        for (PaymentM.DataBean data : list) {
            payList.add(data.getPayment_name());
        }

        OneWheelViewUtils.showWheelView(SignActivity.this, payList, "", new OneWheelViewUtils.WheelViewCallBack() {
            @Override
            public void doWork(int position, String result) {
                // The wheel index matches list order because payList was built by walking list, so
                // position picks the same option. getData then reloads the prices for that option.
                payment_id = list.get(position).getId();
                tv_PayType.setText(result);
                getData();
            }
        });
    }


    // 设置支付密码
    private void showDialog() {
        // Shown when a balance payment is attempted without a payment password. The second button
        // opens ModifyPwdActivity with a local Intent and leaves the shared one untouched.
        final NormalDialog dialog = new NormalDialog(this);
        dialog.title("提示")
                .titleTextColor(getResources().getColor(R.color.colorBlack))
                .titleTextSize(15)
                .content("请设置支付密码")
                .contentTextSize(15)
                .cornerRadius(5)
                .contentGravity(Gravity.CENTER)
                .contentTextColor(getResources().getColor(R.color.colorBlack))
                .dividerColor(getResources().getColor(R.color.colorDivider))
                .btnTextSize(15.5f, 15.5f)
                .btnText("取消", "去设置")
                .btnNum(2)
                .btnTextColor(getResources().getColor(R.color.colorBlue), getResources().getColor(R.color.colorOrange))
                .btnPressColor(getResources().getColor(R.color.transparent))
                .widthScale(0.8f)
                .showAnim(new BounceTopEnter())
                .dismissAnim(null)
                .show();

        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                Intent intent = new Intent(baseContext, ModifyPwdActivity.class);
                intent.putExtra("title", "设置支付密码");
                startActivity(intent);
            }
        });
    }

    // 待支付
    private void SigOrder() {
        // Same guards as Submit: the balance must cover totalPrice and the terms box must be
        // ticked before any request is sent.
        if (payType == 4 && !isBalanceEnough) {
            CommonUtil.showToast(SignActivity.this, "您的余额不足,请选择其他支付方式");
            return;
        }

        if (!cb_Deal.isChecked()) {
            CommonUtil.showToast(SignActivity.this, "请同意合同条款");
            return;
        }

        long app_timestamp = System.currentTimeMillis();
        mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
        mRequest.add("service", "Order.SigOrder");
        mRequest.add("app_nonce", Params.app_nonce);
        mRequest.add("app_timestamp", app_timestamp + "");
        mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
        mRequest.add("orderid", orderid);
        mRequest.add("pay_way", payType); // 支付方式 1支付宝 4余额
        mRequest.add("uid", AppConfig.getInstance().getString("uid", ""));

        // doWork casts data to JSONObject, so this listener, built without a model class, hands
        // over the raw response.
        CallServer.getRequestInstance().add(this, 1, mRequest, new CustomHttpListener(baseContext, false, null, true) {
            @Override
            public void doWork(Object data, String code) {
                try {
                    // The nested data.data value is the payment order string. Only payType 1 uses
                    // it here, because a pending balance payment with enough funds and accepted
                    // terms goes to the password dialog from doClick instead.
                    urlinfo = ((JSONObject) data).getJSONObject("data").getString("data");
                    if (payType == 1) {
                        alipay();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinally(JSONObject obj, boolean isSucceed, String msgcode, String msg) {
                super.onFinally(obj, isSucceed, msgcode, msg);
                // Only a code of "1" shows the server message here; other handling is left to
                // CustomHttpListener.
                if (TextUtils.equals(msgcode, "1")) {
                    CommonUtil.showToast(baseContext, msg);
                }
            }
        }, true, true);
    }

    // 续租 & 在线签约提交
    private void Submit() {
        if (payType == 4 && !isBalanceEnough) {
            CommonUtil.showToast(SignActivity.this, "您的余额不足,请选择其他支付方式");
            return;
        }

        if (!cb_Deal.isChecked()) {
            CommonUtil.showToast(SignActivity.this, "请同意合同条款");
            return;
        }

        long app_timestamp = System.currentTimeMillis();
        mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
        mRequest.add("service", "Order.InsertOrder");
        mRequest.add("app_nonce", Params.app_nonce);
        mRequest.add("app_timestamp", app_timestamp + "");
        mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
        mRequest.add("room_id", room_id);
        mRequest.add("payment_id", payment_id);
        mRequest.add("uid", AppConfig.getInstance().getString("uid", ""));
        mRequest.add("yuyue_id", yuyue_id);
        mRequest.add("coupon_id", coupon_id);
        mRequest.add("pay_way", payType); // 支付方式 1支付宝 4余额
        // rerent tells the server 2 for a renewal, with the old order in pre_orderid, and 1 for a
        // new signing.
        if (TextUtils.equals(comeFrom, "续租")) {
            mRequest.add("rerent", 2); // 租住方式 1签约 2 续租
            mRequest.add("pre_orderid", orderid);
        } else {
            mRequest.add("rerent", 1);
        }

        CallServer.getRequestInstance().add(this, 1, mRequest, new CustomHttpListener(baseContext, false, null, false) {
            @Override
            public void doWork(Object data, String code) {
                try {
                    // The same data.data field means different things by payment type. For balance
                    // it is the new order id that pay later sends; for Alipay it is the order
                    // string passed to the SDK.
                    if (payType == 4) {
                        orderid = ((JSONObject) data).getJSONObject("data").getString("data");
                        showPwdDialog();
                    }
                    if (payType == 1) {
                        urlinfo = ((JSONObject) data).getJSONObject("data").getString("data");
                        alipay();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinally(JSONObject obj, boolean isSucceed, String msgcode, String msg) {
                super.onFinally(obj, isSucceed, msgcode, msg);
                if (TextUtils.equals(msgcode, "1")) {
                    CommonUtil.showToast(baseContext, msg);
                }
            }
        }, true, true);
    }


    //系统软键盘自动弹出
    private void showPwdDialog() {
        // Built anew on every call and kept in pwdDialog, so that the wrong-password dialog and
        // onActivityResult can show it again.
        pwdDialog = new BaseDialog(baseContext, true) {
            @Override
            public View onCreateView() {
                widthScale(1.0f);
                showAnim(null);
                dismissAnim(null);
                setCancelable(true);
                setCanceledOnTouchOutside(true);
                // The window opens with the keyboard hidden and resizes for it. The OnShowListener
                // below then requests the keyboard once et_pwd exists.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                return View.inflate(baseContext, R.layout.dialog_pwd_layout, null);
            }

            @Override
            public void setUiBeforShow() {
                et_pwd = findViewById(R.id.et_dialog_edit);
                Button btn_sure = findViewById(R.id.btn_dialog_sure);
                View view = findViewById(R.id.view_pwd_dialog);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                btn_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String pwd = et_pwd.getText().toString().trim();
                        // A blank or whitespace-only entry keeps the dialog open with a toast.
                        // Otherwise the dialog closes before pay sends the trimmed password.
                        if (TextUtils.isEmpty(pwd)) {
                            CommonUtil.showToast(baseContext, "请输入支付密码");
                        } else {
                            dismiss();
                            pay(pwd);
                        }
                    }
                });
            }
        };

        pwdDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_pwd, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        // A back press or a touch outside cancels the dialog. This ends the flow on the result
        // screen with "reault" false and "支付取消".
        pwdDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                pwdDialog.dismiss();
                intent.setClass(baseContext, SignResultActivity.class);
                intent.putExtra("reault", false);
                intent.putExtra("msg", "支付取消");
                startActivity(intent);
                baseContext.finish();
            }
        });
        pwdDialog.show();
    }

    private void alipay() {
        try {
            PayTask alipay = new PayTask(this);
            alipay.getVersion();
            // orderInfo captures urlinfo at this moment, so a later response that changes urlinfo
            // does not alter a payment already started.
            String orderInfo = urlinfo;
            Log.i("ExternalPartner", "start pay");
            // start the pay.

            Thread payThread = new Thread() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(SignActivity.this);

                    String result = alipay.pay(orderInfo, true);
                    Log.i(TAG, "result = " + result);

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            payThread.start();
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtil.showToast(baseContext, "Failure calling remote service");
        }
    }

    private void pay(String pwd) {
        long app_timestamp = System.currentTimeMillis();
        mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
        mRequest.add("service", "Order.PayOrder");
        mRequest.add("app_nonce", Params.app_nonce);
        mRequest.add("app_timestamp", app_timestamp + "");
        mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
        mRequest.add("orderid", orderid);
        mRequest.add("uid", AppConfig.getInstance().getString("uid", ""));
        mRequest.add("pay_pass", pwd); // 密码

        CallServer.getRequestInstance().add(this, 1, mRequest, new CustomHttpListener(baseContext, false, null, false) {
            @Override
            public void doWork(Object data, String code) {

            }

            @Override
            public void onFinally(JSONObject obj, boolean isSucceed, String msgcode, String msg) {
                super.onFinally(obj, isSucceed, msgcode, msg);
                try {
                    intent.setClass(baseContext, SignResultActivity.class);
                    // Code "0" means paid and opens the success screen. Code "3" means a wrong
                    // password and keeps the user here with a retry dialog. Any other code ends on
                    // the failure screen carrying the server message.
                    if (TextUtils.equals(msgcode, "0")) {
                        intent.putExtra("reault", true);
                        startActivity(intent);
                        baseContext.finish();
                    }
                    else {
                        // 支付密码错误
                        if (TextUtils.equals(msgcode, "3")) {
                            showDialog(msg);
                        } else {
                            intent.putExtra("reault", false);
                            intent.putExtra("msg", msg);
                            startActivity(intent);
                            baseContext.finish();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, true, true);
    }

    /**
     * Not cancelable, so the user must choose. "Forgot password" opens FindPayPwdActivity with
     * request code 11; "retry" reshows the password dialog with an empty field.
     */
    private void showDialog(String msg) {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.title("提示").titleTextColor(getResources().getColor(R.color.colorBlack)).titleTextSize(15).content(msg)
                .contentTextSize(15).contentTextColor(getResources().getColor(R.color.colorGrayLight))
                .btnText("忘记密码", "重新输入").btnNum(2)
                .style(1).btnTextColor(getResources().getColor(R.color.colorBlue),
                getResources().getColor(R.color.colorOrange))
                .btnTextSize(15, 15).widthScale(0.8f)
                .showAnim(new BounceTopEnter())
                .dismissAnim(new SlideBottomExit()).cornerRadius(7)
                .show();
        dialog.setCancelable(false);
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                intent.setClass(baseContext, FindPayPwdActivity.class);
                startActivityForResult(intent, 11);
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                // pay already dismissed pwdDialog, so it is shown again only if hidden, and et_pwd
                // is cleared for the new entry.
                if (!pwdDialog.isShowing()) {
                    pwdDialog.show();
                }
                et_pwd.setText("");
            }
        });
    }


    @Override
    public void getData() {
        long app_timestamp = System.currentTimeMillis();
        mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
        mRequest.add("app_nonce", Params.app_nonce);
        mRequest.add("app_timestamp", app_timestamp + "");
        mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
        // coupon_id goes with both services, so the returned prices already include the chosen
        // coupon.
        mRequest.add("coupon_id", coupon_id);

        // "详情" loads a new order by room, payment option and appointment. "续租" loads a renewal
        // priced from the existing orderid.
        if (TextUtils.equals(comeFrom, "详情")) {
            mRequest.add("service", "Order.GetOrder");
            mRequest.add("room_id", room_id);
            mRequest.add("payment_id", payment_id);
            mRequest.add("uid", AppConfig.getInstance().getString("uid", ""));
            mRequest.add("yuyue_id", yuyue_id);
        }
        if (TextUtils.equals(comeFrom, "续租")) {
            mRequest.add("service", "Order.RenewOrder");
            mRequest.add("orderid", orderid);
            mRequest.add("payment_id", payment_id);
        }

        CallServer.getRequestInstance().add(this, 1, mRequest, new CustomHttpListener(baseContext, true, HouseOrderM.class, false) {
            @Override
            public void doWork(Object data, String code) {
                try {
                    ll_Sign.setVisibility(View.VISIBLE);
                    tv_Error.setVisibility(View.GONE);

                    mHouseOrderM = (HouseOrderM) data;
                    mHouseOrderInfo = mHouseOrderM.getData();

                    // A renewal takes room_id and yuyue_id from the response because Submit must
                    // send them. An empty appointment id is sent as "0".
                    if (TextUtils.equals(comeFrom, "续租")) {
                        room_id = mHouseOrderM.getData().getRoom_id();
                        yuyue_id = mHouseOrderM.getData().getYuyue_id();
                        if (TextUtils.isEmpty(yuyue_id)) {
                            yuyue_id = "0";
                        }
                    }

                    // Falls back to getSatart_time when getStart_time is empty, so either response
                    // field can fill the start date.
                    if (TextUtils.isEmpty(mHouseOrderInfo.getStart_time())) {
                        tv_StartDate.setText(mHouseOrderInfo.getSatart_time());
                    } else {
                        tv_StartDate.setText(mHouseOrderInfo.getStart_time());
                    }
                    tv_EndDate.setText(mHouseOrderInfo.getEnd_time());
                    tv_Rent.setText(mHouseOrderInfo.getRent_price() + "元/月*" + mHouseOrderInfo.getMonth_num() + "月");
                    tv_Deposit.setText(mHouseOrderInfo.getRent_deposit() + "元");
                    tv_Fee.setText(mHouseOrderInfo.getService_price() + "元");
                    tv_PayType.setText(mHouseOrderInfo.getPayment_name());
                    tv_Address.setText(mHouseOrderInfo.getRoom_address());

                    tv_CouponPrice.setText("-￥" + mHouseOrderInfo.getCoupon_amount());
                    tv_RealPay.setText("实付 : ￥" + mHouseOrderInfo.getTotal_price());
                    tv_Discount.setText("(已省￥" + mHouseOrderInfo.getSpare() + ")");
                    // totalPrice is saved here so that the balance comparison in getBanlance,
                    // which onFinally starts next, uses this price.
                    totalPrice = mHouseOrderInfo.getTotal_price();

                    // A coupon count of "0" hides the coupon row, since there is nothing to
                    // choose.
                    if (TextUtils.equals("0", mHouseOrderInfo.getCoupon_num())) {
                        ll_Coupon.setVisibility(View.GONE);
                    } else {
                        ll_Coupon.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinally(JSONObject obj, boolean isSucceed, String msgcode, String msg) {
                super.onFinally(obj, isSucceed, msgcode, msg);
                // Any code other than "0" replaces the order panel with the server message and
                // skips the balance request.
                if (!TextUtils.equals(msgcode, "0")) {
                    ll_Sign.setVisibility(View.GONE);
                    tv_Error.setVisibility(View.VISIBLE);
                    tv_Error.setText(msg);
                } else {
                    getBanlance();
                }
            }
        }, true, true);
    }

    /**
     * Fetches the balance and the payment-password status. The status is stored in AppConfig,
     * where doClick reads it before paying.
     */
    private void getBanlance() {
        long app_timestamp = System.currentTimeMillis();
        mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
        mRequest.add("service", "User.GetUserInfo");
        mRequest.add("app_nonce", Params.app_nonce);
        mRequest.add("app_timestamp", app_timestamp + "");
        mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
        mRequest.add("u_id", AppConfig.getInstance().getString("uid", ""));

        CallServer.getRequestInstance().add(this, 1, mRequest, new CustomHttpListener(baseContext, false, null, false) {
            @Override
            public void doWork(Object data, String code) {
                try {
                    balance = ((JSONObject) data).getJSONObject("data").getString("balance");
                    AppConfig.getInstance().putString("user_pay_status", ((JSONObject) data).getJSONObject("data").getString("user_pay_status"));

                    AppConfig.getInstance().putString("balance", balance);
                    rb_Balance.setText("余额支付(可用" + balance + "元)");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinally(JSONObject obj, boolean isSucceed, String msgcode, String msg) {
                super.onFinally(obj, isSucceed, msgcode, msg);
                // A code of "1" resets the balance to "0", so both the label and the check below
                // treat the user as having no funds.
                if (TextUtils.equals(msgcode, "1")) {
                    balance = "0";
                    rb_Balance.setText("余额支付(可用" + balance + "元)");
                }

                // For example, a balance of "50.00" against a totalPrice of "120" gives 50 < 120,
                // so the tip shows and isBalanceEnough is false. A balance of "120" or more hides
                // the tip and sets it true.
                if (!TextUtils.isEmpty(balance) && Double.parseDouble(balance) < Double.parseDouble(totalPrice)) {
                    tv_Tips.setVisibility(View.VISIBLE);
                    isBalanceEnough = false;
                } else {
                    tv_Tips.setVisibility(View.GONE);
                    isBalanceEnough = true;
                }
            }
        }, true, true);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        super.onCheckedChanged(buttonView, isChecked);
        // Only the newly checked button changes payType; unchecking events are ignored.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.rb_sign_balance:
                    payType = 4;
                    break;
                case R.id.rb_sign_alipay:
                    payType = 1;
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the coupon list. Its couponId and couponAmount replace the current ones,
        // and non-pending screens refetch prices so the total reflects the coupon.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            coupon_id = data.getStringExtra("couponId");
            couponAmount = data.getStringExtra("couponAmount");
            if (!TextUtils.equals(comeFrom, "待支付")) {
                getData();
            }
        }
        // Request 11 returns from password recovery. The password dialog comes back with an empty
        // field so the user can pay with the new password.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            if (!pwdDialog.isShowing()) {
                pwdDialog.show();
            }
            et_pwd.setText("");
        }
    }
}
