/*
 * Screen shown to a user who isn't logged in, offering to log in or to register.
 */
package com.selnolin.heheyu.activity;

import android.os.Bundle;
import android.view.View;

import com.selnolin.heheyu.R;
import com.selnolin.heheyu.base.BaseActivity;

public class PleaseLoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_please_login);
        init_title("请登录");
    }

    @Override
    public void doClick(View v) {
        // The base handling runs first, and then the two buttons are matched by id.
        super.doClick(v);
        switch (v.getId()) {
            case R.id.btn_noLogin_login:
                startActivity(LoginActivity.class);
                // Finishing here swaps this screen for the chosen one, so going back skips it.
                finish();
                break;
            case R.id.btn_noLogin_register:
                startActivity(RegisterActivity.class);
                finish();
                break;
        }
    }
}
