package com.selnolin.heheyu.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.selnolin.heheyu.R;
import com.selnolin.heheyu.utils.ActivityStack;
import com.yolanda.nohttp.rest.Request;

/**
 * Base for these screens. It tracks each screen in ActivityStack and supplies empty listener
 * methods, so subclasses override only the ones they use.
 */
public class BaseActivity extends FragmentActivity implements TextWatcher,
        CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    protected Activity baseContext;
    protected Request<String> mRequest;
    protected TextView tvRight;
    protected LinearLayoutManager linearLayoutManager;
    /**
     * Paging state for list screens; pages count from 1.
     */
    protected int pageNum = 1;
    protected boolean isLoadingMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here so subclasses can use baseContext once super.onCreate returns.
        baseContext = this;
        ActivityStack.getScreenManager().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the push in onCreate, so every created screen is popped once.
        ActivityStack.getScreenManager().popActivity(this);
        super.onDestroy();
    }

    /**
     * tvRight stays null if the layout has no R.id.tv_nav_right.
     */
    public void init_title() {
        tvRight = (TextView) findViewById(R.id.tv_nav_right);
    }

    /**
     * Call after setContentView. Before that the bar views are not found and the title is silently
     * skipped.
     */
    public void init_title(String title) {
        TextView tvTitle = (TextView) findViewById(R.id.tv_nav_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        init_title();
    }

    /**
     * Shows the right-hand text first, then sets the title and tvRight through the shorter
     * overloads.
     */
    public void init_title(String title, String right) {
        TextView tvNavRight = (TextView) findViewById(R.id.tv_nav_right);
        if (tvNavRight != null) {
            tvNavRight.setText(right);
            tvNavRight.setVisibility(View.VISIBLE);
        }
        init_title(title);
    }

    /**
     * Subclasses call super first so the back arrow keeps finishing the screen.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            case R.id.iv_nav_back:
                finish();
                break;
        }
    }

    /**
     * Empty by default; screens that load or submit data override it.
     */
    public void getData() {
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void setToolbarVisibility(boolean visible) {
        View bar = findViewById(R.id.rl_nav);
        if (bar != null) {
            bar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void transparentStatusBar(boolean transparent) {
        // The flag exists only from KITKAT on; below that this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (transparent) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    @Override
    public void onClick(View v) {
    }
}
