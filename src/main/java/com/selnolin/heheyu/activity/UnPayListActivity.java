/*
 * Shows the user's unpaid orders as a paged list that can be pulled to refresh, extended by
 * scrolling, paid or deleted. getData posts a signed Record.OrderList request for page pageNum.
 * Its doWork appends the page to list and advances pageNum. Its onFinally stops the spinner,
 * clears isLoadingMore and shows the empty hint when list is empty. Pull-to-refresh empties list
 * and resets pageNum to 1 before calling getData, and scrolling near the end calls getData again.
 * Row buttons lead to VerifyOrder, which either toasts the server message or opens SignActivity,
 * or to a confirm dialog that calls delete.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.selnolin.heheyu.R;
import com.selnolin.heheyu.base.BaseActivity;
import com.selnolin.heheyu.config.AppConfig;
import com.selnolin.heheyu.model.MyReservationListM;
import com.selnolin.heheyu.nohttp.CallServer;
import com.selnolin.heheyu.nohttp.CustomHttpListener;
import com.selnolin.heheyu.share.MyIP;
import com.selnolin.heheyu.share.Params;
import com.selnolin.heheyu.utils.ActivityStack;
import com.selnolin.heheyu.utils.CommonUtil;
import com.selnolin.heheyu.utils.MD5Utils;
import com.yolanda.nohttp.NoHttp;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UnPayListActivity extends BaseActivity {

    @BindView(R.id.lv_unPay)
    RecyclerView lv_UnPay;
    @BindView(R.id.tv_hint_tips)
    TextView tv_Hint;
    @BindView(R.id.ll_hint)
    LinearLayout ll_Hint;
    @BindView(R.id.srl_unPay)
    SwipeRefreshLayout mRefresh;

    /* adapter */
    private UnPayAdapter unPayAdapter;

    /* data */
    private ArrayList<MyReservationListM.DataBean> list = new ArrayList<>();

    /* jump */
    private Intent intent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_un_pay_list);
        // Binding needs the layout inflated by setContentView, and it must come before any code
        // touches the four view fields, or they are still null.
        ButterKnife.bind(this);
        init_title("待付款");
        // Loads the first page at once; each later page is requested by the scroll listener.
        getData();
    }

    @Override
    public void init_title() {
        super.init_title();
        // The empty-state hint starts hidden; only the onFinally of getData or the doWork of
        // delete makes it visible, once list is known to be empty.
        ll_Hint.setVisibility(View.GONE);
        tv_Hint.setText("您还没有相关订单哦 ~");

        // 默认刷新
        mRefresh.setRefreshing(true);
        mRefresh.setColorSchemeResources(R.color.colorOrange);

        // The scroll listener below reads this same layout manager to find how close the last
        // visible row is to the end.
        linearLayoutManager = new LinearLayoutManager(baseContext);
        lv_UnPay.setLayoutManager(linearLayoutManager);
        lv_UnPay.setItemAnimator(new DefaultItemAnimator());

        // The adapter is given the list instance itself, so the handlers change list in place and
        // then notify the adapter; assigning a new list object would leave the adapter showing the
        // old one.
        unPayAdapter = new UnPayAdapter(baseContext, R.layout.item_unpay_list, list);
        lv_UnPay.setAdapter(unPayAdapter);

        // 下拉刷新事件
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first keeps a refresh from appending page 1 on top of the old rows, and
                // notifying now empties the screen while the request runs.
                if (list.size() > 0) {
                    list.clear();
                    unPayAdapter.notifyDataSetChanged();
                }
                // Page numbering restarts at 1; doWork increments it after each page arrives, so
                // the next scroll asks for page 2.
                pageNum = 1;
                getData();
            }
        });

        // 上拉加载
        lv_UnPay.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int total = linearLayoutManager.getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Loads when the user scrolls down and the last visible row is within two of the
                // end. For example, with 10 items and last visible position 8, the test 8 >= 10 -
                // 2 holds and a load starts; an upward scroll (dy <= 0) never loads.
                if (lastVisibleItem >= total - 2 && dy > 0) {
                    // isLoadingMore keeps repeated scroll events from sending duplicate requests
                    // for the same page; the onFinally of getData clears it.
                    if (!isLoadingMore) {
                        isLoadingMore = true;
                        getData();
                    }
                }
            }
        });

        // 接口未加载完毕时,是否刷新动画在转,是则不允许触屏
        lv_UnPay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the list ignores taps and scrolls while
                // the spinner shows; once refreshing is false, events reach the list normally.
                return mRefresh.isRefreshing();
            }
        });
    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        switch (v.getId()) {
            // The empty-state button sets Params.IsFragment1 before asking ActivityStack to pop
            // every activity except MainActivity.
            case R.id.btn_hint:
                Params.IsFragment1 = true;
                ActivityStack.getScreenManager().popAllActivityExceptOne(MainActivity.class);
                break;
        }
    }

    @Override
    public void getData() {
        try {
            // The signature is the MD5 of nonce, this timestamp and the token, joined in that
            // order, and the same timestamp is sent alongside it, so both must come from this one
            // value.
            long app_timestamp = System.currentTimeMillis();

            // mRequest is a shared field that getData, VerifyOrder and delete each reassign; each
            // method builds its request completely before queueing it.
            mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);

            mRequest.add("service", "Record.OrderList");
            mRequest.add("app_nonce", Params.app_nonce);
            mRequest.add("app_timestamp", app_timestamp + "");
            mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));

            mRequest.add("uid", AppConfig.getInstance().getString("uid", ""));
            // pageNum is sent as it is and only advances in doWork, so if doWork does not run, the
            // next refresh or scroll asks for the same page again.
            mRequest.add("page", pageNum);

            CallServer.getRequestInstance().add(this, 1, mRequest, new CustomHttpListener<MyReservationListM>
                    (baseContext, true, MyReservationListM.class, false) {

                @Override
                public void doWork(MyReservationListM mMyReservationListM, String code) {
                    // The page number moves on even when the page holds no rows.
                    pageNum++;
                    list.addAll(mMyReservationListM.getData());
                    unPayAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject obj, boolean isSucceed, String msgcode, String msg) {
                    super.onFinally(obj, isSucceed, msgcode, msg);
                    // Resetting here rather than in doWork ties the spinner and the scroll guard
                    // to the end of the request, whatever isSucceed reports.
                    mRefresh.setRefreshing(false);
                    isLoadingMore = false;

                    if (list.size() == 0) {
                        ll_Hint.setVisibility(View.VISIBLE);
                    } else {
                        ll_Hint.setVisibility(View.GONE);
                    }
                }
            }, true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to verify order id. The coupon and price arguments are not sent; they are
     * passed on to SignActivity when the reply code is not "1".
     */
    private void VerifyOrder(final String id, final String couponId, final String couponAmount, final String totalPrice) {
        try {
            long app_timestamp = System.currentTimeMillis();

            mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);

            mRequest.add("service", "Order.VerifyOrder");
            mRequest.add("app_nonce", Params.app_nonce);
            mRequest.add("app_timestamp", app_timestamp + "");
            mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));

            mRequest.add("orderid", id);

            CallServer.getRequestInstance().add(this, 1, mRequest, new CustomHttpListener<String>
                    (baseContext, false, null, false) {

                // Success data is ignored; the decision is made in onFinally from msgcode alone.
                @Override
                public void doWork(String data, String code) {

                }

                @Override
                public void onFinally(JSONObject obj, boolean isSucceed, String msgcode, String msg) {
                    super.onFinally(obj, isSucceed, msgcode, msg);

                    // With reply code "1" the server message is shown and the user stays on this
                    // screen. Any other code opens SignActivity with comeFrom set to 待支付, plus the
                    // order's id, coupon and total.
                    if (TextUtils.equals(msgcode, "1")) {
                        CommonUtil.showToast(baseContext, msg);
                    } else {
                        intent.setClass(baseContext, SignActivity.class);
                        intent.putExtra("comeFrom", "待支付");
                        intent.putExtra("orderid", id);
                        intent.putExtra("couponId", couponId);
                        intent.putExtra("couponAmount", couponAmount);
                        intent.putExtra("totalPrice", totalPrice);
                        startActivity(intent);
                    }
                }
            }, true, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a two-button confirmation: the first button (取消) only closes it, and the second (确定)
     * closes it and then calls delete with the row's position and order id.
     */
    private void showDeleteDialog(final int pos, final String id) {
        final NormalDialog dialog = new NormalDialog(UnPayListActivity.this);
        dialog.title("提示")
                .titleTextColor(getResources().getColor(R.color.colorBlack))
                .titleTextSize(15)
                .content("确定删除此订单?")
                .contentTextSize(15)
                .contentTextColor(getResources().getColor(R.color.colorGrayLight))
                .btnText("取消", "确定")
                .btnNum(2)
                .style(1)
                .btnTextColor(getResources().getColor(R.color.colorBlue), getResources().getColor(R.color.colorOrange))
                .btnTextSize(15.0f, 15.0f)
                .widthScale(0.8f)
                .showAnim(new BounceTopEnter())
                .dismissAnim(new SlideBottomExit())
                .cornerRadius(7)
                .show();

        // A back press can dismiss the dialog without deleting anything.
        dialog.setCancelable(true);
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                // The dialog is dismissed before delete runs, and delete catches its own
                // exceptions, so the dialog closes even if building the request fails.
                dialog.dismiss();
                delete(pos, id);
            }
        });
    }

    /**
     * Sends Record.OrderDelete for the stored uid and this order id. The local row is removed only
     * in doWork, so the list changes when the server replies, not when the user confirms.
     */
    private void delete(final int pos, final String id) {
        try {
            long app_timestamp = System.currentTimeMillis();

            mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);

            mRequest.add("service", "Record.OrderDelete");
            mRequest.add("app_nonce", Params.app_nonce);
            mRequest.add("app_timestamp", app_timestamp + "");
            mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));

            mRequest.add("uid", AppConfig.getInstance().getString("uid", ""));
            mRequest.add("id", id);

            CallServer.getRequestInstance().add(this, 1, mRequest, new CustomHttpListener<String>
                    (baseContext, false, null, true) {

                @Override
                public void doWork(String data, String code) {
                    // the order is found by its id: the list may have changed since it was tapped
                    for (int at = 0; at < list.size(); at++) {
                        if (TextUtils.equals(list.get(at).getId(), id)) {
                            list.remove(at);
                            unPayAdapter.notifyItemRemoved(at);
                            break;
                        }
                    }
                    // Only shows the hint: a removal can empty the list but never refill it, so
                    // the hide branch used in getData is not needed here.
                    if (list.size() == 0) {
                        ll_Hint.setVisibility(View.VISIBLE);
                    }
                }
            }, true, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders one unpaid order per row from list and attaches the pay, delete and open-house
     * actions; as an inner class, its handlers can call the activity's methods and use its intent
     * field.
     */
    public class UnPayAdapter extends CommonAdapter<MyReservationListM.DataBean> {
        public UnPayAdapter(Context context, int layoutId, List<MyReservationListM.DataBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(final ViewHolder holder, final MyReservationListM.DataBean infoBean, int position) {
            holder.setText(R.id.tv_unPay_title, infoBean.getRoom_title());
            holder.setText(R.id.tv_unPay_addr, infoBean.getHouse_address());
            holder.setText(R.id.tv_unPay_price, "￥" + infoBean.getRent_price() + "/月");
            holder.setText(R.id.tv_unPay_money, "￥" + infoBean.getOrder_amount());
            holder.setText(R.id.tv_unPay_attr, infoBean.getRoom_facing() + "  " + infoBean.getRoom_area());
            // Values are printed as returned, with no arithmetic: with rent_price 2000, rent_month
            // 3 and service_amount 100, the line reads 房租￥2000*3  服务费￥100.
            holder.setText(R.id.tv_unPay_fee, "房租￥" + infoBean.getRent_price() + "*" + infoBean.getRent_month() +
                    "  服务费￥" + infoBean.getService_amount());

            // notpic3 is used both while the logo loads and when loading fails, so a row with a
            // missing or broken logo still shows that image.
            Glide.with(mContext)
                    .load(infoBean.getRoom_logo())
                    .placeholder(R.mipmap.notpic3)
                    .error(R.mipmap.notpic3)
                    .into((ImageView) holder.getView(R.id.iv_unPay_lv));

            holder.setText(R.id.tv_unPay_time, "签约时间 : " + infoBean.getCreate_time());

            holder.setOnClickListener(R.id.tv_unPay_pay, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The pay button sends getOrderid and passes the order amount as totalPrice,
                    // while delete uses getId; the two ids come from different fields of the row.
                    VerifyOrder(infoBean.getOrderid(), infoBean.getCoupon_id(), infoBean.getCoupon_amount(), infoBean.getOrder_amount());
                }
            });

            holder.setOnClickListener(R.id.iv_unPay_delete, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getLayoutPosition is read at click time rather than using the position
                    // passed to convert, so it accounts for rows removed after this row was bound.
                    showDeleteDialog(holder.getLayoutPosition(), infoBean.getId());
                }
            });

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the house detail for the row's room id, using the same intent field
                    // that VerifyOrder fills.
                    intent.setClass(mContext, HouseDetailActivity.class);
                    intent.putExtra("RoomID", infoBean.getRoom_id());
                    startActivity(intent);
                }
            });
        }
    }
}
