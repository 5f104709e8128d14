// Stand-in for FlycoDialog 1.3.2 (com.flyco.dialog.widget.internal.BaseAlertDialog): title, content and up to three buttons
// built in code; texts/colours/sizes/listeners are given in the order left, right, middle (one value = middle).
package com.flyco.dialog.widget.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;

@SuppressWarnings("unchecked")
public abstract class BaseAlertDialog<T extends BaseAlertDialog<T>> extends BaseDialog<T> {
    private LinearLayout mLlContainer;
    protected TextView mTvTitle;
    private TextView mTvContent;
    protected View mVDivider;
    private LinearLayout mLlBtns;
    protected boolean mBtnsFillRow = true;
    private final TextView[] mBtns = new TextView[3];
    private String mTitle = "温馨提示";
    private int mTitleTextColor = Color.parseColor("#383838");
    private float mTitleTextSize = 18;
    private String mContent = "";
    private int mContentTextColor = Color.parseColor("#383838");
    private float mContentTextSize = 16;
    private int mContentGravity = Gravity.CENTER_VERTICAL;
    private int mBtnNum = 2;
    private final String[] mBtnTexts = {"取消", "确定", "继续"};
    private final int[] mBtnTextColors = {Color.parseColor("#8a000000"), Color.parseColor("#8a000000"), Color.parseColor("#8a000000")};
    private final float[] mBtnTextSizes = {15, 15, 15};
    private final OnBtnClickL[] mListeners = new OnBtnClickL[3];
    private int mBtnPressColor = Color.parseColor("#E3E3E3");
    private float mCornerRadius = 3;

    public BaseAlertDialog(Context context) {
        super(context);
        widthScale(0.88f);
    }

    private static int slot(int count, int i) {
        return count == 1 ? 2 : i;
    }

    public T title(String title) {
        mTitle = title;
        return (T) this;
    }

    public T titleTextColor(int color) {
        mTitleTextColor = color;
        return (T) this;
    }

    public T titleTextSize(float sp) {
        mTitleTextSize = sp;
        return (T) this;
    }

    public T content(String content) {
        mContent = content;
        return (T) this;
    }

    public T contentTextColor(int color) {
        mContentTextColor = color;
        return (T) this;
    }

    public T contentTextSize(float sp) {
        mContentTextSize = sp;
        return (T) this;
    }

    public T contentGravity(int gravity) {
        mContentGravity = gravity;
        return (T) this;
    }

    public T btnNum(int num) {
        mBtnNum = num;
        return (T) this;
    }

    public T btnText(String... texts) {
        for (int i = 0; i < texts.length && i < 3; i++) mBtnTexts[slot(texts.length, i)] = texts[i];
        return (T) this;
    }

    public T btnTextColor(int... colors) {
        for (int i = 0; i < colors.length && i < 3; i++) mBtnTextColors[slot(colors.length, i)] = colors[i];
        return (T) this;
    }

    public T btnTextSize(float... sizes) {
        for (int i = 0; i < sizes.length && i < 3; i++) mBtnTextSizes[slot(sizes.length, i)] = sizes[i];
        return (T) this;
    }

    public T btnPressColor(int color) {
        mBtnPressColor = color;
        return (T) this;
    }

    public T cornerRadius(float dp) {
        mCornerRadius = dp;
        return (T) this;
    }

    public void setOnBtnClickL(OnBtnClickL... listeners) {
        for (int i = 0; i < listeners.length && i < 3; i++) mListeners[slot(listeners.length, i)] = listeners[i];
    }

    private int dp(float dp) {
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public View onCreateView() {
        mLlContainer = new LinearLayout(mContext);
        mLlContainer.setOrientation(LinearLayout.VERTICAL);
        mTvTitle = new TextView(mContext);
        mTvTitle.setPadding(dp(20), dp(15), dp(20), dp(5));
        mLlContainer.addView(mTvTitle);
        mTvContent = new TextView(mContext);
        mTvContent.setPadding(dp(20), dp(10), dp(20), dp(15));
        mLlContainer.addView(mTvContent);
        mVDivider = new View(mContext);
        mVDivider.setBackgroundColor(Color.parseColor("#DCDCDC"));
        mLlContainer.addView(mVDivider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        mLlBtns = new LinearLayout(mContext);
        mLlBtns.setGravity(Gravity.END);
        for (int i = 0; i < 3; i++) {
            final int k = i;
            mBtns[i] = new TextView(mContext);
            mBtns[i].setGravity(Gravity.CENTER);
            mBtns[i].setPadding(dp(15), 0, dp(15), 0);
            mBtns[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListeners[k] != null) mListeners[k].onBtnClick();
                    else dismiss();
                }
            });
        }
        for (int i : new int[]{0, 2, 1}) {   // visual order: left, middle, right
            mLlBtns.addView(mBtns[i], mBtnsFillRow ? new LinearLayout.LayoutParams(0, dp(45), 1)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dp(45)));
        }
        mLlContainer.addView(mLlBtns);
        return mLlContainer;
    }

    @Override
    public void setUiBeforShow() {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(mCornerRadius));
        mLlContainer.setBackground(bg);
        mTvTitle.setText(mTitle);
        mTvTitle.setTextColor(mTitleTextColor);
        mTvTitle.setTextSize(mTitleTextSize);
        mTvContent.setText(mContent);
        mTvContent.setTextColor(mContentTextColor);
        mTvContent.setTextSize(mContentTextSize);
        mTvContent.setGravity(mContentGravity);
        for (int i = 0; i < 3; i++) {
            mBtns[i].setText(mBtnTexts[i]);
            mBtns[i].setTextColor(mBtnTextColors[i]);
            mBtns[i].setTextSize(mBtnTextSizes[i]);
            StateListDrawable press = new StateListDrawable();
            press.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(mBtnPressColor));
            press.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
            mBtns[i].setBackground(press);
            boolean shown = mBtnNum == 1 ? i == 2 : mBtnNum == 2 ? i < 2 : true;
            mBtns[i].setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }
}
