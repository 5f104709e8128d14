/*
 * Lists the user's coupons page by page with pull-to-refresh, and can act as a picker that hands a
 * usable coupon back to its caller. The type extra is sent with the Record.CouponList request;
 * when it is "1", it also enables returning a result. getData sends a signed request with the
 * stored uid and the current pageNum. Its callback appends the page, advances pageNum, and clears
 * the spinner and isLoadingMore. The adapter styles each row by status and wires the use button.
 */
package com.selnolin.heheyu.activity;

import android.app.Activity;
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

public class CouponListActivity extends BaseActivity {

    @BindView(R.id.lv_coupon)
    RecyclerView lv_Coupon;
    @BindView(R.id.tv_hint_tips)
    TextView tv_Hint;
    @BindView(R.id.btn_hint)
    Button btn_Hint;
    @BindView(R.id.ll_hint)
    LinearLayout ll_Hint;
    @BindView(R.id.srl_coupon)
    SwipeRefreshLayout mRefresh;

    /**
     * The list handed to couponAdapter; pages accumulate here until a refresh clears it.
     */
    private ArrayList<SimpleListM.DataBean> list = new ArrayList<>();
    private CouponAdapter couponAdapter;
    /**
     * Read from the launching intent. It is sent as the request's type, and when it is "1" the use
     * button returns a coupon.
     */
    private String type = "";
    /**
     * The shared result Intent; its coupon extras are overwritten on each accepted tap.
     */
    private Intent intent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list);
        ButterKnife.bind(this);

        type = getIntent().getStringExtra("type");

        init_title("优惠券");
        getData();
    }

    @Override
    public void init_title() {
        super.init_title();
        // The hint row starts hidden and its button stays hidden; only the empty-state text is set
        // here.
        ll_Hint.setVisibility(View.GONE);
        btn_Hint.setVisibility(View.GONE);
        tv_Hint.setText("没有优惠券");

        mRefresh.setRefreshing(true);
        mRefresh.setColorSchemeResources(R.color.colorOrange);

        linearLayoutManager = new LinearLayoutManager(baseContext);
        lv_Coupon.setLayoutManager(linearLayoutManager);
        lv_Coupon.setItemAnimator(new DefaultItemAnimator());

        couponAdapter = new CouponAdapter(baseContext, R.layout.item_coupon_lv, list);
        lv_Coupon.setAdapter(couponAdapter);

        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (list.size() > 0) {
                    list.clear();
                    couponAdapter.notifyDataSetChanged();
                }
                // doWork has been advancing pageNum after each loaded page, so a refresh starts
                // again from page 1.
                pageNum = 1;
                getData();
            }
        });

        lv_Coupon.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int total = linearLayoutManager.getItemCount();

                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                // With 15 rows, a downward scroll that reveals position 13 or 14 fetches the next
                // page. isLoadingMore holds off repeats until onFinally resets it.
                if (lastVisibleItem >= total - 2 && dy > 0 && !isLoadingMore) {
                    isLoadingMore = true;
                    getData();
                }
            }
        });

        lv_Coupon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While refreshing, returning true swallows touches, which freezes the list until
                // the request finishes.
                return mRefresh.isRefreshing();
            }
        });
    }

    @Override
    public void getData() {
        final long app_timestamp = System.currentTimeMillis();

        mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
        mRequest.add("service", "Record.CouponList");
        mRequest.add("app_nonce", Params.app_nonce);
        mRequest.add("app_timestamp", app_timestamp + "");
        // The timestamp is captured once so the sent value matches the one hashed into the
        // signature, which is built as nonce, then timestamp, then token.
        mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
        mRequest.add("type", type);
        // The uid comes from AppConfig, with an empty string when none is stored.
        mRequest.add("uid", AppConfig.getInstance().getString("uid", ""));
        mRequest.add("page", pageNum);
        CallServer.getRequestInstance().add(this, 1, mRequest, new CustomHttpListener(baseContext, true, SimpleListM.class, false) {
            @Override
            public void doWork(Object data, String code) {
                // pageNum advances only when a page arrives, so after a failed request the next
                // scroll asks for the same page again.
                pageNum++;
                list.addAll(((SimpleListM) data).getData());
                couponAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinally(JSONObject obj, boolean isSucceed, String msgcode, String msg) {
                super.onFinally(obj, isSucceed, msgcode, msg);
                mRefresh.setRefreshing(false);
                isLoadingMore = false;
            }
        }, true, false);
    }

    public class CouponAdapter extends CommonAdapter<SimpleListM.DataBean> {
        public CouponAdapter(Context context, int layoutId, List<SimpleListM.DataBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final SimpleListM.DataBean infoBean, int position) {
            // Status is compared as a string, and "1" means usable. Any other value gets the gray
            // style and a visible tag, but only "2" and "3" set the tag image.
            if (TextUtils.equals(infoBean.getStatus(), "1")) {
                // 可使用
                holder.setBackgroundRes(R.id.ll_item_coupon_bg, R.mipmap.youhuijuang_1);
                holder.setVisible(R.id.tv_item_coupon_tag, false);
                holder.setBackgroundRes(R.id.tv_item_coupon_use, R.drawable.rec_ova_orange);
            } else {
                // 不可使用（已使用、已过期）
                holder.setBackgroundRes(R.id.ll_item_coupon_bg, R.mipmap.youhuijuang_2);
                holder.setVisible(R.id.tv_item_coupon_tag, true);
                holder.setBackgroundRes(R.id.tv_item_coupon_use, R.drawable.rec_ova_gray);
                // 已使用
                if (TextUtils.equals(infoBean.getStatus(), "2"))
                    holder.setImageResource(R.id.tv_item_coupon_tag, R.mipmap.shiyong);
                // 已过期
                if (TextUtils.equals(infoBean.getStatus(), "3"))
                    holder.setImageResource(R.id.tv_item_coupon_tag, R.mipmap.guoqi);
            }

            // The button text is the same for every status; only its background differs.
            holder.setText(R.id.tv_item_coupon_use, "立即使用");
            holder.setText(R.id.tv_item_coupon_price, infoBean.getCoupon_amount());
            holder.setText(R.id.tv_item_coupon_title, infoBean.getCoupon_name());
            // The validity line is the create time and the overdue time joined by the 至 character.
            holder.setText(R.id.tv_item_coupon_time, infoBean.getCreate_time() + "至" + infoBean.getOverdue_time());
            holder.setOnClickListener(R.id.tv_item_coupon_use, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // type 为 1 时返回所选的可用优惠券
                    if (TextUtils.equals(type, "1") && TextUtils.equals(infoBean.getStatus(), "1")) {
                        intent.putExtra("couponId", infoBean.getId());
                        intent.putExtra("couponAmount", infoBean.getCoupon_amount());
                        // Finishing right after setResult delivers RESULT_OK, with the chosen
                        // coupon's id and amount, back to the caller.
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            });
        }
    }
}
