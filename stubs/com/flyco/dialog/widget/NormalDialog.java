// Stand-in for FlycoDialog 1.3.2 (com.flyco.dialog.widget.NormalDialog): alert with a divider above a row of equal buttons.
package com.flyco.dialog.widget;

import android.content.Context;
import android.view.Gravity;

import com.flyco.dialog.widget.internal.BaseAlertDialog;

public class NormalDialog extends BaseAlertDialog<NormalDialog> {
    private static final int STYLE_ONE = 0;
    private static final int STYLE_TWO = 1;
    private int mStyle = STYLE_ONE;
    private Integer mDividerColor;

    public NormalDialog(Context context) {
        super(context);
    }

    public NormalDialog style(int style) {
        mStyle = style;
        return this;
    }

    public NormalDialog dividerColor(int color) {
        mDividerColor = color;
        return this;
    }

    @Override
    public void setUiBeforShow() {
        super.setUiBeforShow();
        mTvTitle.setGravity(mStyle == STYLE_TWO ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
        if (mDividerColor != null) mVDivider.setBackgroundColor(mDividerColor);
    }
}
