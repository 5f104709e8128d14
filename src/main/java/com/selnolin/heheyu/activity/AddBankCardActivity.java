/*
 * Lets the user enter a bank, a card number and a holder name, checks that each is filled in, and
 * sends them to the User.AddBank service with the signed parameters that every request here
 * carries. A click on the add button runs the check and the request. On success the entered values
 * go back to the calling screen as the activity result, and the screen closes.
 */
package com.selnolin.heheyu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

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
import com.selnolin.heheyu.utils.MD5Utils;
import com.yolanda.nohttp.NoHttp;

/**
 * 添加银行卡
 */
public class AddBankCardActivity extends BaseActivity {

    @BindView(R.id.et_addBank_bank)
    EditText et_Bank;
    @BindView(R.id.et_addBank_number)
    EditText et_Number;
    @BindView(R.id.et_addBank_name)
    EditText et_Name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        // Binding must happen before any click, because getData reads all three fields.
        ButterKnife.bind(this);

        init_title("添加银行卡");
    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        switch (v.getId()) {
            case R.id.btn_addBank:
                getData();
                break;
        }
    }

    @Override
    public void getData() {
        // Values are trimmed, so input of only spaces counts as empty below.
        final String bank_name = et_Bank.getText().toString().trim();
        final String cart_number = et_Number.getText().toString().trim();
        final String user_name = et_Name.getText().toString().trim();

        // Fields are checked in order, and the first empty one shows its prompt and stops, so no
        // request is sent until all three are filled.
        if (TextUtils.isEmpty(bank_name)) {
            CommonUtil.showToast(this, "请输入开户银行");
            return;
        }
        if (TextUtils.isEmpty(cart_number)) {
            CommonUtil.showToast(this, "请输入银行卡号");
            return;
        }
        if (TextUtils.isEmpty(user_name)) {
            CommonUtil.showToast(this, "请输入持卡人姓名");
            return;
        }

        // The timestamp is in milliseconds, and this one variable is both sent and hashed, so the
        // server sees the same value in both places.
        long app_timestamp = System.currentTimeMillis();
        mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
        mRequest.add("service", "User.AddBank");
        mRequest.add("app_nonce", Params.app_nonce);
        mRequest.add("app_timestamp", app_timestamp + "");
        // The signature is the MD5 helper applied to nonce, timestamp and token joined as text;
        // for example, nonce N, timestamp 1700 and token T give the hash of "N1700T".
        mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
        mRequest.add("uid", AppConfig.getInstance().getString("uid", ""));
        mRequest.add("bank_name", bank_name);
        mRequest.add("cart_number", cart_number);
        mRequest.add("user_name", user_name);

        CallServer.getRequestInstance().add(this, 1, mRequest, new CustomHttpListener(baseContext, false, null, true) {
            @Override
            public void doWork(Object data, String code) {
                // The caller reads the trimmed inputs under the keys fangshi, account and name;
                // they reach this callback as final locals.
                Intent intent = new Intent();
                intent.putExtra("fangshi", bank_name);
                intent.putExtra("account", cart_number);
                intent.putExtra("name", user_name);
                setResult(RESULT_OK, intent);
                finish();
            }
        }, true, true);
    }
}
