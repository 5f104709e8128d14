/*
 * Shows the user's collected rental listings as a paged list with pull-to-refresh, loading of
 * further pages on scroll, and a button that deletes them all on the server. getData posts an
 * Index.Collect request for the current pageNum and appends the returned rows to list, which
 * CollectAdapter renders. Pull-to-refresh empties list and restarts at page 1, while the scroll
 * listener asks for the next page. pageNum, isLoadingMore, mRequest, linearLayoutManager and
 * tvRight are inherited. Each load's onFinally stops the spinner, releases isLoadingMore and
 * switches between the empty hint and the clear button.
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

public class MyCollectionActivity extends BaseActivity {

    @BindView(R.id.lv_MyCollection)
    RecyclerView lv_MyCollection;
    @BindView(R.id.tv_hint_tips)
    TextView tv_Tips;
    @BindView(R.id.ll_hint)
    LinearLayout ll_Hint;
    @BindView(R.id.srl_MyCollection)
    SwipeRefreshLayout mRefresh;

    /**
     * Backing list shared by reference with collectAdapter, so every change here must be followed
     * by a notify call.
     */
    private ArrayList<CollectListM.DataBean> list = new ArrayList<>();
    private CollectAdapter collectAdapter;
    /**
     * One Intent reused by every row click; each click overwrites its target class and RoomID
     * extra before starting it.
     */
    private Intent intent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        ButterKnife.bind(this);

        init_title("我的收藏", "清除");

        // The refresh spinner that init_title switches on is turned off only in this request's
        // onFinally.
        getData();
    }

    @Override
    public void init_title() {
        super.init_title();

        // Both the clear button and the empty hint start hidden; onFinally shows one of them once
        // the first page result is known.
        tvRight.setVisibility(View.GONE);
        ll_Hint.setVisibility(View.GONE);

        tv_Tips.setText("您还没有收藏租房哦 ~");

        mRefresh.setRefreshing(true);
        mRefresh.setColorSchemeResources(R.color.colorOrange);

        linearLayoutManager = new LinearLayoutManager(baseContext);
        lv_MyCollection.setLayoutManager(linearLayoutManager);
        lv_MyCollection.setItemAnimator(new DefaultItemAnimator());

        collectAdapter = new CollectAdapter(baseContext, R.layout.item_house_lv, list);
        lv_MyCollection.setAdapter(collectAdapter);

        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Emptying the list before reloading keeps old rows from being duplicated when
                // page 1 is appended again.
                if (list.size() > 0) {
                    list.clear();
                    collectAdapter.notifyDataSetChanged();
                }
                // Reset so the next request asks for page 1; doWork then advances pageNum to 2.
                pageNum = 1;
                getData();
            }
        });

        //加载更多
        lv_MyCollection.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int total = linearLayoutManager.getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                // Loads the next page when the last visible row is one of the final two and the
                // user is scrolling down; for example, with 20 rows, positions 18 and 19 trigger
                // it. isLoadingMore stays true until onFinally, so further scroll events during
                // the request send no duplicate call.
                if (lastVisibleItem >= total - 2 && dy > 0) {
                    if (!isLoadingMore) {
                        isLoadingMore = true;
                        getData();
                    }
                }
            }
        });

        lv_MyCollection.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch while a refresh runs, so the list cannot be
                // scrolled into a load-more, or have a row tapped, while it is being emptied and
                // reloaded.
                return mRefresh.isRefreshing();
            }
        });
    }

    @Override
    public void doClick(View view) {
        super.doClick(view);
        switch (view.getId()) {
            case R.id.btn_hint:
                // The empty-hint button returns to MainActivity by closing every other activity on
                // the stack.
                ActivityStack.getScreenManager().popAllActivityExceptOne(MainActivity.class);
                break;
            case R.id.tv_nav_right:
                // Type 1 sends no id, and its success branch empties the local list and shows the
                // all-cleared dialog.
                clearList(1, "", 0);
                break;
        }
    }

    /**
     * Posts Index.CollectDelete, signed the same way as getData. Only type 2 carries an id. For
     * any other type a successful reply clears list, shows the empty hint and opens the
     * confirmation dialog, while type 2 changes nothing locally.
     */
    private void clearList(final int type, String id, final int pos) {
        long app_timestamp = System.currentTimeMillis();
        mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
        mRequest.add("service", "Index.CollectDelete");
        mRequest.add("app_nonce", Params.app_nonce);
        mRequest.add("app_timestamp", app_timestamp + "");
        // The signature is the MD5 of nonce, timestamp and token concatenated, using the same
        // timestamp that is sent in app_timestamp so the two agree.
        mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));

        mRequest.add("uid", AppConfig.getInstance().getString("uid", ""));
        mRequest.add("type", type);
        if (type == 2) {
            mRequest.add("id", id);
        }

        CallServer.getRequestInstance().add(this, 1, mRequest, new CustomHttpListener(baseContext, false, null, false) {
            @Override
            public void doWork(Object obj, String code) {
                if (type != 2) {
                    list.clear();
                    collectAdapter.notifyDataSetChanged();
                    ll_Hint.setVisibility(View.VISIBLE);
                    showTipDialog();
                }
            }
        }, true, true);
    }

    /**
     * 获取网络数据
     */
    @Override
    public void getData() {
        try {
            long app_timestamp = System.currentTimeMillis();
            mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
            mRequest.add("service", "Index.Collect");
            mRequest.add("app_nonce", Params.app_nonce);
            mRequest.add("app_timestamp", app_timestamp + "");
            mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));

            mRequest.add("uid", AppConfig.getInstance().getString("uid", ""));
            mRequest.add("lng", Params.CurrentLng);
            mRequest.add("lat", Params.CurrentLat);
            mRequest.add("page", pageNum);

            CallServer.getRequestInstance().add(this, 1, mRequest, new CustomHttpListener(baseContext, true, CollectListM.class, false) {
                @Override
                public void doWork(Object result, String code) {
                    // Advanced only on success, so a failed request leaves pageNum unchanged and
                    // the next attempt asks for the same page; after page 1 succeeds, pageNum is
                    // 2.
                    pageNum++;
                    list.addAll(((CollectListM) result).getData());
                    collectAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject obj, boolean isSuc, String code, String msg) {
                    super.onFinally(obj, isSuc, code, msg);
                    // Whatever isSuc is, the spinner stops and isLoadingMore is released, so a
                    // failed page does not block the next scroll from retrying.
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

    private void showTipDialog() {
        BaseDialog dialog = new BaseDialog(baseContext, true) {
            @Override
            public View onCreateView() {
                widthScale(0.75f);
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
                tv_content.setText("收藏记录已全部清除");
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

    // 收藏列表适配器
    public class CollectAdapter extends CommonAdapter<CollectListM.DataBean> {

        /**
         * Passes list straight to CommonAdapter, which renders rows from that same list object;
         * the activity mutates it and calls notifyDataSetChanged.
         */
        public CollectAdapter(Context context, int layoutId, List<CollectListM.DataBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final CollectListM.DataBean infoBean, final int position) {

            // Rows are recycled, so the discount tag is set visible or hidden explicitly in both
            // branches; only discount type "2" shows it.
            if (TextUtils.equals("2", infoBean.getDiscount_type())) {
                holder.setVisible(R.id.iv_house_lv_tag, true);
            } else {
                holder.setVisible(R.id.iv_house_lv_tag, false);
            }
            
            // The same image serves as placeholder and error fallback, and thumbnail(0.8f) first
            // shows the image at 80% size while the full one loads.
            Glide.with(mContext)
                    .load(infoBean.getRoom_logo_small())
                    .placeholder(R.mipmap.notpic2)
                    .error(R.mipmap.notpic2)
                    .thumbnail(0.8f)
                    .into((ImageView) holder.getView(R.id.iv_house_lv_pic));

            holder.setText(R.id.tv_house_lv_price, infoBean.getRent_price());
            // The floor name appears twice: prefixed to the room title here, and at the end of the
            // attribute line, which joins facing, area and floor name with two spaces.
            holder.setText(R.id.tv_house_lv_title, infoBean.getFloor_name() + infoBean.getRoom_title());
            holder.setText(R.id.tv_house_lv_attr,
                    infoBean.getRoom_facing() + "  "
                            + infoBean.getRoom_area() + "  "
                            + infoBean.getFloor_name());
            holder.setText(R.id.tv_house_lv_distance, infoBean.getDistance());

            // Labels are copied into a local list, and the switch on its size decides how many of
            // the three tag views are filled.
            ArrayList<CollectListM.DataBean.Lable> lables = new ArrayList<>();
            lables.addAll(infoBean.getRoom_label());
            switch (lables.size()) {
                // 如果有三个或更多标签
                case 3:
                // Three or more labels fall here, and only the first three are shown; with five
                // labels, indices 3 and 4 are ignored.
                default:
                    holder.setVisible(R.id.tv_house_lv_tag1, true);
                    holder.setVisible(R.id.tv_house_lv_tag2, true);
                    holder.setVisible(R.id.tv_house_lv_tag3, true);

                    holder.setText(R.id.tv_house_lv_tag1, lables.get(0).getLabel_name());
                    holder.setText(R.id.tv_house_lv_tag2, lables.get(1).getLabel_name());
                    holder.setText(R.id.tv_house_lv_tag3, lables.get(2).getLabel_name());
                    break;

                // 如果有两个标签
                case 2:
                    // Every case sets all three visibilities because a recycled holder may still
                    // show tags from a previous row.
                    holder.setVisible(R.id.tv_house_lv_tag1, true);
                    holder.setVisible(R.id.tv_house_lv_tag2, true);
                    holder.setVisible(R.id.tv_house_lv_tag3, false);

                    holder.setText(R.id.tv_house_lv_tag1, lables.get(0).getLabel_name());
                    holder.setText(R.id.tv_house_lv_tag2, lables.get(1).getLabel_name());
                    break;

                // 如果有一个标签
                case 1:
                    holder.setVisible(R.id.tv_house_lv_tag1, true);
                    holder.setVisible(R.id.tv_house_lv_tag2, false);
                    holder.setVisible(R.id.tv_house_lv_tag3, false);

                    holder.setText(R.id.tv_house_lv_tag1, lables.get(0).getLabel_name());
                    break;

                // 如果没有标签
                case 0:
                    holder.setVisible(R.id.tv_house_lv_tag1, false);
                    holder.setVisible(R.id.tv_house_lv_tag2, false);
                    holder.setVisible(R.id.tv_house_lv_tag3, false);
                    break;
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // infoBean is final and captured per bind, so the click opens the detail
                    // screen for this row's id.
                    intent.setClass(mContext, HouseDetailActivity.class);
                    intent.putExtra("RoomID", infoBean.getId());
                    startActivity(intent);
                }
            });

        }
    }
}
