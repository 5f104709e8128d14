// Stand-in for FlycoDialog 1.3.2 (com.flyco.dialog.listener.OnBtnClickL): a button of an alert dialog was clicked.
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
