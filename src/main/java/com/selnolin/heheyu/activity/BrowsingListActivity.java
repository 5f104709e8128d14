/*
 * Shows the signed-in user's paged history of viewed rooms in a pull-to-refresh list and lets the
 * user clear it. onCreate binds the views and sets the titles, and init_title wires the list,
 * refresh and scroll listeners. getData requests one page per call, appends the rows to list and
 * advances the inherited pageNum. Pull-to-refresh empties the list and resets pageNum to 1 before
 * fetching, and scrolling near the end fetches the next page, guarded by isLoadingMore. The right
 * title action calls clearList, which on success empties the list and shows the empty hint and a
 * confirmation dialog.
 */
package com.selnolin.heheyu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.flyco.dialog.widget.base.BaseDialog;
import com.selnolin.heheyu.R;
import com.selnolin.heheyu.base.BaseActivity;
import com.selnolin.heheyu.config.AppConfig;
import com.selnolin.heheyu.model.CollectListM;
import com.selnolin.heheyu.nohttp.CallServer;
import com.selnolin.heheyu.nohttp.CustomHttpListener;
import com.selnolin.heheyu.share.MyIP;
import com.selnolin.heheyu.share.Params;
import com.selnolin.heheyu.utils.ActivityStack;
import com.selnolin.heheyu.utils.MD5Utils;
import com.yolanda.nohttp.NoHttp;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BrowsingListActivity extends BaseActivity {

    @BindView(R.id.lv_brows)
    RecyclerView lv_Brows;
    @BindView(R.id.tv_hint_tips)
    TextView tv_Hint;
    @BindView(R.id.ll_hint)
    LinearLayout ll_Hint;
    @BindView(R.id.srl_brows)
    SwipeRefreshLayout mRefresh;

    /**
     * Backing list shared with browsAdapter; every change to it is followed by
     * notifyDataSetChanged so the RecyclerView stays in step.
     */
    private ArrayList<CollectListM.DataBean> list = new ArrayList<>();
    private BrowsAdapter browsAdapter;

    /**
     * One Intent is reused for every row click, and each click overwrites its target class and
     * RoomID extra before starting it.
     */
    private Intent intent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browsing_list);
        ButterKnife.bind(this);

        init_title("浏览记录", "清除");
        getData();
    }

    @Override
    public void init_title() {
        super.init_title();
        tvRight.setVisibility(View.VISIBLE);
        ll_Hint.setVisibility(View.GONE);
        tv_Hint.setText("您还没有浏览记录哦 ~");

        mRefresh.setRefreshing(true);
        mRefresh.setColorSchemeResources(R.color.colorOrange);

        linearLayoutManager = new LinearLayoutManager(baseContext);
        lv_Brows.setLayoutManager(linearLayoutManager);
        lv_Brows.setItemAnimator(new DefaultItemAnimator());
        browsAdapter = new BrowsAdapter(baseContext, R.layout.item_brows_lv, list);
        lv_Brows.setAdapter(browsAdapter);

        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Emptying the list first means the refetched page 1 replaces the existing rows
                // rather than duplicating them.
                if (list.size() > 0) {
                    list.clear();
                    browsAdapter.notifyDataSetChanged();
                }
                pageNum = 1;
                getData();
            }
        });
        lv_Brows.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int total = linearLayoutManager.getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Loads more when the last visible row is within two of the end and the user is
                // scrolling down. With 20 rows, position 18 triggers (18 >= 18) and position 17
                // does not. isLoadingMore stays true until onFinally, so repeated scroll events
                // fire only one request.
                if (lastVisibleItem >= total - 2 && dy > 0) {
                    if (!isLoadingMore) {
                        isLoadingMore = true;
                        getData();
                    }
                }
            }
        });

        lv_Brows.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true while refreshing consumes touch events, so the list can't be
                // scrolled or tapped until the refresh ends.
                return mRefresh.isRefreshing();
            }
        });
    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        switch (v.getId()) {
            case R.id.btn_hint:
                ActivityStack.getScreenManager().popAllActivityExceptOne(MainActivity.class);
                break;

            case R.id.tv_nav_right:
                // Type 1 sends no id, and the success handler treats any type other than 2 as a
                // full clear.
                clearList(1, "", 0);
                break;
        }
    }

    /**
     * Sends a signed Record.HistoryDelete request. The signature is the MD5 of nonce, the current
     * millisecond timestamp and token concatenated, and the same timestamp goes in app_timestamp,
     * so both come from one reading. Only type 2 sends an id. For every other type a successful
     * response empties the list locally and shows the empty hint and a confirmation dialog.
     */
    private void clearList(final int type, String id, final int pos) {
        long app_timestamp = System.currentTimeMillis();
        mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
        mRequest.add("service", "Record.HistoryDelete");
        mRequest.add("app_nonce", Params.app_nonce);
        mRequest.add("app_timestamp", app_timestamp + "");
        mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
        mRequest.add("uid", AppConfig.getInstance().getString("uid", ""));
        mRequest.add("type", type);
        if (type == 2) mRequest.add("id", id);

        CallServer.getRequestInstance().add(this, 1, mRequest, new CustomHttpListener(baseContext, false, null, false) {
            @Override
            public void doWork(Object object, String code) {
                if (type != 2) {
                    list.clear();
                    browsAdapter.notifyDataSetChanged();
                    ll_Hint.setVisibility(View.VISIBLE);
                    showTipDialog();
                }
            }
        }, true, true);
    }

    @Override
    public void getData() {
        try {
            long app_timestamp = System.currentTimeMillis();
            mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
            mRequest.add("service", "Record.HistoryList");
            mRequest.add("app_nonce", Params.app_nonce);
            mRequest.add("app_timestamp", app_timestamp + "");
            mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
            mRequest.add("uid", AppConfig.getInstance().getString("uid", ""));
            mRequest.add("page", pageNum);

            CallServer.getRequestInstance().add(this, 1, mRequest, new CustomHttpListener(baseContext, true, CollectListM.class, false) {
                @Override
                public void doWork(Object data, String code) {
                    // pageNum advances only here, so after a failed request the next call asks for
                    // the same page again.
                    pageNum++;

                    list.addAll(((CollectListM) data).getData());
                    browsAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject jo, boolean isSuccess, String resultCode, String msg) {
                    super.onFinally(jo, isSuccess, resultCode, msg);
                    mRefresh.setRefreshing(false);
                    isLoadingMore = false;
                    if (list.size() == 0) {
                        ll_Hint.setVisibility(View.VISIBLE);
                        tvRight.setVisibility(View.GONE);
                    } else {
                        tvRight.setVisibility(View.VISIBLE);
                        ll_Hint.setVisibility(View.GONE);
                    }
                }
            }, true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a one-button dialog at a 0.8 width scale telling the user the history was cleared.
     * The button, the back press and an outside tap all dismiss it.
     */
    private void showTipDialog() {
        final BaseDialog dialog = new BaseDialog(baseContext, true) {
            @Override
            public View onCreateView() {
                widthScale(0.8f);
                setCancelable(true);
                setCanceledOnTouchOutside(true);
                return View.inflate(baseContext, R.layout.dialog_one_btn_layout, null);
            }

            @Override
            public void setUiBeforShow() {
                TextView tv_title = (TextView) findViewById(R.id.tv_dialog_oneBtn_title);
                TextView tv_content = (TextView) findViewById(R.id.tv_dialog_oneBtn_content);
                Button btn = (Button) findViewById(R.id.btn_dialog_oneBtn);

                tv_title.setText("提示");
                tv_content.setText("浏览记录已全部清除");
                btn.setText("我知道了");
                btn.setTextColor(getResources().getColor(R.color.colorOrange));

                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }
        };
        dialog.show();
    }

    /**
     * Binds each DataBean to a row: the thumbnail loads through Glide with one placeholder image
     * for both loading and failure, then the monthly price with a yuan sign, the title, the
     * address and the last visit time.
     */
    public class BrowsAdapter extends CommonAdapter<CollectListM.DataBean> {

        public BrowsAdapter(Context context, int layoutId, List<CollectListM.DataBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final CollectListM.DataBean infoBean, final int position) {
            Glide.with(mContext).load(infoBean.getRoom_logo()).placeholder(R.mipmap.notpic3).error(R.mipmap.notpic3)
                    .thumbnail(0.8f).into((ImageView) holder.getView(R.id.iv_item_brows_lv));
            holder.setText(R.id.tv_item_brows_price, "￥" + infoBean.getRent_price() + "/月");
            holder.setText(R.id.tv_item_brows_title, infoBean.getRoom_title());
            holder.setText(R.id.tv_item_brows_addr, infoBean.getHouse_address());
            holder.setText(R.id.tv_item_brows_time, infoBean.getLast_visited_time());


            // A row click opens HouseDetailActivity for that room, passing its id as the RoomID
            // extra.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent.setClass(mContext, HouseDetailActivity.class);
                    intent.putExtra("RoomID", infoBean.getId());
                    startActivity(intent);
                }
            });
        }
    }
}
