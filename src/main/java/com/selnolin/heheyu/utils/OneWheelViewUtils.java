/*
 * Shows a dialog holding one NumberPicker over a list of strings. When the confirm button is
 * pressed, it reports the chosen index and string through WheelViewCallBack; dismissing the dialog
 * any other way calls nothing.
 */
package com.selnolin.heheyu.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import java.util.ArrayList;

public class OneWheelViewUtils {

    public interface WheelViewCallBack {
        void doWork(int position, String result);
    }

    public static void showWheelView(Context context, final ArrayList<String> list, String title, final WheelViewCallBack callBack) {
        final NumberPicker picker = new NumberPicker(context);
        picker.setDisplayedValues(list.toArray(new String[list.size()]));
        picker.setMinValue(0);
        // The range 0 to size-1 matches the displayed array, so the picker value is a direct index
        // into list.
        picker.setMaxValue(list.size() - 1);
        // Turns off wrap-around, so scrolling stops at the first and last entries.
        picker.setWrapSelectorWheel(false);
        // Blocks focus on the picker's text field, so no keyboard appears and values can only be
        // picked from the list.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(picker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.doWork(picker.getValue(), list.get(picker.getValue()));
                    }
                })
                .show();
    }
}
