/*
 * Binds each record's JSON object into one row of the item_jilu_lv layout, showing pay way, time,
 * signed amount and status.
 */
package com.selnolin.heheyu.adapter;

import android.content.Context;

import com.selnolin.heheyu.R;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

import org.json.JSONObject;

/**
 * 充值记录、提现记录共用的列表
 */
public class JiLuAdapter extends CommonAdapter<JSONObject> {

    /**
     * A prefix chosen by the screen; for example, "+" with amount "50.00" shows "+50.00".
     */
    private String sign;

    public JiLuAdapter(Context context, List<JSONObject> datas, String sign) {
        super(context, R.layout.item_jilu_lv, datas);
        this.sign = sign;
    }

    @Override
    protected void convert(ViewHolder holder, JSONObject item, int position) {
        // optString gives an empty string for a missing key, so a row always binds.
        holder.setText(R.id.tv_item_jilu_way, item.optString("pay_way_name"));
        holder.setText(R.id.tv_item_jilu_time, item.optString("create_time"));
        holder.setText(R.id.tv_item_jilu_money, sign + item.optString("amount"));
        holder.setText(R.id.tv_item_jilu_state, item.optString("status_name"));
    }
}
