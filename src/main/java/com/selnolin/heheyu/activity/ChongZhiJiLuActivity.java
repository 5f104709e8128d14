/*
 * Shows the user's recharge records in a list. onCreate sets the title and fetches; init_title
 * sets up the empty-state hint and the adapter; getData requests the list service and appends each
 * returned JSON object to the list the adapter displays. When a request ends, the hint panel is
 * shown if the list is still empty. The protected service, title and sign fields let a subclass
 * reuse the screen for another record list.
 */
package com.selnolin.heheyu.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnolin.heheyu.R;
import com.selnolin.heheyu.adapter.JiLuAdapter;
import com.selnolin.heheyu.base.BaseActivity;
import com.selnolin.heheyu.config.AppConfig;
import com.selnolin.heheyu.nohttp.CallServer;
import com.selnolin.heheyu.nohttp.CustomHttpListener;
import com.selnolin.heheyu.share.MyIP;
import com.selnolin.heheyu.share.Params;
import com.selnolin.heheyu.utils.MD5Utils;
import com.yolanda.nohttp.NoHttp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值记录（TiXianJiLuActivity 只换接口、标题和金额符号，用作提现记录）
 */
public class ChongZhiJiLuActivity extends BaseActivity {

    @BindView(R.id.lv_chongZhiJiLu)
    RecyclerView lv_JiLu;
    @BindView(R.id.ll_hint)
    LinearLayout ll_Hint;
    @BindView(R.id.iv_hint)
    ImageView iv_Hint;
    @BindView(R.id.tv_hint_tips)
    TextView tv_Hint;
    @BindView(R.id.btn_hint)
    Button btn_Hint;

    /**
     * The adapter holds this same list, so rows added here appear after notifyDataSetChanged.
     */
    private ArrayList<JSONObject> list = new ArrayList<>();
    private JiLuAdapter adapter;
    /**
     * Protected so a subclass can set other values; they are first read in onCreate, after all
     * field initializers have run.
     */
    protected String service = "Record.RechargeList";
    protected String title = "充值记录";
    /**
     * Prefix put before each amount in the list; for example, "+" with amount 50 shows "+50".
     */
    protected String sign = "+";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chong_zhi_ji_lu);
        ButterKnife.bind(this);

        init_title(title);
        getData();
    }

    @Override
    public void init_title() {
        super.init_title();
        // The hint panel has no action here, only the icon and the "none yet" text built from
        // title.
        btn_Hint.setVisibility(View.GONE);
        iv_Hint.setImageResource(R.mipmap.jl);
        tv_Hint.setText("暂无" + title);

        lv_JiLu.setLayoutManager(new LinearLayoutManager(baseContext));
        // The adapter is built here, and doWork calls notifyDataSetChanged on it, so this must
        // have run before a response arrives.
        adapter = new JiLuAdapter(baseContext, list, sign);
        lv_JiLu.setAdapter(adapter);
    }

    @Override
    public void getData() {
        long app_timestamp = System.currentTimeMillis();
        mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
        mRequest.add("service", service);
        mRequest.add("app_nonce", Params.app_nonce);
        mRequest.add("app_timestamp", app_timestamp + "");
        mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
        mRequest.add("uid", AppConfig.getInstance().getString("uid", ""));

        CallServer.getRequestInstance().add(this, 1, mRequest, new CustomHttpListener(baseContext, false, null, false) {
            @Override
            public void doWork(Object data, String code) {
                try {
                    // Rows are appended without clearing the list, so each call adds the response
                    // rows after any already there.
                    JSONArray array = ((JSONObject) data).getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        list.add(array.getJSONObject(i));
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinally(JSONObject obj, boolean isSucceed, String msgcode, String msg) {
                super.onFinally(obj, isSucceed, msgcode, msg);
                // The hint depends on the list size alone, so a failed request and an empty data
                // array both show it.
                ll_Hint.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
            }
        }, true, true);
    }
}
