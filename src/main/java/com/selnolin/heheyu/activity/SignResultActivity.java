/*
 * Shows the outcome of an online signing payment and sends the user onward. onCreate reads the
 * boolean "reault" extra before the title setup. init_title fills the icon, message and first
 * button from that flag, and doClick uses the same flag to choose where each button leads.
 */
package com.selnolin.heheyu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnolin.heheyu.R;
import com.selnolin.heheyu.base.BaseActivity;
import com.selnolin.heheyu.utils.ActivityStack;

public class SignResultActivity extends BaseActivity {

    @BindView(R.id.iv_signResult)
    ImageView iv_Result;
    @BindView(R.id.tv_signResult_result)
    TextView tv_Result;
    @BindView(R.id.tv_signResult_tips)
    TextView tv_Tips;
    @BindView(R.id.btn_signResult_shouYe)
    Button btn_ShouYe;
    @BindView(R.id.btn_signResult_order)
    Button btn_Order;

    /**
     * Stays false unless the launcher passes true, so a missing extra shows the failure layout.
     */
    private boolean reault = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_result);
        ButterKnife.bind(this);
        reault = getIntent().getBooleanExtra("reault", false);

        init_title("在线签约");
    }

    @Override
    public void init_title() {
        super.init_title();
        if (reault) {
            iv_Result.setImageResource(R.mipmap.chenggong);
            tv_Result.setText("您的订单支付成功!");
            tv_Tips.setText("星辰管家正在给你办理入住,请耐心等待");
            btn_ShouYe.setText("返回首页");
        } else {
            iv_Result.setImageResource(R.mipmap.shibai);
            tv_Result.setText("抱歉,您的订单支付失败!");
            // On failure, the tip line shows whatever string the launcher sent as "msg".
            tv_Tips.setText(getIntent().getStringExtra("msg"));
            btn_ShouYe.setText("继续支付");
        }
    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        switch (v.getId()) {
            case R.id.btn_signResult_shouYe:
                if (reault) {
                    // On success, the first button calls popAllActivityExceptOne with
                    // MainActivity. Unlike the other branches, it does not call finish here.
                    ActivityStack.getScreenManager().popAllActivityExceptOne(MainActivity.class);
                } else {
                    startActivity(UnPayListActivity.class);
                    finish();
                }
                break;
            case R.id.btn_signResult_order:
                if (reault) {
                    startActivity(MyReservationActivity.class);
                    finish();
                } else {
                    // On failure both buttons lead to UnPayListActivity and close this screen.
                    // Only the success case gives the two buttons different targets.
                    startActivity(UnPayListActivity.class);
                    finish();
                }
                break;
        }
    }
}
