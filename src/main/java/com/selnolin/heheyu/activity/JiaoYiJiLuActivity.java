/*
 * Shows transaction records for the uid stored in AppConfig as a paged list grouped by month, with
 * pull-to-refresh and load-more on scroll. onCreate sets the layout, binds views, sets the title
 * and fetches the first page. The no-argument init_title override builds the list, adapter and
 * listeners, and getData posts a signed request whose response is appended to list and whose
 * msgcode becomes the next start_num. Refresh clears list and resets start_num to "0", while
 * scrolling near the end requests the next page, with isLoadingMore blocking overlapping loads
 * until onFinally clears it. Each month row holds a nested list of entries, and tapping an entry
 * opens ZhangDanDetailActivity with its id.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.selnolin.heheyu.R;
import com.selnolin.heheyu.base.BaseActivity;
import com.selnolin.heheyu.config.AppConfig;
import com.selnolin.heheyu.model.SelectNearListM;
import com.selnolin.heheyu.nohttp.CallServer;
import com.selnolin.heheyu.nohttp.CustomHttpListener;
import com.selnolin.heheyu.share.MyIP;
import com.selnolin.heheyu.share.Params;
import com.selnolin.heheyu.utils.MD5Utils;
import com.selnolin.heheyu.view.MyRecyclerView;
import com.yolanda.nohttp.NoHttp;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class JiaoYiJiLuActivity extends BaseActivity {

    @BindView(R.id.expanded_list)
    RecyclerView lv_jiaoyi;
    @BindView(R.id.srl_jiaoyi)
    SwipeRefreshLayout mRefresh;
    @BindView(R.id.tv_hint_tips)
    TextView tv_Tips;
    @BindView(R.id.ll_hint)
    LinearLayout ll_Hint;
    @BindView(R.id.iv_hint)
    ImageView iv_Hint;
    @BindView(R.id.btn_hint)
    Button btn_Hint;

    /**
     * Backing list shared by the adapter and the request callback: pages are appended here, and
     * only refresh empties it.
     */
    private ArrayList<SelectNearListM.DataBean> list = new ArrayList<>();
    /**
     * One Intent is reused for every entry tap, and each tap overwrites its target class and id
     * extra before starting it.
     */
    private Intent intent = new Intent();
    private MyAdapter adapter;
    /**
     * Paging offset sent with each request: "0" asks for the first page, and each successful
     * response replaces it with the server's msgcode.
     */
    private String start_num = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_jiao_yi_ji_lu);
        // setContentView must come first so the ids the binder looks up already exist.
        ButterKnife.bind(this);
        init_title("交易记录");

        // First page load. Its callback notifies adapter, which only init_title() creates, so that
        // setup must have run before the response arrives.
        getData();
    }

    @Override
    public void init_title() {
        super.init_title();

        // The empty-state hint starts hidden, and onFinally shows it only when list is still empty
        // after a request; its button stays hidden on this screen.
        ll_Hint.setVisibility(View.GONE);
        btn_Hint.setVisibility(View.GONE);
        iv_Hint.setImageResource(R.mipmap.jl);
        tv_Tips.setText("暂无交易记录");

        // Shows the spinner for the initial load started in onCreate, and onFinally turns it off.
        mRefresh.setRefreshing(true);
        mRefresh.setColorSchemeResources(R.color.colorOrange);

        //创建默认的线性LayoutManager
        linearLayoutManager = new LinearLayoutManager(baseContext);
        lv_jiaoyi.setLayoutManager(linearLayoutManager);
        lv_jiaoyi.setItemAnimator(new DefaultItemAnimator());

        adapter = new MyAdapter(baseContext, R.layout.item_jiaoyijilu_list, list);
        lv_jiaoyi.setAdapter(adapter);

        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Old rows are cleared before refetching because doWork appends rather than
                // replaces, and notify runs only when there was something to remove.
                if (list.size() > 0) {
                    list.clear();
                    adapter.notifyDataSetChanged();
                }

                // Resets to the first page so the server returns records from the start.
                start_num = "0";
                getData();
            }
        });

        lv_jiaoyi.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int totalItemCount = linearLayoutManager.getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // 判断是否向下滚动到底部
                // 加载更多功能的代码
                if (lastVisibleItem >= totalItemCount - 2 && dy > 0) {
                    // isLoadingMore stays true until onFinally, so further scroll events while a
                    // page is in flight start no extra request.
                    if (!isLoadingMore) {
                        // 正在上拉加载更多
                        isLoadingMore = true;
                        getData();
                    }
                }
            }
        });

        lv_jiaoyi.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true while refreshing consumes the touch, so the list can't be
                // scrolled or tapped until the refresh ends.
                return mRefresh.isRefreshing();
            }
        });
    }

    @Override
    public void getData() {
        // One timestamp feeds both the parameter and the signature, so it is read once.
        long app_timestamp = System.currentTimeMillis();
        mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
        mRequest.add("service", "Record.RecordListNew");
        mRequest.add("app_nonce", Params.app_nonce);
        mRequest.add("app_timestamp", app_timestamp + "");
        // The signature is the MD5 of nonce, timestamp and token, concatenated in that order.
        mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));

        mRequest.add("uid", AppConfig.getInstance().getString("uid", ""));
        mRequest.add("start_num", start_num);

        CallServer.getRequestInstance().add(this, 1, mRequest, new CustomHttpListener(baseContext, true, SelectNearListM.class, false) {
            @Override
            public void doWork(Object obj, String msgcode) {
                // The response's msgcode is kept as the offset for the next page request.
                start_num = ((SelectNearListM) obj).getMsgcode();
                // Appends this page's month groups; refresh empties list first so new pages don't
                // stack onto old ones.
                list.addAll(((SelectNearListM) obj).getData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinally(JSONObject obj, boolean isSuccess, String msgcode, String msginfo) {
                super.onFinally(obj, isSuccess, msgcode, msginfo);

                // onFinally receives isSuccess, so resetting the spinner and load-more flag here
                // covers failed requests as well as successful ones.
                mRefresh.setRefreshing(false);
                isLoadingMore = false;

                // The hint shows only when no rows exist after the request, for example when the
                // first page returns no records.
                if (list.size() > 0) {
                    ll_Hint.setVisibility(View.GONE);
                } else {
                    ll_Hint.setVisibility(View.VISIBLE);
                }
            }
        }, true, false);
    }

    private class MyAdapter extends CommonAdapter<SelectNearListM.DataBean> {

        public MyAdapter(Context context, int layoutId, List<SelectNearListM.DataBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, SelectNearListM.DataBean item, int position) {
            // Each month row gets a fresh layout manager and ItemAdapter for its own entries on
            // every bind, since the holder may have been recycled from another month.
            MyRecyclerView lv = (MyRecyclerView) holder.getView(R.id.lv_item_jiao);
            lv.setLayoutManager(new LinearLayoutManager(baseContext));
            lv.setAdapter(new ItemAdapter(mContext, R.layout.item_child, item.getList()));

            holder.setText(R.id.tv_month, item.getMonth_time());
        }

    }

    private class ItemAdapter extends CommonAdapter<SelectNearListM.DataBean.InfoBean> {
        public ItemAdapter(Context context, int layoutId, List<SelectNearListM.DataBean.InfoBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final SelectNearListM.DataBean.InfoBean item, int position) {
            holder.setText(R.id.tv_weekday, item.getWeek_time());
            holder.setText(R.id.tv_time, item.getHour_time());

            // Type codes set the sign and label: "1" and "2" show the amount with "+", and "3" and
            // "4" with "-". For example, type "4" with amount "100" shows "-100". TextUtils.equals
            // accepts a null type, which matches no branch, and any type outside these four sets
            // neither text.
            String typeStr = item.getType();
            if (TextUtils.equals(typeStr, "1")) {
                holder.setText(R.id.tv_money, "+" + item.getAmount());
                holder.setText(R.id.tv_type, "充值");
            }

            if (TextUtils.equals(typeStr, "2")) {
                holder.setText(R.id.tv_money, "+" + item.getAmount());
                holder.setText(R.id.tv_type, "退款");
            }

            if (TextUtils.equals(typeStr, "3")) {
                holder.setText(R.id.tv_money, "-" + item.getAmount());
                holder.setText(R.id.tv_type, "个人租房消费");
            }

            if (TextUtils.equals(typeStr, "4")) {
                holder.setText(R.id.tv_money, "-" + item.getAmount());
                holder.setText(R.id.tv_type, "提现");
            }

            // Glide shows not_pic1 while loading and also when the logo fails to load.
            Glide.with(mContext)
                    .load(item.getLogo())
                    .placeholder(R.mipmap.not_pic1)
                    .error(R.mipmap.not_pic1)
                    .into((ImageView) holder.getView(R.id.iv_img));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Class and id are overwritten on the shared intent just before starting, so
                    // the extra belongs to the tapped entry.
                    intent.setClass(mContext, ZhangDanDetailActivity.class);
                    intent.putExtra("id", item.getId());
                    startActivity(intent);
                }
            });
        }

    }

}
