// Stand-in for FlycoDialog 1.3.2 (com.flyco.dialog.widget.MaterialDialog): alert with text buttons at the bottom right.
package com.flyco.dialog.widget;

import android.content.Context;
import android.view.View;

import com.flyco.dialog.widget.internal.BaseAlertDialog;

public class MaterialDialog extends BaseAlertDialog<MaterialDialog> {

    public MaterialDialog(Context context) {
        super(context);
        mBtnsFillRow = false;
    }

    @Override
    public void setUiBeforShow() {
        super.setUiBeforShow();
        mVDivider.setVisibility(View.GONE);
    }
}
