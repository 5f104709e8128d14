/*
 * Shows the details of one bill record, chosen by an id passed in the launching Intent. onCreate
 * reads that id before calling getData, which sends a signed request for the record together with
 * the stored user id. The listener reads fields from the response's data object and fills the
 * bound image and text views. It is given no model class, and doWork treats the result as a raw
 * JSONObject.
 */
package com.selnolin.heheyu.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.selnolin.heheyu.R;
import com.selnolin.heheyu.base.BaseActivity;
import com.selnolin.heheyu.config.AppConfig;
import com.selnolin.heheyu.nohttp.CallServer;
import com.selnolin.heheyu.nohttp.CustomHttpListener;
import com.selnolin.heheyu.share.MyIP;
import com.selnolin.heheyu.share.Params;
import com.selnolin.heheyu.utils.MD5Utils;
import com.yolanda.nohttp.NoHttp;

import org.json.JSONObject;

public class ZhangDanDetailActivity extends BaseActivity {
    @BindView(R.id.iv_zdDetail)
    ImageView iv_Detail;
    @BindView(R.id.tv_zdDetail_title)
    TextView tv_Title;
    @BindView(R.id.tv_zdDetail_money)
    TextView tv_Money;
    @BindView(R.id.tv_zdDetail_state)
    TextView tv_State;
    @BindView(R.id.tv_zdDetail_method)
    TextView tv_Method;
    @BindView(R.id.tv_zdDetail_time)
    TextView tv_Time;
    @BindView(R.id.tv_zdDetail_No)
    TextView tv_No;

    /**
     * Set from the Intent's "id" extra in onCreate and sent as the record id, so it must be read
     * before getData builds the request.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhang_dan_detail);
        ButterKnife.bind(this);

        id = getIntent().getStringExtra("id");
        init_title("账单详情");
        getData();
    }

    @Override
    public void init_title() {
        super.init_title();
    }

    @Override
    public void getData() {
        long app_timestamp = System.currentTimeMillis();
        mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
        mRequest.add("service", "Record.RecordInfo");                               //获取账单详情
        mRequest.add("app_nonce", Params.app_nonce);                              //app随机字符
        mRequest.add("app_timestamp", app_timestamp + "");                        //app时间戳
        mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token)); //app签名
        // The user id comes from app config, with an empty string when none is stored.
        mRequest.add("uid", AppConfig.getInstance().getString("uid", ""));          //用户id
        mRequest.add("id", id);

        CallServer.getRequestInstance().add(this, 0x01, mRequest, new CustomHttpListener(baseContext, false, null, false) {
            @Override
            public void doWork(Object o, String code) {
                /*"data": {
                    "amount":          金额
                    "type":            类型；1充值 2退款 3个人租房消费 4提现
                    "logo":            图片
                    "pay_way_name":    充值方式名称
                    "status_name":     状态名称
                    "orderid":         ID
                    "create_time":     时间
                 }*/

                try {
                    // Any missing key throws inside this try. Fields set before that point keep
                    // their new text, while those after it, including the image, are left as they
                    // were.
                    JSONObject object = (JSONObject) o;
                    String typeStr = object.getJSONObject("data").getString("type");
                    String money = object.getJSONObject("data").getString("amount");

                    // The type picks the sign and title: types 1 and 2 get a plus, 3 and 4 a
                    // minus. For example, type "3" with amount "25.00" shows "-25.00" under
                    // 个人租房消费. Any other type leaves both views unchanged, while the remaining
                    // fields are still filled.
                    if (TextUtils.equals(typeStr, "1")) {
                        tv_Money.setText("+" + money);
                        tv_Title.setText("充值");
                    }
                    if (TextUtils.equals(typeStr, "2")) {
                        tv_Money.setText("+" + money);
                        tv_Title.setText("退款");
                    }
                    if (TextUtils.equals(typeStr, "3")) {
                        tv_Money.setText("-" + money);
                        tv_Title.setText("个人租房消费");
                    }
                    if (TextUtils.equals(typeStr, "4")) {
                        tv_Money.setText("-" + money);
                        tv_Title.setText("提现");
                    }

                    tv_Method.setText(object.getJSONObject("data").getString("pay_way_name"));
                    tv_State.setText(object.getJSONObject("data").getString("status_name"));
                    tv_No.setText(object.getJSONObject("data").getString("orderid"));
                    tv_Time.setText(object.getJSONObject("data").getString("create_time"));

                    // The same placeholder image is shown while loading and when the logo cannot
                    // be loaded.
                    Glide.with(baseContext).load(object.getJSONObject("data").getString("logo")).
                            placeholder(R.mipmap.not_pic1).error(R.mipmap.not_pic1).into(iv_Detail);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinally(JSONObject obj, boolean isSuccess, String msgcode, String msg) {
                super.onFinally(obj, isSuccess, msgcode, msg);
            }
        }, true, true);
    }
}
