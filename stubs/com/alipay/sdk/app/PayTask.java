// Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask: billing stand-in. Answers unpaid (resultStatus 6001) unless a test's
// own call to setPaid(true) says the user pays; then pay() first settles the order with the notify_url named in the order
// string, as Alipay's server notification would, and answers 9000.
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static boolean paid;

    public PayTask(Activity activity) {
    }

    public static void setPaid(boolean paid) {
        PayTask.paid = paid;
    }

    public String getVersion() {
        return "15.0.0";
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (!paid) return "resultStatus={6001};memo={用户中途取消};result={}";
        try {
            Map<String, String> order = new HashMap<String, String>();
            for (String pair : orderInfo.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) order.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            byte[] body = ("out_trade_no=" + URLEncoder.encode(order.get("out_trade_no"), "UTF-8")
                    + "&trade_status=TRADE_SUCCESS").getBytes("UTF-8");
            HttpURLConnection conn = (HttpURLConnection) new URL(order.get("notify_url")).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            int code = conn.getResponseCode();
            conn.disconnect();
            if (code != HttpURLConnection.HTTP_OK) return "resultStatus={4000};memo={订单支付失败};result={}";
        } catch (IOException e) {
            return "resultStatus={6002};memo={网络连接出错};result={}";
        }
        return "resultStatus={9000};memo={};result={" + orderInfo + "}";
    }
}
