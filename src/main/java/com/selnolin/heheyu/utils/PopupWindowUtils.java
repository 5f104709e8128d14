package com.selnolin.heheyu.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;

public class PopupWindowUtils {

    public interface PopupWindowCallBack {
        void doWork(int year, int month, int day);
    }

    public static void showDatePopWindow(Context context, int startYear, int endYear, String title, final PopupWindowCallBack callBack) {
        final DatePicker picker = new DatePicker(context);
        picker.setCalendarViewShown(false);
        Calendar calendar = Calendar.getInstance();
        calendar.set(startYear, Calendar.JANUARY, 1, 0, 0, 0);
        picker.setMinDate(calendar.getTimeInMillis());
        calendar.set(endYear, Calendar.DECEMBER, 31, 23, 59, 59);
        picker.setMaxDate(calendar.getTimeInMillis());

        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(picker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.doWork(picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
                    }
                })
                .show();
    }
}
