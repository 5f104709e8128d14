package com.selnolin.heheyu.nohttp;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selnolin.heheyu.utils.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口回调：返回 {"msgcode","msg","data"}，msgcode 为 "0" 成功（"2" 手机号已注册）时调 doWork，
 * isGson 时 data 为 dataM 的实例，否则为整个 JSONObject；最后总是调 onFinally
 */
public abstract class CustomHttpListener<T> {

    private Context context;
    private boolean isGson;
    private Class<T> dataM;
    private boolean isShowToast;

    public CustomHttpListener(Context context, boolean isGson, Class<T> dataM, boolean isShowToast) {
        this.context = context;
        this.isGson = isGson;
        this.dataM = dataM;
        this.isShowToast = isShowToast;
    }

    public abstract void doWork(T data, String code);

    public void onFinally(JSONObject obj, boolean isSucceed, String code, String msg) {
    }

    @SuppressWarnings("unchecked")
    void onSucceed(String body) {
        JSONObject obj = null;
        String code = "";
        String msg = "";
        try {
            obj = new JSONObject(body);
            code = obj.optString("msgcode");
            msg = obj.optString("msg");
            // "2" also reaches doWork, but onFinally reports success only for "0".
            if (TextUtils.equals(code, "0") || TextUtils.equals(code, "2")) {
                // When isGson is false, dataM is not used and the whole response object is passed.
                T data = isGson ? new Gson().fromJson(body, dataM) : (T) obj;
                try {
                    // Only a ClassCastException is retried with null. Any other exception leaves
                    // onSucceed, skipping the toast and onFinally.
                    doWork(data, code);
                } catch (ClassCastException e) {
                    // 非 Gson 的 <String> 等监听收不到 JSONObject，按无数据处理
                    doWork(null, code);
                }
            }
        } catch (JSONException | JsonSyntaxException e) {
            // Replaces the server msg, so the toast and onFinally carry the parse error.
            msg = "数据解析错误";
        }
        // Shown on success too, whenever msg is non-empty.
        if (isShowToast && !TextUtils.isEmpty(msg)) {
            CommonUtil.showToast(context, msg);
        }
        onFinally(obj, TextUtils.equals(code, "0"), code, msg);
    }

    void onFailed() {
        // Always toasted, regardless of isShowToast.
        CommonUtil.showToast(context, "网络请求失败，请检查网络");
        onFinally(null, false, "", "网络请求失败，请检查网络");
    }
}
