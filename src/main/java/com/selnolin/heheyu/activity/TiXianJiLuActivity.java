package com.selnolin.heheyu.activity;

/**
 * 提现记录
 */
public class TiXianJiLuActivity extends ChongZhiJiLuActivity {

    /**
     * Reuses ChongZhiJiLuActivity as is; only the service name, title and sign differ.
     */
    public TiXianJiLuActivity() {
        service = "Record.WithdrawList";
        title = "提现记录";
        sign = "-";
    }
}
