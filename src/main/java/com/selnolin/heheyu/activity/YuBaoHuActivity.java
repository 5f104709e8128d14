/*
 * Shows a list of named phone contacts fetched from the server, and a tap on a row opens a call
 * dialog for its number. onCreate binds the views and then runs getData, which sends one signed
 * request. Its listener appends the parsed rows to modelist, the same list the adapter reads, and
 * then toggles the empty hint. init_title sets the hint text, hides the hint button and gives the
 * RecyclerView a vertical linear layout. Because it touches the bound views, it must run after
 * ButterKnife.bind.
 */
package com.selnolin.heheyu.activity;

import android.content.Context;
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
import com.selnolin.heheyu.nohttp.CallServer;
import com.selnolin.heheyu.nohttp.CustomHttpListener;
import com.selnolin.heheyu.share.MyIP;
import com.selnolin.heheyu.share.Params;
import com.selnolin.heheyu.utils.MD5Utils;
import com.selnolin.heheyu.utils.TelDialogUtil;
import com.yolanda.nohttp.NoHttp;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class YuBaoHuActivity extends BaseActivity {
    private static final int ACCESS_COARSE_DAIL = 0xBB;

    @BindView(R.id.lv_yubaohu)
    RecyclerView lvYubaohu;
    @BindView(R.id.tv_hint_tips)
    TextView tv_Tips;
    @BindView(R.id.ll_hint)
    LinearLayout ll_Hint;
    @BindView(R.id.btn_hint)
    Button btn_Hint;

    private YuBaoHuAdapter adapter;
    /**
     * The adapter is built over this same list object, so adding to it and calling
     * notifyDataSetChanged is enough to show new rows.
     */
    private List<YuBaoHuM.DataBean> modelist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yu_bao_hu);
        ButterKnife.bind(this);

        init_title("寓保护");
        getData();
    }

    @Override
    public void init_title() {
        super.init_title();

        tv_Tips.setText("沒有信息");
        btn_Hint.setVisibility(View.GONE);

        LinearLayoutManager manager = new LinearLayoutManager(baseContext);
        lvYubaohu.setLayoutManager(manager);
    }

    @Override
    public void getData() {
        long app_timestamp = System.currentTimeMillis();
        mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
        mRequest.add("app_nonce", Params.app_nonce);                         //app随机字符
        mRequest.add("app_timestamp", app_timestamp + "");                   //app时间戳
        // The signature is the MD5 of nonce, timestamp and token joined as strings, so it changes
        // with each request's timestamp.
        mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token)); //app签名
        mRequest.add("service", "Config.GetGuard");                         //app接口名称

        CallServer.getRequestInstance().add(this, 0x01, mRequest, new CustomHttpListener(baseContext, true, YuBaoHuM.class, false) {
            @Override
            public void doWork(Object o, String code) {
                // Rows are appended rather than replacing earlier ones, so a second call to
                // getData adds its results after the first.
                modelist.addAll(((YuBaoHuM) o).getData());

                // The adapter is created and attached on the first response only; later responses
                // just notify it, since it already holds modelist.
                if (adapter == null) {
                    adapter = new YuBaoHuAdapter(baseContext, R.layout.item_yubaohu, modelist);
                    lvYubaohu.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinally(JSONObject obj, boolean isSuccess, String msgcode, String msg) {
                super.onFinally(obj, isSuccess, msgcode, msg);

                // The hint follows only the list size, not isSuccess, so it shows whenever no rows
                // have been added so far, whatever the outcome of this request.
                if (modelist.size() < 1) {
                    ll_Hint.setVisibility(View.VISIBLE);
                } else {
                    ll_Hint.setVisibility(View.GONE);
                }
            }
        }, true, true);
    }

    //寓保护的模型
    class YuBaoHuM {
        String code;
        String msg;
        List<DataBean> data;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One contact row: a display name and the number the row shows and hands to the call
         * dialog.
         */
        class DataBean {
            String tel_name;
            String tel_number;

            public String getTel_name() {
                return tel_name;
            }

            public void setTel_name(String tel_name) {
                this.tel_name = tel_name;
            }

            public String getTel_number() {
                return tel_number;
            }

            public void setTel_number(String tel_number) {
                this.tel_number = tel_number;
            }
        }
    }

    //寓保护的适配器
    class YuBaoHuAdapter extends CommonAdapter<YuBaoHuM.DataBean> {
        public YuBaoHuAdapter(Context context, int layoutId, List<YuBaoHuM.DataBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final YuBaoHuM.DataBean dataBean, int position) {
            holder.setText(R.id.tv_bh_name, dataBean.getTel_name());
            holder.setText(R.id.tv_bh_phone, dataBean.getTel_number());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TelDialogUtil.showTelDialog(baseContext,dataBean.getTel_number());
                }
            });

        }
    }

}
