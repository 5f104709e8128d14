/*
 * Shows a manager profile (avatar, nickname, slogan and duty) fetched from the Record.MyManager
 * service, with a button that offers to call the manager. getData fills the views from the reply
 * and stores the mobile number in tel. doClick reads tel, so the call dialog is offered only after
 * a reply has set it.
 */
package com.selnolin.heheyu.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.selnolin.heheyu.utils.CommonUtil;
import com.selnolin.heheyu.utils.MD5Utils;
import com.selnolin.heheyu.utils.TelDialogUtil;
import com.yolanda.nohttp.NoHttp;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONObject;

public class MyGuanJiaActivity extends BaseActivity {

    @BindView(R.id.iv_guanJia_photo)
    ImageView iv_Photo;
    @BindView(R.id.iv_guanJia_name)
    TextView tv_Name;
    @BindView(R.id.btn_guanJia)
    LinearLayout btn_GuanJia;
    @BindView(R.id.tv_guanJia_slogan)
    TextView tv_Slogan;
    @BindView(R.id.tv_guanJia_duty)
    TextView tv_Duty;

    /**
     * The manager's mobile number; it stays null until getData's reply sets it, and doClick treats
     * that as no contact.
     */
    private String tel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_guan_jia);
        ButterKnife.bind(this);

        init_title("我的管家");

        getData();
    }

    @Override
    public void doClick(View view) {
        super.doClick(view);
        switch (view.getId()) {
            case R.id.btn_guanJia:
                // isEmpty covers both null (no reply yet, or a failed parse) and an empty number
                // from the server.
                if (TextUtils.isEmpty(tel)) {
                    CommonUtil.showToast(baseContext, "没有联系方式");
                } else {
                    TelDialogUtil.showTelDialog(MyGuanJiaActivity.this, tel);
                }
                break;
        }
    }

    @Override
    public void getData() {
        long app_timestamp = System.currentTimeMillis();
        mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
        mRequest.add("service", "Record.MyManager");
        mRequest.add("app_nonce", Params.app_nonce);
        mRequest.add("app_timestamp", app_timestamp + "");
        // Signed like the other requests: MD5 of nonce, timestamp and token, with the same
        // timestamp also sent as app_timestamp.
        mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));

        mRequest.add("uid", AppConfig.getInstance().getString("uid", ""));

        CallServer.getRequestInstance().add(this, 1, mRequest, new CustomHttpListener(MyGuanJiaActivity.this, false, null, false) {
            @Override
            public void doWork(Object obj, String code) {
                try {
                    // The reply is cast to JSONObject, and every value is read from its data
                    // object.
                    JSONObject object = (JSONObject) obj;

                    // CropCircleTransformation crops the avatar to a circle, and one placeholder
                    // image covers both loading and failure.
                    Glide.with(baseContext)
                            .load(object.getJSONObject("data").getString("avatar"))
                            .bitmapTransform(new CropCircleTransformation(baseContext))
                            .placeholder(R.mipmap.touxian)
                            .error(R.mipmap.touxian)
                            .into(iv_Photo);
                    // Order matters for the catch below. If avatar or mobile is missing, getString
                    // throws before tel is set, and a click shows the no-contact toast. A missing
                    // slogan or duty leaves tel set but the later views unfilled.
                    tel = object.getJSONObject("data").getString("mobile");
                    tv_Name.setText("生活管家 : " + object.getJSONObject("data").getString("user_nicename"));
                    tv_Slogan.setText(object.getJSONObject("data").getString("manager_watchword"));
                    tv_Duty.setText(object.getJSONObject("data").getString("manager_duty"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, true, true);
    }
}
