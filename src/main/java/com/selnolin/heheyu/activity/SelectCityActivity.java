package com.selnolin.heheyu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnolin.heheyu.R;
import com.selnolin.heheyu.base.BaseActivity;
import com.selnolin.heheyu.nohttp.CallServer;
import com.selnolin.heheyu.nohttp.CustomHttpListener;
import com.selnolin.heheyu.share.MyIP;
import com.selnolin.heheyu.share.Params;
import com.selnolin.heheyu.utils.MD5Utils;
import com.yolanda.nohttp.NoHttp;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * City picker. It loads the city list and returns the tapped city as "cityId" and "city".
 */
public class SelectCityActivity extends BaseActivity {
    @BindView(R.id.lv_selectCity)
    RecyclerView lv_City;

    private ArrayList<JSONObject> list = new ArrayList<>();
    private CityAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        ButterKnife.bind(this);
        init_title("选择城市");
        getData();
    }

    @Override
    public void init_title() {
        super.init_title();
        lv_City.setLayoutManager(new LinearLayoutManager(baseContext));
        adapter = new CityAdapter(baseContext, R.layout.item_one_textview, list);
        lv_City.setAdapter(adapter);
    }

    @Override
    public void getData() {
        long app_timestamp = System.currentTimeMillis();
        mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
        mRequest.add("service", "Config.CityList");
        mRequest.add("app_nonce", Params.app_nonce);
        mRequest.add("app_timestamp", app_timestamp + "");
        mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));

        CallServer.getRequestInstance().add(this, 1, mRequest, new CustomHttpListener(baseContext, false, null, false) {
            @Override
            public void doWork(Object data, String code) {
                try {
                    // Expects {"data":[{"id":..,"name":..},...]}. A parse error is only logged.
                    JSONArray array = ((JSONObject) data).getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        list.add(array.getJSONObject(i));
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, true, true);
    }

    private class CityAdapter extends CommonAdapter<JSONObject> {

        public CityAdapter(Context context, int layoutId, List<JSONObject> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final JSONObject city, int position) {
            // optString gives "" for a missing key. A row without a name shows blank text and
            // returns empty extras.
            holder.setText(R.id.tv_item_one_text, city.optString("name"));
            // The divider is shown on every row, the last included.
            holder.setVisible(R.id.line_item_one_text, true);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.putExtra("cityId", city.optString("id"));
                    intent.putExtra("city", city.optString("name"));
                    // RESULT_OK is set only on a tap. Leaving with Back gives the caller the
                    // default result.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }
}
