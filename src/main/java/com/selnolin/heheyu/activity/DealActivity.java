/*
 * Shows the current user's contract. onCreate inflates the layout, binds the views, sets the title
 * bar and calls getData, which posts a signed Record.MyContract request for the stored uid and
 * fills the eight TextViews from the response's data object. doClick opens a WebActivity for the
 * contract terms or a SignActivity for renewal, passing the order id read back from tv_No. Renewal
 * therefore depends on the contract response having already filled that view.
 */
package com.selnolin.heheyu.activity;

import android.content.Intent;
import android.os.Bundle;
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

import org.json.JSONObject;

public class DealActivity extends BaseActivity {

    @BindView(R.id.tv_deal_No)
    TextView tv_No;
    @BindView(R.id.tv_deal_date)
    TextView tv_Date;
    @BindView(R.id.tv_deal_rent)
    TextView tv_Rent;
    @BindView(R.id.tv_deal_deposit)
    TextView tv_Deposit;
    @BindView(R.id.tv_deal_fee)
    TextView tv_Fee;
    @BindView(R.id.tv_deal_payType)
    TextView tv_PayType;
    @BindView(R.id.tv_deal_address)
    TextView tv_Address;
    @BindView(R.id.tv_deal_name)
    TextView tv_Name;

    /**
     * One Intent serves every navigation in doClick; each branch sets its target class and extras
     * before starting it.
     */
    private Intent intent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal);
        // Binding must follow setContentView so the ids resolve, and precede getData, whose
        // callback writes into the bound fields.
        ButterKnife.bind(this);
        init_title("我的合同", "续租");
        getData();
    }

    @Override
    public void getData() {
        // The signature is the MD5 of nonce, timestamp and token joined as strings; with a
        // timestamp of 1000 it hashes nonce + "1000" + token, so the timestamp sent must be this
        // same value.
        long app_timestamp = System.currentTimeMillis();
        mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
        mRequest.add("service", "Record.MyContract");
        mRequest.add("app_nonce", Params.app_nonce);
        mRequest.add("app_timestamp", app_timestamp + "");
        mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
        mRequest.add("uid", AppConfig.getInstance().getString("uid", ""));

        CallServer.getRequestInstance().add(this, 1, mRequest, new CustomHttpListener(this, false, null, false) {
            @Override
            public void doWork(Object data, String code) {
                try {
                    // Every field comes from the nested data object; a missing key makes getString
                    // throw, the catch only logs it, and views set before the failure keep their
                    // new text.
                    JSONObject object = (JSONObject) data;
                    tv_No.setText(object.getJSONObject("data").getString("orderid"));
                    tv_Date.setText(object.getJSONObject("data").getString("end_date"));
                    // Rent reads as price per month times months, e.g. rent_price 1500 and
                    // rent_month 12 display 1500元/月*12月.
                    tv_Rent.setText(object.getJSONObject("data").getString("rent_price") + "元/月*"
                            + object.getJSONObject("data").getString("rent_month") + "月");
                    tv_Deposit.setText(object.getJSONObject("data").getString("deposit") + "元");
                    tv_Fee.setText(object.getJSONObject("data").getString("service_amount") + "元");
                    tv_PayType.setText(object.getJSONObject("data").getString("payment_name"));
                    tv_Address.setText(object.getJSONObject("data").getString("room_address"));
                    tv_Name.setText(object.getJSONObject("data").getString("id_name"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, true, true);
    }


    @Override
    public void doClick(View v) {
        super.doClick(v);

        switch (v.getId()) {
            case R.id.ll_deal_attest:
                intent.setClass(this, WebActivity.class);
                intent.putExtra("title", "查看合同条款");
                intent.putExtra("service", "Article.ContractTerms");
                startActivity(intent);
                break;
            case R.id.tv_nav_right:
                intent.setClass(this, SignActivity.class);
                intent.putExtra("comeFrom", "续租");
                // The order id is taken from the view, so it is the server's orderid only once
                // doWork has filled tv_No.
                intent.putExtra("orderid", tv_No.getText().toString());
                startActivity(intent);
                break;
        }
    }
}
