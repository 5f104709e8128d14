package com.selnolin.heheyu.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class TelDialogUtil {

    public static void showTelDialog(final Context context, final String tel) {
        new AlertDialog.Builder(context)
                .setTitle("拨打电话")
                .setMessage(tel)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
                    }
                })
                .show();
    }
}
