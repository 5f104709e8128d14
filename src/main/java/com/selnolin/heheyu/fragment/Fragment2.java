/*
 * Shows rental listings in two switchable panes: a paged, pull-to-refresh list and a Baidu map
 * with one labelled marker per floor entry for the current city. Every filter the user picks
 * (nearby area, price range, style tags, sort order) is kept in a String field, and getData sends
 * all of them with the page number. Tapping a marker fetches that floor's rooms into a horizontal
 * strip, which can open the full community page. The filter popups lazily fetch their options
 * once, caching them in lists that later taps reuse. Requests are signed from Params.app_nonce, a
 * millisecond timestamp and Params.app_token.
 */
package com.selnolin.heheyu.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.bumptech.glide.Glide;
import com.dalong.flowlayout.Flow;
import com.dalong.flowlayout.FlowLayout;
import com.selnolin.heheyu.R;
import com.selnolin.heheyu.activity.CommunityHouseActivity;
import com.selnolin.heheyu.activity.HouseDetailActivity;
import com.selnolin.heheyu.activity.SearchActivity;
import com.selnolin.heheyu.config.AppConfig;
import com.selnolin.heheyu.model.FlowEntity;
import com.selnolin.heheyu.model.HouseListM;
import com.selnolin.heheyu.model.SelectNearListM;
import com.selnolin.heheyu.model.SimpleListM;
import com.selnolin.heheyu.nohttp.CallServer;
import com.selnolin.heheyu.nohttp.CustomHttpListener;
import com.selnolin.heheyu.share.MyIP;
import com.selnolin.heheyu.share.Params;
import com.selnolin.heheyu.utils.CommonUtil;
import com.selnolin.heheyu.utils.MD5Utils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.Request;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.ielse.widget.RangeSeekBar;
import org.json.JSONObject;

/**
 * 更多房源
 */

public class Fragment2 extends Fragment implements RadioButton.OnCheckedChangeListener,
        View.OnClickListener {
    @BindView(R.id.iv_nav_back)
    ImageView iv_Back;
    @BindView(R.id.iv_nav_right)
    ImageView iv_Right;
    /**
     * The two tabs of a radio pair; onCheckedChanged swaps ll_List and ll_Map on the checked one.
     */
    @BindView(R.id.rb_house_left)
    RadioButton rb_Left;
    @BindView(R.id.rb_house_right)
    RadioButton rb_Right;

    /**
     * Container for the list pane, including the filter bar and the pull-to-refresh list.
     */
    @BindView(R.id.ll_list)
    LinearLayout ll_List;
    /**
     * Each filter tab has a layout, icon and label; onClick colours the tapped tab orange with the
     * sousuo_1_1 icon and resets the other three to gray.
     */
    @BindView(R.id.ll_houseList_near)
    LinearLayout ll_Near;
    @BindView(R.id.iv_houseList_near)
    ImageView iv_Near;
    @BindView(R.id.tv_houseList_near)
    TextView tv_Near;
    @BindView(R.id.ll_houseList_rent)
    LinearLayout ll_Rent;
    @BindView(R.id.iv_houseList_rent)
    ImageView iv_Rent;
    @BindView(R.id.tv_houseList_rent)
    TextView tv_Rent;
    @BindView(R.id.ll_houseList_select)
    LinearLayout ll_Select;
    @BindView(R.id.iv_houseList_select)
    ImageView iv_Select;
    @BindView(R.id.tv_houseList_select)
    TextView tv_Select;
    @BindView(R.id.ll_houseList_sort)
    LinearLayout ll_Sort;
    @BindView(R.id.iv_houseList_sort)
    ImageView iv_Sort;
    @BindView(R.id.tv_houseList_sort)
    TextView tv_Sort;
    /**
     * Anchor view under the filter bar; all four popups drop down from it at offset 0,0.
     */
    @BindView(R.id.line_houseList)
    View line_houseList;
    /**
     * Rebuilt with a fresh layout on every showNearPop call; RightAdapter item clicks and the type
     * "1" branch dismiss it.
     */
    private PopupWindow nearPopWindow;

    /**
     * Shows the spinner during a full reload; its state also gates touch on the list.
     */
    @BindView(R.id.srl_houseList)
    SwipeRefreshLayout mRefresh;
    @BindView(R.id.lv_houseList)
    RecyclerView lv_House;
    /**
     * Kept as a field so the scroll listener can read the item count and the last visible
     * position.
     */
    private LinearLayoutManager linearLayoutManager;
    private HouseAdapter houseAdapter;
    /**
     * Backing list shared with houseAdapter; pages from getData are appended, and any filter
     * change clears it first.
     */
    private ArrayList<HouseListM.DataBean> houseList = new ArrayList<>();
    /**
     * Guards against a second load-more request while one is in flight; cleared in getData's
     * onFinally.
     */
    private boolean isLoadingMore;
    private PopupWindow rentPopWindow;
    private PopupWindow selectPopWindow;
    private PopupWindow sortPopWindow;

    /**
     * Container for the map pane, holding the MapView and the ll_Pop strip.
     */
    @BindView(R.id.ll_map)
    LinearLayout ll_Map;
    @BindView(R.id.map_house)
    MapView mapView;
    private BaiduMap mBaiduMap;
    /**
     * Created in initBaiDuMap and destroyed in onDestroy; no search is started with it here.
     */
    private PoiSearch mPoiSearch;
    /**
     * One adapter over pop_near_right, reused by every near popup's right-hand RecyclerView.
     */
    private RightAdapter rightAdapter;
    /**
     * Top-level nearby categories from Classify.SearchList; each becomes a left-hand radio button
     * whose id is its index here.
     */
    private ArrayList<SelectNearListM.DataBean> pop_near_left = new ArrayList<>();
    /**
     * Entries of the category chosen on the left; refilled in place so rightAdapter can just be
     * notified.
     */
    private ArrayList<SelectNearListM.DataBean.InfoBean> pop_near_right = new ArrayList<>();
    /**
     * Raw Classify.SousuoList response; being non-empty is what stops getStyleData from running
     * again.
     */
    private ArrayList<SelectNearListM.DataBean> pop_select_list = new ArrayList<>();
    /**
     * Floor entries drawn as markers; a marker's z-index is its index in this list.
     */
    private ArrayList<SimpleListM.DataBean> ditu_list = new ArrayList<>();
    /**
     * Rooms of the tapped marker's floor, shown by popAdapter in the horizontal strip.
     */
    private ArrayList<HouseListM.DataBean> ditu_house_list = new ArrayList<>();
    /**
     * Flow tags for the select popup, filled by getStyleData from the response buckets of type 1
     * to 4.
     */
    private List<Flow> pop_style = new ArrayList<>();
    private List<Flow> pop_tese = new ArrayList<>();
    private List<Flow> pop_rent_type = new ArrayList<>();
    private List<Flow> pop_room_num = new ArrayList<>();
    /**
     * Horizontal strip over the map with a title, the all-link and the room list; hidden until a
     * marker's rooms arrive.
     */
    @BindView(R.id.ll_pop_hori)
    LinearLayout ll_Pop;
    @BindView(R.id.tv_pop_hori_title)
    TextView tv_PopTitle;
    @BindView(R.id.tv_pop_hori_all)
    TextView tv_PopAll;
    @BindView(R.id.lv_pop_horizontal)
    RecyclerView lv_Horizontal;
    private PopAdapter popAdapter;
    /**
     * Empty-state pane; getData's onFinally shows it whenever houseList is still empty.
     */
    @BindView(R.id.ll_hint)
    LinearLayout ll_Hint;
    @BindView(R.id.iv_hint)
    ImageView iv_Hint;
    @BindView(R.id.tv_hint_tips)
    TextView tv_HintTips;
    @BindView(R.id.btn_hint)
    Button btn_Hint;

    /**
     * Set only when initBaiDuMap had both coordinates to parse.
     */
    private LatLng latLng;
    /**
     * Held so the range callback can read getCurrentRange from the bar in the current rent popup.
     */
    private RangeSeekBar rsb2;
    /**
     * Copied from Params.CurrentLat and CurrentLng when the map is set up; empty if no location
     * was known then.
     */
    private String sLat = "";
    private String sLng = "";

    /**
     * Filter values sent unchanged by every getData call; an empty string sends that filter empty.
     */
    private String keyword = "";
    /**
     * Reset to "2" by each nearby choice in showNearPop and RightAdapter.
     */
    private String nearby = "2";
    private String house_floor_id = "";
    private String area_id = "";
    private String metro_id = "";
    /**
     * Set from the rent popup's range bar; opening that popup resets both prices to "0".
     */
    private String low_price = "0";
    private String high_price = "";
    private String room_style = "";
    private String rent_type = "";
    private String room_num = "";
    private String room_tese = "";
    /**
     * Set to "1", "2" or "3" by the three entries of the sort popup.
     */
    private String order_way = "1";
    private String pid = "0";
    /**
     * Id of the floor whose marker was last tapped; sent as house_floor_id when the strip's
     * all-link opens CommunityHouseActivity.
     */
    private String xiaoQuId = "";

    /**
     * Shared Intent: the tv_pop_hori_all branch replaces it, and both room adapters reuse it with
     * setClass and putExtra.
     */
    private Intent intent = new Intent();

    /**
     * Factory for hosts; it takes no arguments, so all state starts from the field defaults.
     */
    public static Fragment2 instantiation() {
        return new Fragment2();
    }

    /**
     * Next page to request; reset to 1 on every refresh or filter change, incremented only in a
     * successful response.
     */
    private int pageNum = 1;
    /**
     * Reused by every request method; each call overwrites it with a new request before queueing
     * it.
     */
    private Request<String> mRequest;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The last argument is false, so the fragment's host attaches the view rather than the
        // inflater.
        View view = inflater.inflate(R.layout.fragment2, container, false);
        // Binds the @BindView fields and the @OnClick handler to this layout; both must happen
        // before onViewCreated touches any view.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assigns mBaiduMap and mPoiSearch, which the map tab and onDestroy later use.
        initBaiDuMap();
        initView();
        // Requests the first page with the default filters.
        getData();
    }

    private void initView() {
        // The hint pane here only shows a message, so its button is hidden.
        btn_Hint.setVisibility(View.GONE);
        tv_HintTips.setText("没有房源信息哦 ~");

        // Created before any popup exists; showNearPop attaches it to each new popup's
        // RecyclerView.
        rightAdapter = new RightAdapter(getActivity(), R.layout.layout_one_textview, pop_near_right);

        // Shows the spinner at once; getData's onFinally turns it off.
        mRefresh.setRefreshing(true);
        mRefresh.setColorSchemeResources(R.color.colorOrange);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        lv_House.setLayoutManager(linearLayoutManager);
        lv_House.setItemAnimator(new DefaultItemAnimator());
        // The adapter holds houseList itself, so the list must be changed in place and followed by
        // notifyDataSetChanged.
        houseAdapter = new HouseAdapter(getActivity(), R.layout.item_house_lv, houseList);
        lv_House.setAdapter(houseAdapter);

        lv_Horizontal.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        lv_Horizontal.setItemAnimator(new DefaultItemAnimator());
        // Same pattern for the map strip: popAdapter shows ditu_house_list directly.
        popAdapter = new PopAdapter(getActivity(), R.layout.item_house_gv, ditu_house_list);
        lv_Horizontal.setAdapter(popAdapter);

        rb_Left.setOnCheckedChangeListener(this);
        rb_Right.setOnCheckedChangeListener(this);

        // 下拉刷新
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Drops old rows before the reload, so page 1 replaces the list instead of being
                // appended to it.
                if (houseList.size() > 0) {
                    houseList.clear();
                    houseAdapter.notifyDataSetChanged();
                }
                pageNum = 1;
                getData();
            }
        });

        // 上拉加载
        lv_House.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Load-more trigger: with 20 items, lastVisibleItem 18 gives 18 >= 20 - 2, so
                // scrolling down near the end requests the next page.
                int total = linearLayoutManager.getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // dy > 0 limits this to downward scrolls; layout passes and upward scrolls with
                // the last rows visible do not load.
                if (lastVisibleItem >= total - 2 && dy > 0) {
                    // Further scroll events while a page is loading return here, so only one
                    // request is in flight.
                    if (isLoadingMore) {
                        return;
                    }
                    isLoadingMore = true;
                    getData();
                }
            }
        });

        lv_House.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes touches while the spinner runs, so the list can't be
                // scrolled or tapped during a reload.
                return mRefresh.isRefreshing();
            }
        });

        // Routes taps on the strip's all-link to this fragment's onClick.
        tv_PopAll.setOnClickListener(this);

        // Checks the list tab through the normal path, so onCheckedChanged sets which pane is
        // visible.
        rb_Left.performClick();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Switching tabs fires this for both buttons; only the newly checked one, with isChecked
        // true, is handled.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.rb_house_left:
                    ll_Map.setVisibility(View.GONE);
                    ll_List.setVisibility(View.VISIBLE);
                    // Loads the list only when it is empty, so switching back from the map keeps
                    // the rows and paging.
                    if (houseList.size() == 0) {
                        getData();
                    }
                    break;
                case R.id.rb_house_right:
                    ll_List.setVisibility(View.GONE);
                    ll_Map.setVisibility(View.VISIBLE);
                    // Hides the strip from a previous marker tap whenever the map tab is entered.
                    ll_Pop.setVisibility(View.GONE);
                    // Markers are fetched once; later visits reuse what is drawn on the map.
                    if (ditu_list.size() == 0) {
                        getDiTuData();
                    }
                    break;
            }
        }
    }

    // 请求 列表
    public void getData() {
        try {
            // Normalises a null keyword to "" before it is added to the request.
            if (TextUtils.isEmpty(keyword)) {
                keyword = "";
            }

            // The signature is the MD5 of nonce, timestamp and token joined, so each request
            // carries its own timestamp.
            long app_timestamp = System.currentTimeMillis();
            mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
            mRequest.add("service", "Index.RoomList");
            mRequest.add("app_nonce", Params.app_nonce);
            mRequest.add("app_timestamp", app_timestamp + "");
            mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));

            // Location comes from the shared Params values; pageNum picks the page; the remaining
            // fields are the current filters.
            mRequest.add("lng", Params.CurrentLng);
            mRequest.add("lat", Params.CurrentLat);
            mRequest.add("page", pageNum);
            mRequest.add("discount_type", 3);
            mRequest.add("city_id", Params.CurrentLocationID);
            mRequest.add("keyword", keyword);
            mRequest.add("nearby", nearby);
            mRequest.add("house_floor_id", house_floor_id);
            mRequest.add("area_id", area_id);
            mRequest.add("metro_id", metro_id);
            mRequest.add("low_price", low_price);
            mRequest.add("high_price", high_price);
            mRequest.add("room_style", room_style);
            mRequest.add("rent_type", rent_type);
            mRequest.add("room_num", room_num);
            mRequest.add("room_tese", room_tese);
            mRequest.add("order_way", order_way);

            // Responses are parsed into HouseListM and handed to doWork.
            CallServer.getRequestInstance().add(getActivity(), 1, mRequest, new CustomHttpListener(getActivity(), true, HouseListM.class, false) {
                @Override
                public void doWork(Object o, String code) {
                    // pageNum moves forward only here, on a parsed response, so a failed page is
                    // requested again on the next scroll.
                    ++pageNum;
                    // Appends rather than replaces; callers that want a fresh list clear houseList
                    // first.
                    houseList.addAll(((HouseListM) o).getData());
                    houseAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFinally(JSONObject jsonObject, boolean isSucceed, String returnCode, String returnDesc) {
                    super.onFinally(jsonObject, isSucceed, returnCode, returnDesc);
                    // Ends the spinner and frees the load-more guard whether or not doWork ran.
                    mRefresh.setRefreshing(false);
                    isLoadingMore = false;

                    // Empty after a reload means the hint is shown; later pages only add rows, so
                    // it stays hidden once any row exists.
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

    // 初始化地图
    private void initBaiDuMap() {
        // Uses the location known at this moment; later changes to Params do not move the map.
        sLat = Params.CurrentLat;
        sLng = Params.CurrentLng;

        mPoiSearch = PoiSearch.newInstance();
        mBaiduMap = mapView.getMap();
        // Zoom 16 is applied both here and in the centring status below, so the level is the same
        // whether or not a location exists.
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.zoomTo(16));
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        mapView.showScaleControl(false);
        //隐藏百度图标
        mapView.getChildAt(1).setVisibility(View.INVISIBLE);

        // 设置地图状态
        if (!TextUtils.isEmpty(sLat) && !TextUtils.isEmpty(sLng)) {
            // Both strings must be non-empty; a non-numeric value would throw
            // NumberFormatException from parseDouble here.
            latLng = new LatLng(Double.parseDouble(sLat), Double.parseDouble(sLng));
            MapStatus mMapStatus = new MapStatus.Builder().target(latLng).zoom(16).build();
            MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            mBaiduMap.setMapStatus(mMapStatusUpdate);
        }
    }

    /**
     * 获取当前城市的楼盘 并在地图上标注
     */
    private void getDiTuData() {
        try {
            long app_timestamp = System.currentTimeMillis();
            mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
            // Lists the city's floors with coordinates and room counts for the map markers.
            mRequest.add("service", "Classify.HouseFloorList");
            mRequest.add("app_nonce", Params.app_nonce);
            mRequest.add("app_timestamp", app_timestamp + "");
            mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));

            mRequest.add("city_id", Params.CurrentLocationID);

            CallServer.getRequestInstance().add(getActivity(), 1, mRequest, new CustomHttpListener(getActivity(), true, SimpleListM.class, false) {
                @Override
                public void doWork(Object o, String code) {
                    // Appends to ditu_list; this runs only when the list was empty, because
                    // onCheckedChanged checks that first.
                    ditu_list.addAll(((SimpleListM) o).getData());

                    // Removes existing overlays so markers are not drawn twice.
                    mBaiduMap.clear();
                    for (int i = 0; i < ditu_list.size(); i++) {
                        // Each marker is a view inflated from layout_fugai, then turned into a
                        // bitmap icon.
                        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_fugai, null);
                        TextView tv_s = (TextView) view.findViewById(R.id.tv_fugai_text);
                        // The label shows the floor name with its room count, such as a name
                        // followed by "(12套房源)" for 12 rooms.
                        tv_s.setText(ditu_list.get(i).getFloor_name() + "(" + ditu_list.get(i).getTotal_num() + "套房源)");
                        BitmapDescriptor bdA = BitmapDescriptorFactory.fromView(view);

                        // Latitude comes first; the values are parsed as float and widened to
                        // double, so a non-numeric string throws here.
                        LatLng llText = new LatLng(Float.valueOf(ditu_list.get(i).getLat()), Float.valueOf(ditu_list.get(i).getLng()));
                        // Title and z-index are both set to i; the click handler relies on the
                        // z-index to find the entry again.
                        OverlayOptions option = new MarkerOptions().icon(bdA).title(i + "").position(llText);
                        mBaiduMap.addOverlay(option).setZIndex(i);

                    }

                    mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker marker) {
                            // Maps the tapped marker back to its floor: a marker drawn for i = 3
                            // has z-index 3 and reads ditu_list.get(3).
                            SimpleListM.DataBean data = ditu_list.get(marker.getZIndex());

                            // Clears the strip before the new fetch so rooms from the previous
                            // marker do not stay on screen.
                            ditu_house_list.clear();
                            popAdapter.notifyDataSetChanged();
                            // Remembered so the all-link opens the community page for this floor.
                            xiaoQuId = data.getId();
                            getDiTuHouseData(data.getId(), data.getFloor_name());
                            return false;
                        }
                    });
                }

                @Override
                public void onFinally(JSONObject jsonObject, boolean isSucceed, String returnCode, String returnDesc) {
                    super.onFinally(jsonObject, isSucceed, returnCode, returnDesc);


                }
            }, true, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the rooms of one floor into the strip; title is the floor name shown above them. No
     * page is sent, so only what one response returns appears.
     */
    private void getDiTuHouseData(String id, String title) {
        try {
            long app_timestamp = System.currentTimeMillis();
            mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
            mRequest.add("service", "Index.RoomList");
            mRequest.add("app_nonce", Params.app_nonce);
            mRequest.add("app_timestamp", app_timestamp + "");
            mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));

            // The user id comes from AppConfig, empty when none is stored.
            mRequest.add("uid", AppConfig.getInstance().getString("uid", ""));
            mRequest.add("lng", Params.CurrentLng);
            mRequest.add("lat", Params.CurrentLat);
            mRequest.add("city_id", Params.CurrentLocationID);
            mRequest.add("house_floor_id", id);

            CallServer.getRequestInstance().add(getActivity(), 1, mRequest, new CustomHttpListener(getActivity(), true, HouseListM.class, false) {
                @Override
                public void doWork(Object o, String code) {
                    // Appends to the list cleared by the marker click; the adapter is notified in
                    // onFinally.
                    ditu_house_list.addAll(((HouseListM) o).getData());
                }

                @Override
                public void onFinally(JSONObject jsonObject, boolean isSucceed, String returnCode, String returnDesc) {
                    super.onFinally(jsonObject, isSucceed, returnCode, returnDesc);

                    // The strip is shown with the floor name only when rooms came back; otherwise
                    // it stays hidden.
                    if (ditu_house_list.size() > 0) {
                        tv_PopTitle.setText(title);
                        popAdapter.notifyDataSetChanged();
                        ll_Pop.setVisibility(View.VISIBLE);
                    } else {
                        ll_Pop.setVisibility(View.GONE);
                    }
                }
            }, true, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.iv_nav_right, R.id.ll_houseList_near, R.id.ll_houseList_rent, R.id.ll_houseList_select,
            R.id.ll_houseList_sort, R.id.tv_pop_hori_all})
    @Override
    public void onClick(View view) {
        // Handles the search icon, the four filter tabs and the strip's all-link; bound through
        // @OnClick and the listener in initView.
        switch (view.getId()) {
            case R.id.iv_nav_right:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.ll_houseList_near:
                // Highlights the nearby tab and resets the other three.
                tv_Near.setTextColor(getResources().getColor(R.color.colorOrange));
                iv_Near.setImageResource(R.mipmap.sousuo_1_1);

                tv_Rent.setTextColor(getResources().getColor(R.color.colorGrayLight));
                iv_Rent.setImageResource(R.mipmap.sousuo_1);
                tv_Select.setTextColor(getResources().getColor(R.color.colorGrayLight));
                iv_Select.setImageResource(R.mipmap.sousuo_1);
                tv_Sort.setTextColor(getResources().getColor(R.color.colorGrayLight));
                iv_Sort.setImageResource(R.mipmap.sousuo_1);

                pid = "0";
                // First tap fetches the categories and getNearByData's callback opens the popup;
                // later taps reuse the cached list.
                if (pop_near_left.size() == 0) {
                    getNearByData();
                } else {
                    showNearPop();
                }
                break;
            case R.id.ll_houseList_rent:
                tv_Near.setTextColor(getResources().getColor(R.color.colorGrayLight));
                iv_Near.setImageResource(R.mipmap.sousuo_1);

                tv_Rent.setTextColor(getResources().getColor(R.color.colorOrange));
                iv_Rent.setImageResource(R.mipmap.sousuo_1_1);
                tv_Select.setTextColor(getResources().getColor(R.color.colorGrayLight));
                iv_Select.setImageResource(R.mipmap.sousuo_1);
                tv_Sort.setTextColor(getResources().getColor(R.color.colorGrayLight));
                iv_Sort.setImageResource(R.mipmap.sousuo_1);

                showRentPop();
                break;
            case R.id.ll_houseList_select:
                tv_Near.setTextColor(getResources().getColor(R.color.colorGrayLight));
                iv_Near.setImageResource(R.mipmap.sousuo_1);

                tv_Rent.setTextColor(getResources().getColor(R.color.colorGrayLight));
                iv_Rent.setImageResource(R.mipmap.sousuo_1);
                tv_Select.setTextColor(getResources().getColor(R.color.colorOrange));
                iv_Select.setImageResource(R.mipmap.sousuo_1_1);
                tv_Sort.setTextColor(getResources().getColor(R.color.colorGrayLight));
                iv_Sort.setImageResource(R.mipmap.sousuo_1);

                // Same lazy pattern: getStyleData fills the tag lists, then opens the popup
                // itself.
                if (pop_select_list.size() == 0) {
                    getStyleData();
                } else {
                    showSelectPop();
                }
                break;
            case R.id.ll_houseList_sort:
                tv_Near.setTextColor(getResources().getColor(R.color.colorGrayLight));
                iv_Near.setImageResource(R.mipmap.sousuo_1);

                tv_Rent.setTextColor(getResources().getColor(R.color.colorGrayLight));
                iv_Rent.setImageResource(R.mipmap.sousuo_1);
                tv_Select.setTextColor(getResources().getColor(R.color.colorGrayLight));
                iv_Select.setImageResource(R.mipmap.sousuo_1);
                tv_Sort.setTextColor(getResources().getColor(R.color.colorOrange));
                iv_Sort.setImageResource(R.mipmap.sousuo_1_1);

                showSortPop();
                break;
            case R.id.tv_pop_hori_all:
                // Replaces the shared intent, so its title and house_floor_id extras stay on it
                // for the room adapters' later taps.
                intent = new Intent(getActivity(), CommunityHouseActivity.class);
                intent.putExtra("title", tv_PopTitle.getText().toString().trim());
                intent.putExtra("house_floor_id", xiaoQuId);
                startActivity(intent);
                break;
        }
    }

    /**
     * Fetches the select popup's options once and splits them by type into the four Flow lists.
     */
    private void getStyleData() {
        long app_timestamp = System.currentTimeMillis();
        mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
        mRequest.add("service", "Classify.SousuoList");
        mRequest.add("app_nonce", Params.app_nonce);
        mRequest.add("app_timestamp", app_timestamp + "");
        mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));


        CallServer.getRequestInstance().add(getActivity(), 1, mRequest, new CustomHttpListener(getActivity(), true, SelectNearListM.class, false) {
            @Override
            public void doWork(Object o, String code) {
                pop_select_list.addAll(((SelectNearListM) o).getData());

                // Type "1" fills pop_style, "2" pop_rent_type, "3" pop_room_num and "4" pop_tese;
                // entries of other types are skipped.
                for (SelectNearListM.DataBean dataBean : pop_select_list) {
                    if (TextUtils.equals(dataBean.getType(), "1")) {
                        for (SelectNearListM.DataBean.InfoBean infoBean : dataBean.getList()) {
                            pop_style.add(new FlowEntity(infoBean.getId(), infoBean.getLabel_name()));
                        }
                    }

                    if (TextUtils.equals(dataBean.getType(), "2")) {
                        for (SelectNearListM.DataBean.InfoBean infoBean : dataBean.getList()) {
                            pop_rent_type.add(new FlowEntity(infoBean.getId(), infoBean.getLabel_name()));
                        }
                    }
                    if (TextUtils.equals(dataBean.getType(), "3")) {
                        for (SelectNearListM.DataBean.InfoBean infoBean : dataBean.getList()) {
                            pop_room_num.add(new FlowEntity(infoBean.getId(), infoBean.getLabel_name()));
                        }
                    }
                    if (TextUtils.equals(dataBean.getType(), "4")) {
                        for (SelectNearListM.DataBean.InfoBean infoBean : dataBean.getList()) {
                            pop_tese.add(new FlowEntity(infoBean.getId(), infoBean.getLabel_name()));
                        }
                    }
                }
            }

            @Override
            public void onFinally(JSONObject jsonObject, boolean isSucceed, String returnCode, String returnDesc) {
                super.onFinally(jsonObject, isSucceed, returnCode, returnDesc);

                // Opens the popup after the request ends, even if nothing was parsed, in which
                // case the tag groups are empty.
                showSelectPop();
            }
        }, true, true);
    }

    /**
     * 附近 左侧
     */
    private void getNearByData() {
        // Fetches the city's nearby categories for the left side of the near popup.
        long app_timestamp = System.currentTimeMillis();
        mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
        mRequest.add("service", "Classify.SearchList");
        mRequest.add("app_nonce", Params.app_nonce);
        mRequest.add("app_timestamp", app_timestamp + "");
        mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));

        mRequest.add("city_id", Params.CurrentLocationID);


        CallServer.getRequestInstance().add(getActivity(), 1, mRequest, new CustomHttpListener(getActivity(), true, SelectNearListM.class, false) {
            @Override
            public void doWork(Object o, String code) {
                // Cleared before filling so a repeated response does not duplicate categories.
                pop_near_left.clear();
                pop_near_left.addAll(((SelectNearListM) o).getData());
            }

            @Override
            public void onFinally(JSONObject jsonObject, boolean isSucceed, String returnCode, String returnDesc) {
                super.onFinally(jsonObject, isSucceed, returnCode, returnDesc);

                // Opens the popup only when categories came back; an empty result shows a toast
                // instead.
                if (pop_near_left.size() > 0) {
                    showNearPop();
                } else if (pop_near_left.size() == 0) {
                    CommonUtil.showToast(getActivity(), "暂无该筛选条件");
                }
            }
        }, true, true);
    }

    /**
     * Builds a new full-size popup each time, with categories as radio buttons on the left and
     * their entries on the right.
     */
    private void showNearPop() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_pop_near, null);
        // Focusable with a background drawable set, so outside touches can dismiss it.
        nearPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        nearPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        nearPopWindow.setTouchable(true);
        nearPopWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        nearPopWindow.setFocusable(true);
        nearPopWindow.setOutsideTouchable(true);
        nearPopWindow.showAsDropDown(line_houseList, 0, 0);
        nearPopWindow.update();

        RadioGroup left = (RadioGroup) view.findViewById(R.id.rg_pop_near_left);
        RecyclerView right = (RecyclerView) view.findViewById(R.id.rg_pop_near_right);

        // Each new RecyclerView gets the shared rightAdapter, which keeps the entries of the last
        // chosen category.
        right.setLayoutManager(new LinearLayoutManager(getActivity()));
        right.setItemAnimator(new DefaultItemAnimator());
        right.setAdapter(rightAdapter);

        // 根据获取的数据 设置 左侧tab
        for (int i = 0; i < pop_near_left.size(); i++) {
            // Radio buttons are built in code, one per category, 40dp tall with a 20dp left
            // padding and no check mark.
            RadioButton rb_left = new RadioButton(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    CommonUtil.dip2px(getActivity(), 40));
            rb_left.setLayoutParams(params);
            rb_left.setPadding(CommonUtil.dip2px(getActivity(), 20), 0, 0, 0);
            rb_left.setTextAppearance(getActivity(), R.style.Font13_orange_gray);
            rb_left.setGravity(Gravity.CENTER_VERTICAL);
            rb_left.setText(pop_near_left.get(i).getName());
            rb_left.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The id equals the list index, so the group listener's checkedId indexes
            // pop_near_left directly.
            rb_left.setId(i);
            left.addView(rb_left);
        }

        left.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // A category of type "1" applies at once: it clears metro_id, sets nearby to "2"
                // and reloads from page 1.
                if (TextUtils.equals(pop_near_left.get(checkedId).getType(), "1")) {
                    nearPopWindow.dismiss();
                    nearby = "2";
                    metro_id = "";
                    pageNum = 1;
                    mRefresh.setRefreshing(true);
                    houseList.clear();
                    houseAdapter.notifyDataSetChanged();
                    getData();
                } else {
                    // Any other type shows its entries on the right; the choice applies only when
                    // one of them is tapped.
                    pop_near_right.clear();
                    pop_near_right.addAll(pop_near_left.get(checkedId).getList());
                    rightAdapter.notifyDataSetChanged();
                }
            }
        });

        // Selects the second category by default, which runs the group listener above; with one or
        // no category nothing is preselected.
        if (left.getChildCount() > 1) {
            left.getChildAt(1).performClick();
        }
    }

    /**
     * Builds the price popup; the range bar's values only apply when the confirm button is tapped.
     */
    private void showRentPop() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_pop_rent, null);
        rentPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        rentPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        rentPopWindow.setTouchable(true);
        rentPopWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        rentPopWindow.setFocusable(true);
        rentPopWindow.setOutsideTouchable(true);
        rentPopWindow.showAsDropDown(line_houseList, 0, 0);
        rentPopWindow.update();

        rsb2 = (RangeSeekBar) view.findViewById(R.id.rsb_2);
        Button btn_pop_ok = (Button) view.findViewById(R.id.btn_pop_rent_ok);

        // Opening the popup resets both prices, so a dismissal without moving the bar leaves "0"
        // and "0".
        low_price = "0";
        high_price = "0";
        RangeSeekBar.OnRangeChangedListener callback = new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max) {
                switch (view.getId()) {
                    case R.id.rsb_2:
                        // Reads the bar's current range; floats concatenated with "" give strings
                        // such as "500.0".
                        float[] results2 = rsb2.getCurrentRange();
                        low_price = results2[0] + "";
                        // Upper values above 2000 send "0": a range of 500 to 2500 gives low
                        // "500.0", high "0", while 500 to 1800 gives "1800.0".
                        if (results2[1] > 2000) {
                            high_price = "0";
                        } else {
                            high_price = results2[1] + "";
                        }
                        break;
                }
            }
        };
        rsb2.setOnRangeChangedListener(callback);

        btn_pop_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Applies the prices by reloading from page 1.
                rentPopWindow.dismiss();
                houseList.clear();
                houseAdapter.notifyDataSetChanged();
                pageNum = 1;
                getData();
            }
        });
    }

    /**
     * Builds the tag popup from the four cached Flow lists; each group's selection is read only
     * when confirm is tapped.
     */
    private void showSelectPop() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_pop_select, null);
        selectPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        selectPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        selectPopWindow.setTouchable(true);
        selectPopWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        selectPopWindow.setFocusable(true);
        selectPopWindow.setOutsideTouchable(true);
        selectPopWindow.showAsDropDown(line_houseList, 0, 0);
        selectPopWindow.update();

        FlowLayout fl_pop_style = (FlowLayout) view.findViewById(R.id.fl_pop_select_style);
        FlowLayout fl_pop_rent = (FlowLayout) view.findViewById(R.id.fl_pop_select_rent);
        FlowLayout fl_pop_live = (FlowLayout) view.findViewById(R.id.fl_pop_select_live);
        FlowLayout fl_pop_tese = (FlowLayout) view.findViewById(R.id.fl_pop_select_tese);
        Button btn_pop_ok = (Button) view.findViewById(R.id.btn_pop_select_ok);

        // The groups are filled from lists built once in getStyleData, so every opening shows the
        // same options.
        fl_pop_style.setFlowData(pop_style);
        fl_pop_rent.setFlowData(pop_rent_type);
        fl_pop_live.setFlowData(pop_room_num);
        fl_pop_tese.setFlowData(pop_tese);

        btn_pop_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectPopWindow.dismiss();
                // Style allows several tags: their ids are joined with commas, so picks at indexes
                // 0 and 2 with ids "5" and "9" give "5,9".
                if (fl_pop_style.isSelectPosition()) {
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < fl_pop_style.isSelectedIndexs().size(); i++) {
                        if (i == 0) {
                            buffer.append(pop_style.get(fl_pop_style.isSelectedIndexs().get(i)).getFlowId());
                        } else {
                            buffer.append("," + pop_style.get(fl_pop_style.isSelectedIndexs().get(i)).getFlowId());
                        }
                    }
                    room_style = buffer.toString();
                } else {
                    room_style = "";
                }
                if (fl_pop_rent.isSelectPosition()) {
                    // Rent type and room count take one tag each, looked up by the single selected
                    // index.
                    rent_type = pop_rent_type.get(fl_pop_rent.isSelectedIndex()).getFlowId();
                } else {
                    rent_type = "";
                }
                if (fl_pop_live.isSelectPosition()) {
                    room_num = pop_room_num.get(fl_pop_live.isSelectedIndex()).getFlowId();
                } else {
                    room_num = "";
                }
                // Features are joined with commas the same way as style.
                if (fl_pop_tese.isSelectPosition()) {
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < fl_pop_tese.isSelectedIndexs().size(); i++) {
                        if (i == 0) {
                            buffer.append(pop_tese.get(fl_pop_tese.isSelectedIndexs().get(i)).getFlowId());
                        } else {
                            buffer.append("," + pop_tese.get(fl_pop_tese.isSelectedIndexs().get(i)).getFlowId());
                        }
                    }
                    room_tese = buffer.toString();
                } else {
                    room_tese = "";
                }
                // Every confirm reloads from page 1 with the new tag filters.
                houseList.clear();
                houseAdapter.notifyDataSetChanged();
                pageNum = 1;
                getData();
            }
        });
    }

    /**
     * Builds the sort popup; each of its three entries sets order_way and reloads from page 1.
     */
    private void showSortPop() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_pop_sort, null);
        sortPopWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        sortPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        sortPopWindow.setTouchable(true);
        sortPopWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        sortPopWindow.setFocusable(true);
        sortPopWindow.setOutsideTouchable(true);
        sortPopWindow.showAsDropDown(line_houseList, 0, 0);
        sortPopWindow.update();

        TextView tv_pop_tuiJian = (TextView) view.findViewById(R.id.tv_pop_sort_tuiJian);
        TextView tv_pop_priceDown = (TextView) view.findViewById(R.id.tv_pop_sort_priceDown);
        TextView tv_pop_priceUp = (TextView) view.findViewById(R.id.tv_pop_sort_priceUp);

        tv_pop_tuiJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortPopWindow.dismiss();
                // The tuiJian entry sends order_way "1", the default value.
                order_way = "1";
                houseList.clear();
                houseAdapter.notifyDataSetChanged();
                pageNum = 1;
                getData();
            }
        });

        tv_pop_priceDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortPopWindow.dismiss();
                // The priceDown entry sends order_way "2".
                order_way = "2";
                houseList.clear();
                houseAdapter.notifyDataSetChanged();
                pageNum = 1;
                getData();
            }
        });

        tv_pop_priceUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortPopWindow.dismiss();
                // The priceUp entry sends order_way "3".
                order_way = "3";
                houseList.clear();
                houseAdapter.notifyDataSetChanged();
                pageNum = 1;
                getData();
            }
        });
    }

    @Override
    public void onDestroy() {
        // The map view and PoiSearch are released before the fragment itself is destroyed.
        mBaiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mPoiSearch.destroy();
        super.onDestroy();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (getView() != null) {
            // Hides the root view whenever the host marks this fragment's menu invisible, and
            // shows it again when visible.
            getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 右侧显示列表 适配器
     */
    public class RightAdapter extends CommonAdapter<SelectNearListM.DataBean.InfoBean> {
        public RightAdapter(Context context, int layoutId, List<SelectNearListM.DataBean.InfoBean> datas) {
            super(context, layoutId, datas);
        }

        /**
         * Each entry shows its name; tapping it applies that entry's id as metro_id with nearby
         * "2" and reloads from page 1.
         */
        @Override
        protected void convert(ViewHolder holder, final SelectNearListM.DataBean.InfoBean s, int position) {
            holder.setText(R.id.tv_one_text, s.getName());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses the current near popup; the adapter is only attached to the latest
                    // one.
                    nearPopWindow.dismiss();
                    nearby = "2";
                    pageNum = 1;
                    mRefresh.setRefreshing(true);
                    houseList.clear();
                    houseAdapter.notifyDataSetChanged();
                    metro_id = s.getId();
                    getData();
                }
            });
        }
    }

    /**
     * 列表适配器
     */
    public class HouseAdapter extends CommonAdapter<HouseListM.DataBean> {
        public HouseAdapter(Context context, int layoutId, List<HouseListM.DataBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final HouseListM.DataBean infoBean, int position) {
            // Binds one room row; the tag image is always hidden, and up to three labels are
            // shown.
            holder.setVisible(R.id.iv_house_lv_tag, false);
            holder.setText(R.id.tv_house_lv_title, infoBean.getRoom_title());
            holder.setText(R.id.tv_house_lv_distance, infoBean.getDistance());
            holder.setText(R.id.tv_house_lv_price, infoBean.getRent_price());
            holder.setText(R.id.tv_house_lv_attr, infoBean.getRoom_facing() + "  " + infoBean.getRoom_area()
                    + "  " + infoBean.getRoom_floor_num());
            holder.setText(R.id.tv_house_lv_price, infoBean.getRent_price());
            //租房 标签修改
            holder.setText(R.id.tv_house_lv_tag1, infoBean.getRent_price());

            // Copies the room's labels into a local list; its size picks which tag views are
            // shown.
            ArrayList<HouseListM.DataBean.Lable> label = new ArrayList<>();
            label.addAll(infoBean.getRoom_label());
            // Zero labels hide the whole tag row; one or two show that many tags and hide the
            // rest.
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
                // Three or more labels show only the first three.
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

            // Loads the room picture with Glide, showing notpic2 while loading and on failure.
            Glide.with(mContext)
                    .load(infoBean.getRoom_logo())
                    .placeholder(R.mipmap.notpic2)
                    .error(R.mipmap.notpic2)
                    .into((ImageView) holder.getView(R.id.iv_house_lv_pic));

            // Opens the detail screen through the shared intent, with RoomID set to this room's
            // id.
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

    /**
     * 地图 横向列表适配器
     */
    public class PopAdapter extends CommonAdapter<HouseListM.DataBean> {
        public PopAdapter(Context context, int layoutId, List<HouseListM.DataBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final HouseListM.DataBean infoBean, int position) {
            // Sizes each strip card to a third of the screen width, so three fit across.
            LinearLayout ll_house = (LinearLayout) holder.getView(R.id.ll_item_house);
            ImageView iv_house = (ImageView) holder.getView(R.id.iv_house_gv_pic);
            // For a 1080 px wide screen the card is 360 px wide and its image 360 * 5 / 8 = 225 px
            // tall.
            int width = CommonUtil.getScreenWidth(mContext) / 3;
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            ll_house.setPadding(CommonUtil.dip2px(mContext, 5), CommonUtil.dip2px(mContext, 0),
                    CommonUtil.dip2px(mContext, 5), CommonUtil.dip2px(mContext, 10));
            ll_house.setLayoutParams(params);
            iv_house.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, width * 5 / 8));

            // The strip shows only the price line and attributes; the title, distance and other
            // price views are hidden.
            holder.setVisible(R.id.ll_house_gv_price, false);
            holder.setVisible(R.id.tv_house_gv_title, false);
            holder.setVisible(R.id.tv_house_gv_distance, false);
            holder.setVisible(R.id.tv_house_gv_price1, true);

            // The price reads as "￥" plus the rent price plus "/月".
            holder.setText(R.id.tv_house_gv_price1, "￥" + infoBean.getRent_price() + "/月");
            holder.setText(R.id.tv_house_gv_attr, infoBean.getRoom_facing() + "  " + infoBean.getRoom_area()
                    + "  " + infoBean.getRoom_floor_num());

            Glide.with(mContext)
                    .load(infoBean.getRoom_logo())
                    .placeholder(R.mipmap.notpic3)
                    .error(R.mipmap.notpic3)
                    .into((ImageView) holder.getView(R.id.iv_house_gv_pic));

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen the same way as the list rows, through the shared
                    // intent.
                    intent.setClass(mContext, HouseDetailActivity.class);
                    intent.putExtra("RoomID", infoBean.getId());
                    startActivity(intent);
                }
            });
        }
    }
}
