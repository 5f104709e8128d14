/*
 * Shows the saved verification name and ID number under a fixed title, and its button leaves the
 * screen by way of ActivityStack. The text views are bound in onCreate and read from AppConfig in
 * init_title.
 */
package com.selnolin.heheyu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnolin.heheyu.R;
import com.selnolin.heheyu.base.BaseActivity;
import com.selnolin.heheyu.config.AppConfig;
import com.selnolin.heheyu.utils.ActivityStack;

public class VerifiedReaultActivity extends BaseActivity {

    @BindView(R.id.iv_verifiedResult_state)
    ImageView iv_State;
    @BindView(R.id.tv_verifiedResult_state)
    TextView tv_State;
    @BindView(R.id.tv_verifiedResult_name)
    TextView tv_Name;
    @BindView(R.id.tv_verifiedResult_IdNum)
    TextView tv_IdNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verified_result);
        ButterKnife.bind(this);
        init_title("实名认证");
    }

    @Override
    public void init_title() {
        super.init_title();
        // Missing keys show as empty text. tv_IdNum and tv_Name must already be bound when this
        // runs, or these calls fail.
        tv_IdNum.setText(AppConfig.getInstance().getString("id_number", ""));
        tv_Name.setText(AppConfig.getInstance().getString("id_name", ""));
    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        switch (v.getId()) {
            case R.id.btn_verifiedResult:
                // Hands navigation to ActivityStack with MainActivity as the one class to keep.
                ActivityStack.getScreenManager().popAllActivityExceptOne(MainActivity.class);
                break;
        }
    }
}
