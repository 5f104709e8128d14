package com.selnolin.heheyu.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public class TwoWheelViewUtils {

    public interface WheelViewCallBack {
        void doWork(int hour, int min);
    }

    public static void showWheelView(Context context, String title, final WheelViewCallBack callBack) {
        final NumberPicker hourPicker = newPicker(context, 23);
        final NumberPicker minPicker = newPicker(context, 59);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.addView(hourPicker);
        layout.addView(minPicker);

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.doWork(hourPicker.getValue(), minPicker.getValue());
                    }
                })
                .show();
    }

    private static NumberPicker newPicker(Context context, int max) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }
}
