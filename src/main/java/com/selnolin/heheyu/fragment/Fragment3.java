/*
 * Shows the user's reservations as a paged list and lets the user unsign, delete, sign, see a
 * refusal reason, call the manager or open the house. getData sends a signed list request for
 * pageNum and appends each returned page to list, which OrderAdapter renders. A swipe, a scroll
 * near the end, the page becoming visible and a successful unsign each start or continue that
 * flow. The single mRequest field holds whichever request was built last, and pageNum and
 * isLoadingMore carry paging state between calls. initView must run before getData and the
 * listeners, because they use the adapter and the views it sets up.
 */
package com.selnolin.heheyu.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.selnolin.heheyu.activity.HouseDetailActivity;
import com.selnolin.heheyu.activity.ReasonActivity;
import com.selnolin.heheyu.activity.SignActivity;
import com.selnolin.heheyu.config.AppConfig;
import com.selnolin.heheyu.model.MyReservationListM;
import com.selnolin.heheyu.nohttp.CallServer;
import com.selnolin.heheyu.nohttp.CustomHttpListener;
import com.selnolin.heheyu.share.MyIP;
import com.selnolin.heheyu.share.Params;
import com.selnolin.heheyu.utils.MD5Utils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.Request;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 订单列表界面
 */
public class Fragment3 extends Fragment {

    @BindView(R.id.lv_fragment3)
    RecyclerView lv_MyReservation;

    @BindView(R.id.tv_hint_tips)
    TextView tv_Tips;

    @BindView(R.id.btn_hint)
    Button btn_Hint;

    @BindView(R.id.ll_hint)
    LinearLayout ll_Hint;

    @BindView(R.id.srl_fragment3)
    SwipeRefreshLayout mRefresh;

    @BindView(R.id.tv_nav_title)
    TextView tv_Title;

    @BindView(R.id.iv_nav_back)
    ImageView iv_Back;

    /**
     * This list is shared with OrderAdapter. Every change to it is followed by a notify call so
     * the RecyclerView matches it.
     */
    private ArrayList<MyReservationListM.DataBean> list = new ArrayList<>();
    private OrderAdapter orderAdapter;
    /**
     * Holds the most recent request of any kind and is replaced by each getData, unSign and delete
     * call. The refresh listener cancels whatever it points to.
     */
    private Request<String> mRequest;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Set when a scroll asks for the next page and cleared in onFinally, so further scrolls don't
     * start another page until the current one ends.
     */
    private boolean isLoadingMore;
    /**
     * One Intent is reused for every navigation from the list. Each click retargets it with
     * setClass before starting an activity.
     */
    private Intent intent = new Intent();
    /**
     * Next page to request, starting at 1. It advances only after a page arrives, so a failed load
     * asks for the same page again.
     */
    private int pageNum = 1;

    public static Fragment3 instantiation() {
        return new Fragment3();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment3, container, false);
        // Binding here fills the @BindView fields, which initView and every listener below rely
        // on.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        // The first page loads as soon as the view exists, with the refresh spinner already on
        // from initView.
        getData();
    }

    private void initView() {
        tv_Title.setText("我的订单");
        iv_Back.setVisibility(View.GONE);
        // This back label is not among the bound fields, so it is looked up directly in the
        // inflated view.
        getView().findViewById(R.id.tv_nav_back).setVisibility(View.GONE);

        ll_Hint.setVisibility(View.GONE);
        tv_Tips.setText("您还没有相关订单哦 ~");
        // The spinner starts on because getData is called right after initView, and onFinally
        // turns it off.
        mRefresh.setRefreshing(true);
        mRefresh.setColorSchemeResources(R.color.colorOrange);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        lv_MyReservation.setLayoutManager(linearLayoutManager);
        lv_MyReservation.setItemAnimator(new DefaultItemAnimator());
        orderAdapter = new OrderAdapter(getActivity(), R.layout.item_myreservation_list, list);
        lv_MyReservation.setAdapter(orderAdapter);

        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Emptying the list first means the reloaded page 1 doesn't append behind the old
                // rows.
                if (list.size() > 0) {
                    list.clear();
                    orderAdapter.notifyDataSetChanged();
                }
                mRequest.cancel(); // a page still loading would land in the new list
                // Paging restarts at 1 so the refresh loads from the top.
                pageNum = 1;
                getData();
            }
        });

        lv_MyReservation.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int total = linearLayoutManager.getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Loads the next page once the last visible row is within two of the end while
                // scrolling down. For example, with 10 rows, showing row index 8 triggers it (8 >=
                // 10 - 2). The dy check ignores upward scrolls and zero-distance calls, and the
                // flag blocks repeats until onFinally.
                if (lastVisibleItem >= total - 2 && dy > 0 && !isLoadingMore) {
                    isLoadingMore = true;
                    getData();
                }
            }
        });

        lv_MyReservation.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true while refreshing consumes touches, so the list can't be scrolled
                // or tapped during a reload.
                return mRefresh.isRefreshing();
            }
        });

    }

    /**
     * Builds and sends the list request for pageNum. Results are appended, not replaced, so a
     * caller that wants a fresh list clears it and resets pageNum first.
     */
    public void getData() {
        try {
            long app_timestamp = System.currentTimeMillis();
            mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
            mRequest.add("service", "Record.YuyueList");
            mRequest.add("app_nonce", Params.app_nonce);
            mRequest.add("app_timestamp", "" + app_timestamp);
            // The signature is the MD5 of nonce, timestamp and token joined together. For example,
            // a timestamp of 1000 gives md5(nonce + "1000" + token), so it changes whenever the
            // timestamp does.
            mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
            mRequest.add("uid", AppConfig.getInstance().getString("uid", ""));
            mRequest.add("page", pageNum);
            CallServer.getRequestInstance().add(getActivity(), 1, mRequest, new CustomHttpListener(getActivity(),
                            true, MyReservationListM.class, false) {
                        @Override
                        public void doWork(Object data, String code) {
                            // pageNum advances only when a page arrives. For example, after page 1
                            // loads, the next request asks for page 2.
                            pageNum++;
                            // The listener was given MyReservationListM.class, so data is cast to
                            // that model and its entries are added at the end.
                            list.addAll(((MyReservationListM)data).getData());
                            orderAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFinally(JSONObject obj, boolean isSucceed, String msgcode, String msg) {
                            super.onFinally(obj, isSucceed, msgcode, msg);
                            // This reset ignores isSucceed, so the spinner stops and load-more is
                            // re-armed whatever the outcome.
                            mRefresh.setRefreshing(false);
                            isLoadingMore = false;
                            // The hint is decided from the whole list, not the last page, so an
                            // empty later page keeps the earlier rows on screen.
                            if (list.size() == 0) {
                                ll_Hint.setVisibility(View.VISIBLE);
                            } else {
                                ll_Hint.setVisibility(View.GONE);
                            }
                        }
                    },
                    true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the Record.YuyueNoSign request for one reservation id. On success it reloads the whole
     * list from page 1 so every row shows its current status.
     */
    private void unSign(String id) {
        try {
            long app_timestamp = System.currentTimeMillis();
            mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
            mRequest.add("service", "Record.YuyueNoSign");
            mRequest.add("app_nonce", Params.app_nonce);
            mRequest.add("app_timestamp", "" + app_timestamp);
            mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
            mRequest.add("uid", AppConfig.getInstance().getString("uid", ""));
            mRequest.add("id", id);
            mRequest.add("content", "");
            CallServer.getRequestInstance().add(getActivity(), 1, mRequest, new CustomHttpListener(getActivity(),
                            false, null, true) {
                        @Override
                        public void doWork(Object data, String code) {
                            // Resetting the page and clearing the list before getData keeps the
                            // new page 1 from being appended behind stale rows.
                            pageNum = 1;
                            list.clear();
                            orderAdapter.notifyDataSetChanged();
                            getData();
                        }
                    },
                    true, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks before dialing. Only the second button acts, opening the dialer with the manager's
     * number.
     */
    private void showTelDialog(final String manager_tel) {
        final NormalDialog dialog = new NormalDialog(getActivity());
        dialog.title("拨打电话")
                .titleTextColor(getResources().getColor(R.color.colorBlack))
                .titleTextSize(15)
                .content(manager_tel)
                .contentTextSize(15)
                .contentTextColor(getResources().getColor(R.color.colorGrayLight))
                .btnText("取消", "确定")
                .btnNum(2)
                .style(1)
                .btnTextColor(getResources().getColor(R.color.colorBlue), getResources().getColor(R.color.colorOrange))
                .btnTextSize(15, 15)
                .widthScale(0.8f)
                .showAnim(new BounceTopEnter())
                .dismissAnim(null)
                .cornerRadius(7)
                .show();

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
                // ACTION_DIAL only fills the number into the dialer, and placing the call is left
                // to the user.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + manager_tel)));
            }
        });
    }

    /**
     * Asks before deleting. pos and id are captured for the confirm button, which passes them on
     * to delete.
     */
    private void showDeleteDialog(final int pos, final String id) {
        final NormalDialog dialog = new NormalDialog(getActivity());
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
     * Sends the delete request for one reservation id. On success it removes just that row with an
     * animation instead of reloading the list.
     */
    private void delete(final int pos, final String id) {
        try {
            long app_timestamp = System.currentTimeMillis();
            mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
            mRequest.add("service", "Record.YuyueDelete");
            mRequest.add("app_nonce", Params.app_nonce);
            mRequest.add("app_timestamp", "" + app_timestamp);
            mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
            mRequest.add("uid", AppConfig.getInstance().getString("uid", ""));
            mRequest.add("id", id);
            CallServer.getRequestInstance().add(getActivity(), 1, mRequest, new CustomHttpListener(getActivity(),
                            false, null, true) {
                        @Override
                        public void doWork(Object data, String code) {
                            // the order is found by its id: the list may have changed since it was tapped
                            for (int at = 0; at < list.size(); at++) {
                                if (TextUtils.equals(list.get(at).getId(), id)) {
                                    list.remove(at);
                                    orderAdapter.notifyItemRemoved(at);
                                    break;
                                }
                            }
                            // The hint is only shown here, since a removal can make a non-empty
                            // list empty but never the reverse.
                            if (list.size() == 0) {
                                ll_Hint.setVisibility(View.VISIBLE);
                            }
                        }
                    },
                    true, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called with true or false as this page is shown or hidden. It hides the root view while off
     * screen. When the page is shown, has a view and the isLogin flag is set, it reloads from page
     * 1.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // getView is null until onCreateView has run, so both steps are skipped until a view
        // exists, and the first load then comes from onViewCreated.
        if (this.getView() != null)
            this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        if (getView() != null && menuVisible) {
            // Without the isLogin flag no reload is sent, and the list keeps whatever it held.
            if (AppConfig.getInstance().getBoolean("isLogin", false)) {
                list.clear();
                orderAdapter.notifyDataSetChanged();
                pageNum = 1;
                getData();
            }
        }
    }

    /**
     * Renders one row per reservation from the shared list. CommonAdapter reuses holders, so
     * convert has to reset each view whose state differs between statuses.
     */
    public class OrderAdapter extends CommonAdapter<MyReservationListM.DataBean> {

        public OrderAdapter(Context context, int layoutId, List<MyReservationListM.DataBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(final ViewHolder holder, final MyReservationListM.DataBean infoBean, int position) {
            final TextView tv_unSign = holder.getView(R.id.tv_item_myReservation_unSign);
            final TextView tv_time = holder.getView(R.id.tv_item_myReservation_time);
            final TextView tv_sign = holder.getView(R.id.tv_item_myReservation_sign);
            final TextView tv_tag = holder.getView(R.id.tv_item_myReservation_state);
            final ImageView iv_del = holder.getView(R.id.iv_item_myReservation_delete);
            // The status is read once and captured by the click listeners below, so they act on
            // the status the row had when it was bound.
            final String status=infoBean.getStatus();
            //标题
            holder.setText(R.id.tv_item_myReservation_title, infoBean.getRoom_title());
            //地址
            holder.setText(R.id.tv_item_myReservation_addr, infoBean.getHouse_address());
            //房租价格
            holder.setText(R.id.tv_item_myReservation_price, "￥" + infoBean.getRent_price() + "/月");
            //房屋朝向、面积
            holder.setText(R.id.tv_item_myReservation_attr, infoBean.getRoom_facing() + "  " + infoBean.getRoom_area());
            // Glide loads the logo asynchronously, showing the placeholder while loading and the
            // same image if loading fails.
            Glide.with(mContext)
                    .load(infoBean.getRoom_logo())
                    .placeholder(R.mipmap.not_pic1)
                    .error(R.mipmap.not_pic1)
                    .into((ImageView) holder.getView(R.id.iv_item_myReservation_lv));

            //status 1、3:等看房 2:拒绝看房 4:看房结束 5:已签约 6:已退租
            if (TextUtils.equals(status,"3") || TextUtils.equals(status,"1")) {//等看房
                tv_time.setText("预约时间 : " + infoBean.getCreate_time());
                tv_tag.setText("等看房");
                tv_tag.setBackgroundResource(R.drawable.rec_ova_orange);
                holder.setVisible(R.id.line_item_myReservation, true);
                tv_unSign.setVisibility(View.VISIBLE);
                iv_del.setVisibility(View.VISIBLE);
                tv_sign.setText("在线签约");
                tv_sign.setEnabled(true);
                tv_sign.setTextColor(getResources().getColor(R.color.colorOrange));
            } else {
                // This else runs for every other status, so the divider and the unsign link are
                // hidden again when a reused row last showed a waiting reservation.
                holder.setVisible(R.id.line_item_myReservation, false);
                tv_unSign.setVisibility(View.GONE);
            }

            // The remaining checks each match one status and never overlap, so at most one of them
            // styles the time, tag, sign link and delete icon.
            if (TextUtils.equals(status,"2")) {//拒绝看房
                tv_time.setText("预约时间 : " + infoBean.getCreate_time());
                tv_tag.setText("拒绝看房");
                tv_tag.setBackgroundResource(R.drawable.rec_ova_green2);
                tv_sign.setText("查看原因");
                tv_sign.setEnabled(true);
                tv_sign.setTextColor(getResources().getColor(R.color.colorOrange));
                iv_del.setVisibility(View.VISIBLE);
            }

            if (TextUtils.equals(status,"4")) {//看房结束
                tv_time.setText("预约时间 : " + infoBean.getCreate_time());
                tv_tag.setText("看房结束");
                tv_tag.setBackgroundResource(R.drawable.rec_ova_blue);
                tv_sign.setText("在线签约");
                // Disabling the sign link for statuses 4, 5 and 6 stops its click listener from
                // firing, and the grey colour shows that it is off.
                tv_sign.setEnabled(false);
                tv_sign.setTextColor(getResources().getColor(R.color.colorGrayLight1));
                iv_del.setVisibility(View.VISIBLE);
            }

            if (TextUtils.equals(status,"5")) {//已签约
                tv_time.setText("签约时间 : " + infoBean.getCreate_time());
                tv_tag.setText("已签约");
                tv_tag.setBackgroundResource(R.drawable.rec_ova_gray);
                tv_sign.setText("在线签约");
                tv_sign.setEnabled(false);
                tv_sign.setTextColor(getResources().getColor(R.color.colorGrayLight1));
                // Signed and vacated reservations show no delete icon, so they can't be deleted
                // from this list.
                iv_del.setVisibility(View.GONE);
            }

            if (TextUtils.equals(status,"6")) {//已退租
                tv_time.setText("签约时间 : " + infoBean.getCreate_time());
                tv_tag.setText("已退租");
                tv_tag.setBackgroundResource(R.drawable.rec_ova_gray);
                tv_sign.setText("在线签约");
                tv_sign.setEnabled(false);
                tv_sign.setTextColor(getResources().getColor(R.color.colorGrayLight1));
                iv_del.setVisibility(View.GONE);
            }

            holder.setOnClickListener(R.id.iv_item_myReservation_delete, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at click time, so it gives the row's place when
                    // tapped rather than when bound.
                    showDeleteDialog(holder.getLayoutPosition(), infoBean.getId());
                }
            });

            holder.setOnClickListener(R.id.tv_item_myReservation_contact, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTelDialog(infoBean.getManager_tel());
                }
            });

            // The sign link does one of two things, chosen by the captured status. Status 1 or 3
            // opens SignActivity with the room and reservation ids, status 2 opens ReasonActivity
            // with the reservation id, and any other status does nothing.
            holder.setOnClickListener(R.id.tv_item_myReservation_sign, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //在线签约
                    if (TextUtils.equals(status,"3") || TextUtils.equals(status,"1")) {
                        intent.setClass(mContext, SignActivity.class);
                        intent.putExtra("comeFrom", "详情");
                        intent.putExtra("room_id", infoBean.getRoom_id());
                        intent.putExtra("yuyue_id", infoBean.getId());
                        startActivity(intent);
                    }

                    //查看原因
                    if (TextUtils.equals(status,"2")) {
                        intent.setClass(mContext, ReasonActivity.class);
                        intent.putExtra("yuyue_id", infoBean.getId());
                        startActivity(intent);
                    }
                }
            });

            holder.setOnClickListener(R.id.tv_item_myReservation_unSign, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The status is checked again even though the link is only visible for 1 and
                    // 3, so a click can only unsign a waiting reservation.
                    if (TextUtils.equals(status,"3") || TextUtils.equals(status,"1")) {
                        unSign(infoBean.getId());
                    }
                }
            });

            // Tapping anywhere else on the row opens the house detail for that row's room id.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent.setClass(mContext, HouseDetailActivity.class);
                    intent.putExtra("RoomID", infoBean.getRoom_id());
                    startActivity(intent);
                }
            });
        }
    }
}
