package com.selnolin.heheyu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnolin.heheyu.R;
import com.selnolin.heheyu.base.BaseActivity;
import com.selnolin.heheyu.config.AppConfig;
import com.selnolin.heheyu.model.UserBank;
import com.selnolin.heheyu.nohttp.CallServer;
import com.selnolin.heheyu.nohttp.CustomHttpListener;
import com.selnolin.heheyu.share.MyIP;
import com.selnolin.heheyu.share.Params;
import com.selnolin.heheyu.utils.MD5Utils;
import com.yolanda.nohttp.NoHttp;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 选择银行卡
 */
public class SelectBankCardActivity extends BaseActivity {

    @BindView(R.id.lv_selectBankCard)
    RecyclerView lv_Card;
    @BindView(R.id.ll_hint)
    LinearLayout ll_Hint;
    @BindView(R.id.tv_hint_tips)
    TextView tv_Hint;
    @BindView(R.id.btn_hint)
    Button btn_Hint;

    private ArrayList<UserBank.DataBean> list = new ArrayList<>();
    private CardAdapter adapter;
    /**
     * One Intent is reused as the result for both a picked card and a newly added one.
     */
    private Intent intent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_bank_card);
        ButterKnife.bind(this);

        init_title("选择银行卡", "添加");
        getData();
    }

    @Override
    public void init_title() {
        super.init_title();
        // The empty hint shows text only; its button is hidden once here.
        btn_Hint.setVisibility(View.GONE);
        tv_Hint.setText("您还没有绑定银行卡哦 ~");

        lv_Card.setLayoutManager(new LinearLayoutManager(baseContext));
        adapter = new CardAdapter(baseContext, R.layout.item_bank_card_lv, list);
        lv_Card.setAdapter(adapter);
    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        switch (v.getId()) {
            case R.id.tv_nav_right:
                // Request code 11 is matched in onActivityResult, which returns the new card
                // straight to the caller.
                startActivityForResult(new Intent(baseContext, AddBankCardActivity.class), 11);
                break;
        }
    }

    @Override
    public void getData() {
        long app_timestamp = System.currentTimeMillis();
        mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
        mRequest.add("service", "User.UserBank");
        mRequest.add("app_nonce", Params.app_nonce);
        mRequest.add("app_timestamp", app_timestamp + "");
        mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
        mRequest.add("uid", AppConfig.getInstance().getString("uid", ""));

        CallServer.getRequestInstance().add(this, 1, mRequest, new CustomHttpListener(baseContext, true, UserBank.class, false) {
            @Override
            public void doWork(Object data, String code) {
                // Appends to list without clearing it first. The adapter holds this same list, so
                // the notify shows the new rows.
                list.addAll(((UserBank) data).getData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinally(JSONObject obj, boolean isSucceed, String msgcode, String msg) {
                super.onFinally(obj, isSucceed, msgcode, msg);
                // Decided after the request ends, whatever isSucceed is. The hint shows only while
                // list is empty.
                ll_Hint.setVisibility(list.size() > 0 ? View.GONE : View.VISIBLE);
            }
        }, true, true);
    }

    //返回所选的银行卡
    private void back(String kaihuhang, String account, String name) {
        // Callers read the keys kaihuhang, account and name. Both result paths go through here.
        intent.putExtra("kaihuhang", kaihuhang);
        intent.putExtra("account", account);
        intent.putExtra("name", name);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Adapter over the activity's list; tapping a row returns that card.
     */
    public class CardAdapter extends CommonAdapter<UserBank.DataBean> {
        public CardAdapter(Context context, int layoutId, List<UserBank.DataBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final UserBank.DataBean bank, int position) {
            holder.setText(R.id.tv_item_bank_name, bank.getBank_name());
            holder.setText(R.id.tv_item_bank_number, bank.getCart_number());
            holder.setText(R.id.tv_item_bank_user, bank.getUser_name());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back(bank.getBank_name(), bank.getCart_number(), bank.getUser_name());
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11 && resultCode == RESULT_OK && data != null) {
            // AddBankCardActivity reports the bank under "fangshi". It is passed on as "kaihuhang"
            // so callers get one key set either way.
            back(data.getStringExtra("fangshi"), data.getStringExtra("account"), data.getStringExtra("name"));
        }
    }
}
