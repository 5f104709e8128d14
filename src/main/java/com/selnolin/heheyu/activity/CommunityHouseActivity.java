/*
 * Shows a paged, pull-to-refresh list of rooms for the house_floor_id passed in the launching
 * intent, and opens a detail screen when a row is tapped. onCreate binds views, sets the title and
 * requests the first page. init_title wires the adapter, the refresh gesture, a near-end scroll
 * trigger and a touch guard. getData sends a signed Index.RoomList request; its callback appends
 * the page to houseList, advances pageNum and clears the spinner and the isLoadingMore flag.
 * houseList is the list handed to the adapter, and each change to it is followed by
 * notifyDataSetChanged.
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
import com.selnolin.heheyu.R;
import com.selnolin.heheyu.base.BaseActivity;
import com.selnolin.heheyu.model.HouseListM;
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

public class CommunityHouseActivity extends BaseActivity {

    @BindView(R.id.lv_communityHouse)
    RecyclerView lv_House;
    @BindView(R.id.srl_communityHouse)
    SwipeRefreshLayout mRefresh;
    @BindView(R.id.tv_hint_tips)
    TextView tv_Hint;
    @BindView(R.id.btn_hint)
    Button btn_Hint;
    @BindView(R.id.ll_hint)
    LinearLayout ll_Hint;

    /**
     * Collects every page loaded since the last refresh; only the refresh listener clears it.
     */
    private ArrayList<HouseListM.DataBean> houseList = new ArrayList<>();
    private HouseAdapter houseAdapter;
    /**
     * A single Intent serves every row tap; setClass and the RoomID extra are rewritten on each
     * click.
     */
    private Intent intent = new Intent();
    /**
     * Sent as house_floor_id on every page request. onCreate replaces it with the extra of the
     * same name, which is null when the caller did not supply one.
     */
    private String house_floor_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community_house);
        ButterKnife.bind(this);

        house_floor_id = getIntent().getStringExtra("house_floor_id");
        init_title(getIntent().getStringExtra("title"));
        getData();
    }

    @Override
    public void init_title() {
        super.init_title();
        btn_Hint.setVisibility(View.GONE);
        tv_Hint.setText("没有房源信息哦 ~");

        // The spinner shows up front and the first onFinally turns it off. While it spins, the
        // touch guard below blocks the list.
        mRefresh.setRefreshing(true);
        mRefresh.setColorSchemeResources(R.color.colorOrange);

        linearLayoutManager = new LinearLayoutManager(baseContext);
        lv_House.setLayoutManager(linearLayoutManager);
        lv_House.setItemAnimator(new DefaultItemAnimator());

        houseAdapter = new HouseAdapter(baseContext, R.layout.item_house_lv, houseList);
        lv_House.setAdapter(houseAdapter);

        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Stale rows are removed and redrawn away before reloading, so they never mix with
                // page 1. This step is skipped when the list is already empty.
                if (houseList.size() > 0) {
                    houseList.clear();
                    houseAdapter.notifyDataSetChanged();
                }
                mRequest.cancel(); // a page still loading would land in the new list
                // doWork advances pageNum after each loaded page, so it must go back to 1. For
                // example, after pages 1 and 2 it reads 3, and without this reset the refresh
                // would fetch page 3.
                pageNum = 1;
                getData();
            }
        });

        lv_House.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int total = linearLayoutManager.getItemCount();

                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                // Fetches the next page once the last visible row is within two of the end during
                // a downward scroll. With 20 rows, revealing position 18 or 19 qualifies. dy > 0
                // ignores upward scrolls and zero-delta passes. isLoadingMore holds off repeat
                // requests until onFinally resets it.
                if (lastVisibleItem >= total - 2 && dy > 0 && !isLoadingMore) {
                    isLoadingMore = true;
                    getData();
                }
            }
        });

        lv_House.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the touch, so the list can't be scrolled or tapped while
                // a refresh runs.
                return mRefresh.isRefreshing();
            }
        });
    }

    @Override
    public void getData() {
        try {
            // The timestamp is read once because it goes into both app_timestamp and the signature
            // hash, and the two values must match.
            final long app_timestamp = System.currentTimeMillis();

            mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
            mRequest.add("service", "Index.RoomList");
            mRequest.add("app_nonce", Params.app_nonce);
            mRequest.add("app_timestamp", app_timestamp + "");
            // The signature is the MD5 helper applied to nonce, timestamp and token, concatenated
            // in that order with no separator.
            mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
            mRequest.add("lng", Params.CurrentLng);
            mRequest.add("lat", Params.CurrentLat);
            // pageNum changes only in doWork and on refresh, so a failed request leaves it as is
            // and the same page is requested next time.
            mRequest.add("page", pageNum);
            mRequest.add("discount_type", 3);
            mRequest.add("city_id", Params.CurrentLocationID);
            mRequest.add("house_floor_id", house_floor_id);
            // The listener is built with HouseListM, and doWork casts the parsed data to that
            // type.
            CallServer.getRequestInstance().add(this, 1, mRequest, new CustomHttpListener(baseContext, true, HouseListM.class, false) {
                @Override
                public void doWork(Object data, String code) {
                    pageNum++;
                    // Appending rather than replacing is what lets pages accumulate; clearing is
                    // left to the refresh listener.
                    houseList.addAll(((HouseListM) data).getData());
                    houseAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject obj, boolean isSucceed, String msgcode, String msg) {
                    super.onFinally(obj, isSucceed, msgcode, msg);
                    mRefresh.setRefreshing(false);
                    isLoadingMore=false;

                    // The isSucceed flag is not checked. The hint depends only on whether
                    // houseList is empty: shown when nothing has been loaded, hidden otherwise.
                    if (houseList.size() == 0) {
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
     * Binds each DataBean to one item_house_lv row and uses the activity's shared intent for
     * navigation.
     */
    public class HouseAdapter extends CommonAdapter<HouseListM.DataBean> {
        public HouseAdapter(Context context, int layoutId, List<HouseListM.DataBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final HouseListM.DataBean infoBean, int position) {
            // 隐藏精选标签
            holder.setVisible(R.id.iv_house_lv_tag, false);

            holder.setText(R.id.tv_house_lv_title, infoBean.getRoom_title());
            holder.setText(R.id.tv_house_lv_distance, infoBean.getDistance());
            holder.setText(R.id.tv_house_lv_price, infoBean.getRent_price());
            // The attribute line joins facing, area and floor number, with two spaces between
            // each.
            holder.setText(R.id.tv_house_lv_attr, infoBean.getRoom_facing() + "  " + infoBean.getRoom_area() + "  " + infoBean.getRoom_floor_num());
            holder.setText(R.id.tv_house_lv_price, infoBean.getRent_price());
            holder.setText(R.id.tv_house_lv_tag1, infoBean.getRent_price());

            // 标签处理
            ArrayList<HouseListM.DataBean.Lable> label = new ArrayList<>();
            label.addAll(infoBean.getRoom_label());
            // Label views are filled in order. With zero labels the whole tag row is hidden. Any
            // count above three falls into the default branch, which shows only the first three.
            switch (label.size()) {
                case 0:
                    holder.setVisible(R.id.ll_house_lv_tag, false);
                    break;
                case 1:
                    holder.setVisible(R.id.ll_house_lv_tag, true);
                    holder.setVisible(R.id.tv_house_lv_tag1, true);
                    holder.setVisible(R.id.tv_house_lv_tag2, false);
                    holder.setVisible(R.id.tv_house_lv_tag3, false);
                    holder.setText(R.id.tv_house_lv_tag1, label.get(0).getLabel_name());
                    break;
                case 2:
                    holder.setVisible(R.id.ll_house_lv_tag, true);
                    holder.setVisible(R.id.tv_house_lv_tag1, true);
                    holder.setVisible(R.id.tv_house_lv_tag2, true);
                    holder.setVisible(R.id.tv_house_lv_tag3, false);
                    holder.setText(R.id.tv_house_lv_tag1, label.get(0).getLabel_name());
                    holder.setText(R.id.tv_house_lv_tag2, label.get(1).getLabel_name());
                    break;
                case 3:
                default:
                    holder.setVisible(R.id.ll_house_lv_tag, true);
                    holder.setVisible(R.id.tv_house_lv_tag1, true);
                    holder.setVisible(R.id.tv_house_lv_tag2, true);
                    holder.setVisible(R.id.tv_house_lv_tag3, true);
                    holder.setText(R.id.tv_house_lv_tag1, label.get(0).getLabel_name());
                    holder.setText(R.id.tv_house_lv_tag2, label.get(1).getLabel_name());
                    holder.setText(R.id.tv_house_lv_tag3, label.get(2).getLabel_name());
                    break;
            }

            // Glide shows notpic2 while the image loads and keeps the same image if loading fails.
            Glide.with(mContext)
                    .load(infoBean.getRoom_logo())
                    .placeholder(R.mipmap.notpic2)
                    .error(R.mipmap.notpic2)
                    .into((ImageView) holder.getView(R.id.iv_house_lv_pic));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent.setClass(mContext, HouseDetailActivity.class);
                    // The detail screen receives the row's id under the RoomID key.
                    intent.putExtra("RoomID", infoBean.getId());
                    startActivity(intent);
                }
            });
        }
    }

}
