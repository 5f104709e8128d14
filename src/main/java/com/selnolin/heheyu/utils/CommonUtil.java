/*
 * Gathers independent static helpers: toasts, network state, version lookup and comparison,
 * dp-to-pixel conversion, price input filtering, one shared progress dialog, PNG-to-Base64
 * encoding and identity-number checking. showDialog and disDialog share the static mDialog, and
 * BitmapHelper calls bitmapToBase64 after scaling.
 */
package com.selnolin.heheyu.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.widget.EditText;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class CommonUtil {

    /**
     * Holds at most one tracked dialog: showDialog replaces it and disDialog clears it.
     */
    private static ProgressDialog mDialog;

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    // 0 = no network, 1 = connected
    public static int isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated like having no active network, which gives 0.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? 1 : 0;
    }

    public static String getVersion(Context context) {
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (Exception e) {
            return "";
        }
    }

    // true when latest is newer than current (dotted numbers, e.g. "1.2.10" > "1.2.9")
    public static boolean checkVersion(String current, String latest) {
        String[] cur = current.split("\\.");
        String[] lat = latest.split("\\.");
        for (int i = 0; i < Math.max(cur.length, lat.length); i++) {
            // A missing part counts as 0, so "1.2" and "1.2.0" compare equal and the method
            // returns false.
            long c = i < cur.length ? versionPart(cur[i]) : 0;
            long l = i < lat.length ? versionPart(lat[i]) : 0;
            if (l != c) {
                return l > c;
            }
        }
        return false;
    }

    private static long versionPart(String part) {
        // Non-digits are dropped before parsing, so "2b" reads as 2 and "beta" as 0. A part with
        // more digits than a long holds makes parseLong throw.
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, 3dp at density 2.625 is 7.875, plus 0.5 is 8.375, which gives 8.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isContainChinese(String str) {
        // find() succeeds on any single character in the range U+4E00 to U+9FA5, so "abc中" returns
        // true.
        return Pattern.compile("[\u4e00-\u9fa5]").matcher(str).find();
    }

    // money input: at most 2 decimals, a leading "." becomes "0."
    public static void setPricePoint(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                // Keeps two digits after the first dot, so "12.345" becomes "12.34".
                if (text.contains(".") && text.length() - 1 - text.indexOf(".") > 2) {
                    text = text.substring(0, text.indexOf(".") + 3);
                } else if (text.startsWith(".")) {
                    text = "0" + text;
                } else if (text.startsWith("0") && text.length() > 1 && text.charAt(1) != '.') {
                    text = text.substring(1);
                } else {
                    return;
                }
                // setText fires onTextChanged again, so the rules reapply until none match; "007"
                // becomes "07" and then "7", and the return above ends the chain.
                editText.setText(text);
                // Moves the cursor to the end, because setText resets the selection.
                editText.setSelection(text.length());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public static void showDialog(Context context, String msg) {
        // Dismisses any dialog already showing, so an earlier one is not left open without a
        // reference.
        disDialog();
        mDialog = new ProgressDialog(context);
        mDialog.setMessage(msg);
        mDialog.show();
    }

    public static void disDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 is ignored and the output depends only on the
        // pixels.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // NO_WRAP returns a single line with no inserted line breaks.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * One multiplier for each of the first 17 characters, by position.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum modulo 11. A sum of 35 gives 35 % 11 = 2, so the last character
     * must be X.
     */
    private static final String ID_CHECK_CODES = "10X98765432";

    // true when the ID number is INVALID (VerifiedActivity shows "身份证号格式错误" on true)
    public static boolean IDCardValidate(String idNumber) {
        // Trimming and uppercasing let surrounding spaces and a lowercase x check character pass.
        String id = idNumber.trim().toUpperCase(Locale.US);
        String birthday;
        if (id.matches("[1-9]\\d{14}")) {
            // The 15-digit form has no check character and a two-digit year. Prefixing "19" to
            // characters 6 to 11 gives an eight-digit yyyyMMdd birthday.
            birthday = "19" + id.substring(6, 12);
        } else if (id.matches("[1-9]\\d{16}[0-9X]")) {
            birthday = id.substring(6, 14);
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
            }
            if (ID_CHECK_CODES.charAt(sum % 11) != id.charAt(17)) {
                return true;
            }
        } else {
            return true;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Strict parsing rejects impossible dates such as 30 February instead of rolling them over
        // into March.
        format.setLenient(false);
        try {
            Date date = format.parse(birthday);
            // A birthday before the fixed lower bound or later than now counts as invalid and
            // returns true.
            return date.before(format.parse("19000101")) || date.after(new Date());
        } catch (ParseException e) {
            // A birthday that cannot be parsed, such as one with month 13, also counts as invalid.
            return true;
        }
    }
}
