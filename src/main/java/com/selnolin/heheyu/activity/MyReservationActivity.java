/*
 * Shows, in a paged list, the reservations of the user whose uid is stored in AppConfig, and lets
 * the user cancel, delete or follow up on each one. onCreate binds the views and starts the first
 * load; init_title wires the swipe refresh, the scroll-to-bottom paging and the adapter over the
 * shared list. getData, unSign and delete each post a request signed with the nonce, a fresh
 * timestamp and the token. Their callbacks change list and pageNum, then notify the adapter and
 * toggle the empty-state hint. OrderAdapter draws each row from its status string and sends its
 * buttons back to these request methods.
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
import com.selnolin.heheyu.utils.MD5Utils;
import com.selnolin.heheyu.utils.TelDialogUtil;
import com.yolanda.nohttp.NoHttp;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyReservationActivity extends BaseActivity {
    @BindView(R.id.btn_hint) Button btn_Hint;
    @BindView(R.id.tv_hint_tips) TextView tv_Tips;
    @BindView(R.id.ll_hint) LinearLayout ll_Hint;
    @BindView(R.id.lv_MyReservation) RecyclerView lv_MyReservation;
    @BindView(R.id.srl_MyReservation) SwipeRefreshLayout mRefresh;
    /**
     * Holds the same list object as the field below, so each change to list must be followed by a
     * notify call on this adapter.
     */
    private OrderAdapter orderAdapter;
    /**
     * Rows shown so far. getData appends to it page by page, and it is cleared on refresh or after
     * a cancellation.
     */
    private ArrayList<MyReservationListM.DataBean> list = new ArrayList<>();
    /**
     * One Intent shared by every row's click handlers; each handler retargets it with setClass
     * before starting an activity.
     */
    private Intent intent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_reservation);
        // The views must be bound before the title setup below touches them.
        ButterKnife.bind(this);

        init_title("我的预约");
        getData();
    }

    @Override
    public void init_title() {
        super.init_title();

        // The hint stays hidden until a load finishes with an empty list.
        ll_Hint.setVisibility(View.GONE);
        tv_Tips.setText("您还没有相关订单哦 ~");

        // The spinner starts on and is switched off only in getData's onFinally, so it covers the
        // first load.
        mRefresh.setRefreshing(true);
        mRefresh.setColorSchemeResources(R.color.colorOrange);

        linearLayoutManager = new LinearLayoutManager(baseContext);
        lv_MyReservation.setLayoutManager(linearLayoutManager);
        lv_MyReservation.setItemAnimator(new DefaultItemAnimator());

        orderAdapter = new OrderAdapter(baseContext, R.layout.item_myreservation_list, list);
        lv_MyReservation.setAdapter(orderAdapter);

        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first keeps the new page 1 from being appended after stale rows.
                if (list.size() > 0) {
                    list.clear();
                    orderAdapter.notifyDataSetChanged();
                }
                // Restarts paging; getData's success handler moves pageNum on again.
                pageNum = 1;
                getData();
            }
        });

        lv_MyReservation.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Loads the next page when the last visible row is within two of the end while
                // scrolling down. With 10 rows, last visible positions 8 and 9 qualify.
                // isLoadingMore stops every further scroll event from firing another request until
                // onFinally clears it.
                int total = linearLayoutManager.getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // 判断是否滚动到底部，并且是向下滚动
                if (lastVisibleItem >= total - 2 && dy > 0) {
                    if (!isLoadingMore) {//如果没有加载更多
                        isLoadingMore = true;
                        getData();
                    }
                }

            }
        });

        lv_MyReservation.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes each touch while a refresh runs, so the list can't be
                // scrolled or tapped during a reload.
                return mRefresh.isRefreshing();
            }
        });
    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        switch (v.getId()) {
            // Sets Params.IsFragment1 and closes every activity on the stack except MainActivity.
            case R.id.btn_hint:
                Params.IsFragment1 = true;
                ActivityStack.getScreenManager().popAllActivityExceptOne(MainActivity.class);
                break;
        }
    }

    @Override
    public void getData() {
        try {
            long app_timestamp = System.currentTimeMillis();
            mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
            mRequest.add("service", "Record.YuyueList");
            mRequest.add("app_nonce", Params.app_nonce);
            mRequest.add("app_timestamp", app_timestamp + "");
            // The signature is the MD5 of nonce, timestamp and token joined in that order, so it
            // must use the same timestamp value that is sent above.
            mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
            mRequest.add("uid", AppConfig.getInstance().getString("uid", ""));
            mRequest.add("page", pageNum);
            CallServer.getRequestInstance().add(MyReservationActivity.this, 1, mRequest, new CustomHttpListener<MyReservationListM>(baseContext, true, MyReservationListM.class, false) {
                @Override
                public void doWork(MyReservationListM mMyReservationListM, String msg) {
                    // pageNum advances only on success, so a failed page is requested again on the
                    // next scroll or refresh.
                    pageNum++;
                    list.addAll(mMyReservationListM.getData());
                    orderAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject object, boolean isSucceed, String msgcode, String msg) {
                    // Receives isSucceed, so it runs on failure too. Resetting the spinner and
                    // isLoadingMore here keeps a failed request from blocking further paging.
                    super.onFinally(object, isSucceed, msgcode, msg);
                    mRefresh.setRefreshing(false);
                    isLoadingMore = false;
                    // An empty list after any load shows the hint; otherwise it is hidden.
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
     * Cancels the reservation with this id, sending an empty content field. On success it reloads
     * from page 1, because the row's status changes on the server.
     */
    private void unSign(String id) {
        try {
            long app_timestamp = System.currentTimeMillis();
            mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
            mRequest.add("service", "Record.YuyueNoSign");
            mRequest.add("app_nonce", Params.app_nonce);
            mRequest.add("app_timestamp", app_timestamp + "");
            mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
            mRequest.add("uid", AppConfig.getInstance().getString("uid", ""));
            mRequest.add("id", id);
            mRequest.add("content", "");
            CallServer.getRequestInstance().add(MyReservationActivity.this, 1, mRequest, new CustomHttpListener<String>(baseContext, false, null, true) {
                @Override
                public void doWork(String mString, String msg) {
                    // Same reset as the swipe refresh: the list is cleared before the reload so
                    // page 1 isn't appended to old rows.
                    pageNum = 1;
                    list.clear();
                    orderAdapter.notifyDataSetChanged();
                    getData();
                }
            }, true, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds each reservation in list to an item_myreservation_list row.
     */
    public class OrderAdapter extends CommonAdapter<MyReservationListM.DataBean> {

        public OrderAdapter(Context context, int layoutId, List<MyReservationListM.DataBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(final ViewHolder holder, final MyReservationListM.DataBean infoBean, int position) {
            final TextView tv_unSign = holder.getView(R.id.tv_item_myReservation_unSign);
            TextView tv_time = holder.getView(R.id.tv_item_myReservation_time);
            final TextView tv_sign = holder.getView(R.id.tv_item_myReservation_sign);
            final TextView tv_tag = holder.getView(R.id.tv_item_myReservation_state);
            final ImageView iv_del = holder.getView(R.id.iv_item_myReservation_delete);

            // Compared with TextUtils.equals throughout, which also copes with a null status.
            final String status = infoBean.getStatus();

            holder.setText(R.id.tv_item_myReservation_title, infoBean.getRoom_title());
            holder.setText(R.id.tv_item_myReservation_addr, infoBean.getHouse_address());
            holder.setText(R.id.tv_item_myReservation_price, "￥" + infoBean.getRent_price() + "/月");
            holder.setText(R.id.tv_item_myReservation_attr, infoBean.getRoom_facing() + "  " + infoBean.getRoom_area());
            Glide.with(mContext).load(infoBean.getRoom_logo())
                    .placeholder(R.mipmap.not_pic1)
                    .error(R.mipmap.not_pic1)
                    .into((ImageView) holder.getView(R.id.iv_item_myReservation_lv));

            // Statuses "1" and "3" are handled alike: a viewing still pending, with the divider,
            // the cancel action, the delete icon and an enabled sign button all shown.
            if(TextUtils.equals(status, "3") || TextUtils.equals(status, "1")){
                tv_time.setText("预约时间 : " + infoBean.getCreate_time());
                tv_tag.setText("等看房");
                tv_tag.setBackgroundResource(R.drawable.rec_ova_orange);

                holder.setVisible(R.id.line_item_myReservation, true);
                tv_unSign.setVisibility(View.VISIBLE);
                iv_del.setVisibility(View.VISIBLE);

                tv_sign.setText("在线签约");
                tv_sign.setEnabled(true);
                tv_sign.setTextColor(getResources().getColor(R.color.colorOrange));
            }else{
                // Every other status hides the divider and the cancel action; the checks below
                // then set the rest for "2", "4", "5" and "6".
                holder.setVisible(R.id.line_item_myReservation, false);
                tv_unSign.setVisibility(View.GONE);

                // Status "2" is a refused viewing; the sign button turns into a link to the
                // reason.
                if (TextUtils.equals(status, "2")) {
                    tv_time.setText("预约时间 : " + infoBean.getCreate_time());
                    tv_tag.setText("拒绝看房");
                    tv_tag.setBackgroundResource(R.drawable.rec_ova_green2);

                    tv_sign.setText("查看原因");
                    tv_sign.setEnabled(true);
                    tv_sign.setTextColor(getResources().getColor(R.color.colorOrange));

                    iv_del.setVisibility(View.VISIBLE);
                }

                // Status "4" ends the viewing: signing is disabled and greyed out, but deleting is
                // still offered.
                if (TextUtils.equals(status, "4")) {
                    tv_time.setText("预约时间 : " + infoBean.getCreate_time());
                    tv_tag.setText("看房结束");
                    tv_tag.setBackgroundResource(R.drawable.rec_ova_blue);

                    tv_sign.setText("在线签约");
                    tv_sign.setEnabled(false);
                    tv_sign.setTextColor(getResources().getColor(R.color.colorGrayLight1));

                    iv_del.setVisibility(View.VISIBLE);
                }

                // Statuses "5" and "6" label the date as the signing time, disable signing and
                // hide the delete icon.
                if (TextUtils.equals(status, "5")) {
                    tv_time.setText("签约时间 : " + infoBean.getCreate_time());
                    tv_tag.setText("已签约");
                    tv_tag.setBackgroundResource(R.drawable.rec_ova_gray);

                    tv_sign.setText("在线签约");
                    tv_sign.setEnabled(false);
                    tv_sign.setTextColor(getResources().getColor(R.color.colorGrayLight1));

                    iv_del.setVisibility(View.GONE);
                }

                if (TextUtils.equals(status, "6")) {
                    tv_time.setText("签约时间 : " + infoBean.getCreate_time());
                    tv_tag.setText("已退租");
                    tv_tag.setBackgroundResource(R.drawable.rec_ova_gray);

                    tv_sign.setText("在线签约");
                    tv_sign.setEnabled(false);
                    tv_sign.setTextColor(getResources().getColor(R.color.colorGrayLight1));

                    iv_del.setVisibility(View.GONE);
                }
            }
            holder.setOnClickListener(R.id.iv_item_myReservation_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for confirmation before deleting this row's reservation by its id.
                    showDeleteDialog(holder.getLayoutPosition(),infoBean.getId());
                }
            });
            holder.setOnClickListener(R.id.tv_item_myReservation_contact, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TelDialogUtil.showTelDialog(mContext, infoBean.getManager_tel());
                }
            });
            holder.setOnClickListener(R.id.tv_item_myReservation_sign, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Repeats the status test from the row setup. For "1" or "3" it opens the
                    // house detail and closes this screen; for "2" it opens the reason screen with
                    // the reservation id. Other statuses do nothing here.
                    if(TextUtils.equals(status, "3") || TextUtils.equals(status, "1")){
                        intent.setClass(mContext, HouseDetailActivity.class);
                        intent.putExtra("RoomID" , infoBean.getRoom_id());
                        startActivity(intent);
                        finish();
                    }
                    if (TextUtils.equals(status, "2")) {
                        intent.setClass(mContext, ReasonActivity.class);
                        intent.putExtra("yuyue_id", infoBean.getId());
                        startActivity(intent);
                    }
                }
            });
            holder.setOnClickListener(R.id.tv_item_myReservation_unSign, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only pending reservations can be cancelled, which matches the cancel
                    // action's visibility set above.
                    if(TextUtils.equals(status, "3") || TextUtils.equals(status, "1")){
                        unSign(infoBean.getId());
                    }
                }
            });
            // A tap elsewhere on the row opens the house detail but keeps this screen open.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent.setClass(mContext, HouseDetailActivity.class);
                    intent.putExtra("RoomID" , infoBean.getRoom_id());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Builds a two-button confirmation. The left button only dismisses the dialog; the right one
     * dismisses it and then calls delete.
     */
    private void showDeleteDialog(final int pos, final String id) {
        final NormalDialog dialog = new NormalDialog(this);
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
                .btnTextSize(15, 15)
                .widthScale(0.8f)
                .showAnim(new BounceTopEnter())
                .dismissAnim(new SlideBottomExit())
                .cornerRadius(7)
                .show();
        // The back key can close the dialog without deleting.
        dialog.setCancelable(true);
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                delete(pos, id);
            }
        });
    }

    /**
     * Deletes the reservation with this id on the server. On success only its row is removed, with
     * notifyItemRemoved, instead of reloading the whole list.
     */
    private void delete(final int pos, final String id) {
        try {
            long app_timestamp = System.currentTimeMillis();
            mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
            mRequest.add("service", "Record.YuyueDelete");
            mRequest.add("app_nonce", Params.app_nonce);
            mRequest.add("app_timestamp", app_timestamp + "");
            mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
            mRequest.add("uid", AppConfig.getInstance().getString("uid", ""));
            mRequest.add("id", id);
            CallServer.getRequestInstance().add(MyReservationActivity.this, 1, mRequest, new CustomHttpListener<String>(baseContext, false, null, true) {
                @Override
                public void doWork(String mString, String msg) {
                    // the order is found by its id: the list may have changed since it was tapped
                    for (int at = 0; at < list.size(); at++) {
                        if (TextUtils.equals(list.get(at).getId(), id)) {
                            list.remove(at);
                            orderAdapter.notifyItemRemoved(at);
                            break;
                        }
                    }

                    // Shows the empty-state hint once the last row is gone.
                    if (list.size() == 0) {
                        ll_Hint.setVisibility(View.VISIBLE);
                    }
                }
            }, true, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
