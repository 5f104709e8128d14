/*
 * Shows a paged list of the user's service requests of one type, with pull-to-refresh, load-more
 * on scroll and an empty-state hint. onCreate reads the type and title extras and requests data,
 * init_title wires the RecyclerView, adapter and listeners over the shared list, and getData
 * appends each returned page to it. pageNum and isLoadingMore, inherited from BaseActivity, are
 * the paging state: refreshing or returning with RESULT_OK resets pageNum to 1 and clears the
 * list, a successful response advances it, and onFinally releases the load-more guard.
 */
package com.selnolin.heheyu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnolin.heheyu.R;
import com.selnolin.heheyu.base.BaseActivity;
import com.selnolin.heheyu.config.AppConfig;
import com.selnolin.heheyu.model.SimpleListM;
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

public class ServiceListActivity extends BaseActivity {

    @BindView(R.id.lv_serviceList)
    RecyclerView lv_Service;
    @BindView(R.id.ll_hint)
    LinearLayout ll_Hint;
    @BindView(R.id.tv_hint_tips)
    TextView tv_Hint;
    @BindView(R.id.btn_hint)
    Button btn_Hint;
    @BindView(R.id.srl_serviceList)
    SwipeRefreshLayout mRefresh;

    private ServiceAdapter serviceAdapter;
    /**
     * Backing list shared with the adapter. It is changed in place and followed by
     * notifyDataSetChanged, never replaced, so the adapter keeps the same instance.
     */
    private List<SimpleListM.DataBean> list = new ArrayList<>();
    /**
     * One Intent is reused for every launch, so extras set by an earlier launch stay on it; for
     * example, "type" and "title" remain set when a detail screen opens after the right-hand
     * button.
     */
    private Intent intent = new Intent();

    /**
     * Both are replaced in onCreate by the launching intent's extras, which are null if the intent
     * lacks them.
     */
    private String type = "";
    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_list);
        ButterKnife.bind(this);
        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");
        init_title(title, "在线申请");
        getData();
    }

    @Override
    public void init_title() {
        super.init_title();
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setTextColor(getResources().getColor(R.color.colorBlack));

        ll_Hint.setVisibility(View.GONE);
        btn_Hint.setVisibility(View.GONE);
        tv_Hint.setText("您还没有服务记录哦 ~");

        mRefresh.setRefreshing(true);
        mRefresh.setColorSchemeColors(getResources().getColor(R.color.colorOrange));

        linearLayoutManager = new LinearLayoutManager(baseContext);
        lv_Service.setLayoutManager(linearLayoutManager);
        lv_Service.setItemAnimator(new DefaultItemAnimator());
        serviceAdapter = new ServiceAdapter(baseContext, R.layout.item_service_lv, list);
        lv_Service.setAdapter(serviceAdapter);

        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 with an empty list, so the next response fills a
                // fresh list instead of appending to stale rows.
                if (list.size() > 0) {
                    list.clear();
                    serviceAdapter.notifyDataSetChanged();
                }
                pageNum = 1;
                getData();
            }
        });

        lv_Service.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int total = linearLayoutManager.getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // With 20 items, positions 18 and 19 satisfy 18 >= 20 - 2. The dy > 0 check
                // ignores upward scrolls and callbacks with no vertical movement.
                if (lastVisibleItem >= total - 2 && dy > 0) {   //判断最后两个item可见时，加载更多,并判断是否处于加载更多的状态
                    // The flag stays true until onFinally, so repeated scroll events during one
                    // request do not send the same page again.
                    if (!isLoadingMore) {
                        isLoadingMore = true;
                        getData();
                    }
                }
            }
        });

        lv_Service.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes touches while the spinner shows, so the list cannot be
                // scrolled or tapped during a reload.
                return mRefresh.isRefreshing();
            }
        });
    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        switch (v.getId()) {
            case R.id.tv_nav_right:
                intent.setClass(this, YuBaoJieActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("title", title);
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    public void getData() {
        // The signature is the MD5 of nonce, millisecond timestamp and token joined as strings, so
        // the timestamp sent must be the same value that was hashed.
        long app_timestamp = System.currentTimeMillis();
        mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
        mRequest.add("service", "HouseService.MyList");
        mRequest.add("app_nonce", Params.app_nonce);
        mRequest.add("app_timestamp", app_timestamp + "");
        mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
        mRequest.add("uid", AppConfig.getInstance().getString("uid", ""));
        // pageNum is advanced only in doWork, so a failed request leaves it unchanged and the next
        // load asks for the same page again.
        mRequest.add("page", pageNum);
        mRequest.add("type", type);

        CallServer.getRequestInstance().add(ServiceListActivity.this, 1, mRequest, new
                CustomHttpListener(baseContext, true, SimpleListM.class, false) {
                    @Override
                    public void doWork(Object obj, String msgCode) {
                        pageNum++;
                        // This always appends. Callers that want fresh contents must clear the
                        // list and reset pageNum before calling getData.
                        list.addAll(((SimpleListM) obj).getData());
                        serviceAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinally(JSONObject obj, boolean isSuccess, String msgCode, String msgInfo) {
                        super.onFinally(obj, isSuccess, msgCode, msgInfo);
                        // onFinally receives isSuccess, so it handles both outcomes, and here it
                        // stops the spinner and re-allows load-more either way.
                        mRefresh.setRefreshing(false);
                        isLoadingMore = false;
                        // The hint follows the list size after the response: an empty first page
                        // shows it, while a failed load-more over existing rows leaves it hidden.
                        if (list.size() > 0) {
                            ll_Hint.setVisibility(View.GONE);
                        } else {
                            ll_Hint.setVisibility(View.VISIBLE);
                        }
                    }
                }, true, false);
    }

    /**
     * Fills item_service_lv rows with the title, content and creation time, plus a status label
     * whose text, colour and background depend on the status code.
     */
    public class ServiceAdapter extends CommonAdapter<SimpleListM.DataBean> {
        public ServiceAdapter(Context context, int layoutId, List<SimpleListM.DataBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final SimpleListM.DataBean s, int position) {
            holder.setText(R.id.tv_item_service_title, s.getTitle());
            holder.setText(R.id.tv_item_service_addr, s.getContent());
            holder.setText(R.id.tv_item_service_time, s.getCreate_time());

            final TextView tv = (TextView) holder.getView(R.id.tv_item_service_state);
            final String status = s.getStatus();
            // Codes "1" and "3" share the blue background and "4" uses orange. Codes "2" and "5"
            // only set text here and get their gray styling below.
            if (TextUtils.equals(status, "1")) {    //申请中
                tv.setText("申请中");
                tv.setBackgroundResource(R.drawable.rec_ova_blue);
            }
            if (TextUtils.equals(status, "2")) {    //关闭
                tv.setText("关闭");
            }
            if (TextUtils.equals(status, "3")) {    //进行中
                tv.setText("进行中");
                tv.setBackgroundResource(R.drawable.rec_ova_blue);
            }
            if (TextUtils.equals(status, "4")) {    //评价
                tv.setText("评价");
                tv.setBackgroundResource(R.drawable.rec_ova_orange);
            }
            if (TextUtils.equals(status, "5")) {    //结束
                tv.setText("结束");
            }

            // The second pass picks colours: "2" and "5" get gray text on a gray outline, and any
            // other value gets white text, so "4" ends as white on orange.
            if (!TextUtils.equals(status, "2") && !TextUtils.equals(status, "5")) {
                tv.setTextColor(getResources().getColor(R.color.colorWhite));
            } else {
                tv.setTextColor(getResources().getColor(R.color.colorGrayLight));
                tv.setBackgroundResource(R.drawable.rec_stroke_gray);
            }

            holder.setOnClickListener(R.id.tv_item_service_state, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label has its own listener, so tapping it never opens the detail screen.
                    // Only status "4" reacts, by opening the comment screen.
                    if (TextUtils.equals(status, "4")) {
                        intent.setClass(mContext, WriteCommentActivity.class);
                        intent.putExtra("id", s.getId());
                        startActivityForResult(intent, 1);
                    }
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent.setClass(mContext, ServiceDetailActivity.class);
                    intent.putExtra("id", s.getId());
                    startActivityForResult(intent, 1);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every launch here uses request code 1, so a RESULT_OK from any of the three screens
        // reloads from page 1. Other results leave the list as it is.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            pageNum = 1;
            list.clear();
            serviceAdapter.notifyDataSetChanged();
            getData();
        }
    }
}
