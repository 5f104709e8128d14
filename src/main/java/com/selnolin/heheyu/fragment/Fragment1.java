/*
 * Builds a home screen that fetches five API responses in a fixed order. It uses them to fill two
 * image carousels, an eight-slot icon row, a featured listing card and a two-column listing grid,
 * and it may offer an app update. getData queues five signed requests on one single-thread
 * executor, and each task appends one string to jsonList. The last task copies the list and hands
 * it to ShowData on the UI thread, which decides what to parse by each entry's position. Clicks on
 * carousel pages, the featured card, grid items and the search field open listing, detail or
 * browser screens. Choosing a city comes back through onActivityResult, which stores the city in
 * Params and fetches again.
 */
package com.selnolin.heheyu.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.flyco.dialog.widget.base.BaseDialog;
import com.google.gson.Gson;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.selnolin.heheyu.R;
import com.selnolin.heheyu.activity.HouseDetailActivity;
import com.selnolin.heheyu.activity.HouseListActivity;
import com.selnolin.heheyu.activity.SelectCityActivity;
import com.selnolin.heheyu.model.ColumnM;
import com.selnolin.heheyu.model.GuangGaoPicM;
import com.selnolin.heheyu.model.RecommendM;
import com.selnolin.heheyu.share.MyIP;
import com.selnolin.heheyu.share.Params;
import com.selnolin.heheyu.utils.CommonUtil;
import com.selnolin.heheyu.utils.MD5Utils;
import com.selnolin.heheyu.view.MyRecyclerView;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.Response;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for three views. The city label and the featured card are wired
 * in initViews, and the "more" label is wired by the OnClick annotation on onClick.
 */
public class Fragment1 extends Fragment implements View.OnClickListener {
    /**
     * ButterKnife fills these fields in onCreateView, so they are null until the view has been
     * created.
     */
    @BindView(R.id.et_fragment1_search)
    EditText et_Search;
    @BindView(R.id.iv_fragment1_banner)
    RollPagerView iv_Banner;
    @BindView(R.id.rp_fragment1_ad)
    RollPagerView rp_Ad;
    /**
     * Slots 1 to 8 each pair an icon, a caption and a container. ShowData fills slot n from the
     * column entry whose type is n.
     */
    @BindView(R.id.iv_fragment1_1)
    ImageView iv_1;
    @BindView(R.id.tv_fragment1_1)
    TextView tv_1;
    @BindView(R.id.ll_fragment1_1)
    LinearLayout ll_1;

    @BindView(R.id.iv_fragment1_2)
    ImageView iv_2;
    @BindView(R.id.tv_fragment1_2)
    TextView tv_2;
    @BindView(R.id.ll_fragment1_2)
    LinearLayout ll_2;

    @BindView(R.id.iv_fragment1_3)
    ImageView iv_3;
    @BindView(R.id.tv_fragment1_3)
    TextView tv_3;
    @BindView(R.id.ll_fragment1_3)
    LinearLayout ll_3;

    @BindView(R.id.iv_fragment1_4)
    ImageView iv_4;
    @BindView(R.id.tv_fragment1_4)
    TextView tv_4;
    @BindView(R.id.ll_fragment1_4)
    LinearLayout ll_4;

    @BindView(R.id.iv_fragment1_5)
    ImageView iv_5;
    @BindView(R.id.tv_fragment1_5)
    TextView tv_5;
    @BindView(R.id.ll_fragment1_5)
    LinearLayout ll_5;

    @BindView(R.id.iv_fragment1_6)
    ImageView iv_6;
    @BindView(R.id.tv_fragment1_6)
    TextView tv_6;
    @BindView(R.id.ll_fragment1_6)
    LinearLayout ll_6;

    @BindView(R.id.iv_fragment1_7)
    ImageView iv_7;
    @BindView(R.id.tv_fragment1_7)
    TextView tv_7;
    @BindView(R.id.ll_fragment1_7)
    LinearLayout ll_7;

    @BindView(R.id.iv_fragment1_8)
    ImageView iv_8;
    @BindView(R.id.tv_fragment1_8)
    TextView tv_8;
    @BindView(R.id.ll_fragment1_8)
    LinearLayout ll_8;

    /**
     * Shows Params.CurrentLocation. Tapping it opens city selection, whose answer returns with
     * request code 1.
     */
    @BindView(R.id.tv_fragment1_city)
    TextView tv_City;

    /**
     * Featured card for the first recommended listing. Up to three of that listing's labels go
     * into the tag views below.
     */
    @BindView(R.id.ll_fragment1_top)
    LinearLayout ll_Top;
    @BindView(R.id.iv_fragment1_pic)
    ImageView iv_Pic;
    @BindView(R.id.tv_fragment1_title)
    TextView tv_Title;
    @BindView(R.id.tv_fragment1_attr)
    TextView tv_Attr;
    @BindView(R.id.tv_fragment1_price)
    TextView tv_Price;
    @BindView(R.id.tv_fragment1_distance)
    TextView tv_Distance;
    @BindView(R.id.tv_fragment1_tag1)
    TextView tv_Tag1;
    @BindView(R.id.tv_fragment1_tag2)
    TextView tv_Tag2;
    @BindView(R.id.tv_fragment1_tag3)
    TextView tv_Tag3;

    /**
     * Two-column grid of the recommended listings, excluding the first one whenever there are at
     * least two.
     */
    @BindView(R.id.lv_fragment1)
    MyRecyclerView lv_house;

    /**
     * Shared by the search action, the featured-card click and grid-item clicks. The card and item
     * clicks replace it with a new Intent, while search reuses whichever instance is current at
     * that moment.
     */
    private Intent intent = new Intent();

    /**
     * Signing timestamp, set by the first and fifth queued tasks. Tasks two to four run between
     * them and read it, so the first four requests carry the same value.
     */
    private long app_timestamp;
    /**
     * Created in onViewCreated and shut down in onDestroyView, so getData can queue work only
     * between those two calls.
     */
    private ExecutorService executor;
    /**
     * Written only on the executor thread. Position n holds the response of the n-th queued task,
     * or an empty string when that request did not succeed.
     */
    private List<String> jsonList = new ArrayList<>();
    /**
     * Each queued task reassigns this before building its parameters.
     */
    public Request<String> mRequest;
    private GuangGaoPicM GuangGaoPicData;
    private GuangGaoPicM AdPicData;
    private ColumnM mColumnM;
    private RecommendM mRecommendM;
    /**
     * Carousel data for the type 1 picture request (index 0). The banner adapter ends up holding
     * this same list object.
     */
    private ArrayList<GuangGaoPicM.DataBean> bannerList = new ArrayList<>();
    /**
     * Carousel data for the type 2 picture request (index 1), shared with the ad adapter in the
     * same way as bannerList.
     */
    private ArrayList<GuangGaoPicM.DataBean> AdList = new ArrayList<>();
    /**
     * Backs houseAdapter directly, so ShowData changes this list and then calls
     * notifyDataSetChanged.
     */
    private List<RecommendM.DataBean> houseList = new ArrayList<>();
    private HouseAdapter houseAdapter;

    private LoopAdapter mLoopAdapter;
    private LoopAdapter mBannerAdapter;

    /**
     * Static factory returning a fresh fragment with no arguments.
     */
    public static Fragment1 instantiation() {
        return new Fragment1();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment1, container, false);
        // Binds every BindView field and the OnClick method to views inside the inflated layout.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One worker thread runs the queued tasks one at a time in submission order. This is what
        // keeps the positions in jsonList matched to the index checks in ShowData.
        executor = Executors.newSingleThreadExecutor();
        initViews();
    }

    private void initViews() {
        // The ad carousel starts with an empty adapter and shows nothing until ShowData passes it
        // pictures.
        rp_Ad.setAdapter(mLoopAdapter = new LoopAdapter(rp_Ad));
        rp_Ad.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The size check avoids reading an empty list. AdList and the adapter share one
                // list after the first load, so a page position indexes the same entry.
                if (AdList.size() > 0) {
                    // Redirect types are matched exactly: "jump" opens the listing screen,
                    // "details" opens one room with redirect as RoomID, and "url" hands redirect
                    // to a browser. Any other type does nothing.
                    if (TextUtils.equals("jump", AdList.get(position).getRedirect_type())) {
                        startActivity(new Intent(getActivity(), HouseListActivity.class));
                    }

                    if (TextUtils.equals("details", AdList.get(position).getRedirect_type())) {
                        Intent intent = new Intent(getActivity(), HouseDetailActivity.class);
                        intent.putExtra("RoomID", AdList.get(position).getRedirect());
                        startActivity(intent);
                    }

                    if (TextUtils.equals("url", AdList.get(position).getRedirect_type())) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AdList.get(position).getRedirect()));
                        startActivity(intent);
                    }
                }
            }
        });

        // Same setup and redirect handling as the ad carousel, but driven by bannerList.
        iv_Banner.setAdapter(mBannerAdapter = new LoopAdapter(iv_Banner));
        iv_Banner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (bannerList.size() > 0) {
                    if (TextUtils.equals("jump", bannerList.get(position).getRedirect_type())) {
                        startActivity(new Intent(getActivity(), HouseListActivity.class));
                    }

                    if (TextUtils.equals("details", bannerList.get(position).getRedirect_type())) {
                        Intent intent = new Intent(getActivity(), HouseDetailActivity.class);
                        intent.putExtra("RoomID", bannerList.get(position).getRedirect());
                        startActivity(intent);
                    }

                    if (TextUtils.equals("url", bannerList.get(position).getRedirect_type())) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerList.get(position).getRedirect()));
                        startActivity(intent);
                    }
                }
            }
        });

        // These two views go through this fragment's onClick. The "more" label is bound separately
        // by the annotation.
        ll_Top.setOnClickListener(this);
        tv_City.setOnClickListener(this);

        // Two columns per row.
        lv_house.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        lv_house.setItemAnimator(new DefaultItemAnimator());

        // The adapter keeps the houseList reference, so no new adapter is needed when the data
        // changes.
        houseAdapter = new HouseAdapter(getActivity(), R.layout.item_house_gv, houseList);
        lv_house.setAdapter(houseAdapter);

        et_Search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. Returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard before leaving the screen or showing the toast.
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }

                    // The emptiness check runs on the untrimmed text, so input made only of spaces
                    // passes it and is sent as an empty keyword after trimming.
                    if (!TextUtils.isEmpty(et_Search.getText().toString())) {
                        intent.setClass(getActivity(), HouseListActivity.class);
                        intent.putExtra("keyword", et_Search.getText().toString().trim());
                        startActivity(intent);
                    } else {
                        CommonUtil.showToast(getActivity(), "请输入您要搜索的内容");
                    }
                    // True marks the search action as consumed.
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * The annotation adds the "more" label as a third view routed here, alongside the two set in
     * initViews.
     */
    @OnClick(R.id.tv_fragment1_more)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_fragment1_city:
                // Request code 1 is the one onActivityResult checks before applying the chosen
                // city.
                startActivityForResult(new Intent(getActivity(), SelectCityActivity.class), 1);
                break;

            case R.id.ll_fragment1_top:
                intent = new Intent(getActivity(), HouseDetailActivity.class);
                // Reads the first recommended item. This relies on ShowData having already set
                // mRecommendM from a response with at least one item.
                intent.putExtra("RoomID", mRecommendM.getData().get(0).getId());
                startActivity(intent);
                break;
            case R.id.tv_fragment1_more:
                startActivity(new Intent(getActivity(), HouseListActivity.class));
                break;
        }
    }

    /**
     * Refreshes the whole screen. Within this class only onActivityResult calls it; onViewCreated
     * does not, so the first load has to be triggered by a caller.
     */
    public void getData() {
        // The city label is updated even when no request is sent.
        tv_City.setText(Params.CurrentLocation);
        // A result of 0 from isNetworkAvailable stops here with a toast, and no requests are
        // queued.
        if (CommonUtil.isNetworkAvailable(getActivity()) == 0) {
            CommonUtil.showToast(getActivity(), "当前无网络连接，请检查网络设置");
        } else {

            try {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing happens inside the first task, on the worker thread, so an
                        // earlier batch still queued finishes its appends before this batch starts
                        // over.
                        jsonList.clear();
                        // Sets the timestamp once for the first four requests.
                        app_timestamp = System.currentTimeMillis();
                        mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
                        mRequest.add("service", "GuangGao.GetPic");
                        mRequest.add("app_nonce", Params.app_nonce);
                        mRequest.add("app_timestamp", app_timestamp + "");
                        // The signature is the MD5 of nonce, timestamp and token joined in that
                        // order, and the server receives all three alongside it.
                        mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
                        // Type 1 lands at index 0 and feeds the top banner. The type 2 request
                        // queued next lands at index 1 and feeds the ad carousel.
                        mRequest.add("type", 1);
                        mRequest.add("city_id", Params.CurrentLocationID);
                        // getJson blocks this worker thread until the response arrives, then the
                        // result is appended at the next position.
                        jsonList.add(getJson(mRequest));
                    }
                });

                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
                        mRequest.add("service", "GuangGao.GetPic");
                        mRequest.add("app_nonce", Params.app_nonce);
                        mRequest.add("app_timestamp", app_timestamp + "");
                        mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
                        mRequest.add("type", 2);
                        mRequest.add("city_id", Params.CurrentLocationID);
                        jsonList.add(getJson(mRequest));
                    }
                });

                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
                        // Index 2: column entries for the eight icon slots.
                        mRequest.add("service", "Index.Column");
                        mRequest.add("app_nonce", Params.app_nonce);
                        mRequest.add("app_timestamp", app_timestamp + "");
                        mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
                        jsonList.add(getJson(mRequest));
                    }
                });

                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
                        // Index 3: latest version details used for the update prompt.
                        mRequest.add("service", "Classify.CheckVersion");
                        mRequest.add("app_nonce", Params.app_nonce);
                        mRequest.add("app_timestamp", app_timestamp + "");
                        mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
                        jsonList.add(getJson(mRequest));
                    }
                });

                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // A fresh timestamp and signature are used for the last request, which
                        // runs after the first four have finished.
                        app_timestamp = System.currentTimeMillis();
                        mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
                        mRequest.add("service", "Index.Recommend");
                        mRequest.add("app_nonce", Params.app_nonce);
                        mRequest.add("app_timestamp", app_timestamp + "");
                        mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
                        mRequest.add("lat", Params.CurrentLat);
                        mRequest.add("lng", Params.CurrentLng);
                        mRequest.add("city_id", Params.CurrentLocationID);
                        // Asks for the first page. The empty num leaves the page size to the
                        // server.
                        mRequest.add("page", 1);
                        mRequest.add("num", "");
                        jsonList.add(getJson(mRequest));
                        // The copy is the list handed to the UI thread, so it is not affected when
                        // the next batch clears jsonList.
                        final List<String> results = new ArrayList<>(jsonList);

                        // After the fragment detaches there is no activity to post to, and the
                        // results are dropped.
                        final Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The view can be torn down between posting and running, so
                                // results are applied only while the fragment is still added.
                                if (isAdded()) {
                                    ShowData(results);
                                }
                            }
                        });

                    }
                });


            } catch (Exception e) {
                // Once onDestroyView has shut the executor down, execute throws
                // RejectedExecutionException, and that exception is caught here.
                e.printStackTrace();
            }

        }
    }

    /**
     * 同步方式直接返回结果数据
     */
    private String getJson(Request<String> request) {
        // Runs on the executor thread and blocks there until NoHttp completes the request.
        String json = "";
        try { // 这里可以自己解析请求结果字符串
            Response<String> response = NoHttp.startRequestSync(request);
            // When the request does not succeed, the empty string is returned. ShowData skips
            // empty entries, but the entry still holds its position.
            if (response.isSucceed()) {
                // Parsing and re-serialising checks that the body is a JSON object. The stored
                // string is JSONObject's own rendering of it, not the raw body.
                JSONObject object = new JSONObject(response.get());
                json = object.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 展示数据
     */
    private void ShowData(List<String> jsonList) {
        // The position i says what each entry is: 0 banner, 1 ad, 2 columns, 3 version, 4
        // recommendations. Reordering the tasks in getData changes what each index holds.
        for (int i = 0; i < jsonList.size(); i++) {
            try {
                String result = jsonList.get(i);
                // Empty entries from failed requests are skipped without changing the meaning of
                // the later positions.
                if (!TextUtils.isEmpty(result)) {
                    // Parsing every non-empty entry catches malformed JSON before Gson sees it.
                    // Only index 3 reads fields from obj.
                    JSONObject obj = new JSONObject(result);
                    // Index 0 is the type 1 picture response, shown in the top banner.
                    if (i == 0) {
                        Gson gson = new Gson();
                        Log.e("TAG", "ShowData: i====0" + result);
                        GuangGaoPicData = gson.fromJson(result, GuangGaoPicM.class);
                        bannerList.clear();
                        // Replaces the contents in place rather than swapping the list, so the
                        // adapter, which shares this list object, sees the new items.
                        bannerList.addAll(GuangGaoPicData.getData());

                        // setImgs stores the list reference and refreshes the pager. An empty
                        // response skips it, and the adapter keeps the now-cleared shared list
                        // without being told to refresh.
                        if (bannerList.size() > 0) {
                            mBannerAdapter.setImgs(bannerList);
                        }
                        // Autoplay and coloured dots appear only with two or more pictures. With
                        // zero or one picture the dots use transparent colours and the pager is
                        // paused.
                        if (bannerList.size() > 1) {
                            iv_Banner.resume();
                            iv_Banner.setHintView(new ColorPointHintView(getActivity(), getResources().getColor(R.color.colorYellowLight), getResources().getColor(R.color.colorWhite)));
                        } else {
                            iv_Banner.setHintView(new ColorPointHintView(getActivity(), getResources().getColor(R.color.transparent1), getResources().getColor(R.color.transparent1)));
                            iv_Banner.pause();
                        }
                    }
                    // Index 1 feeds the ad carousel with the same rules as the banner.
                    if (i == 1) {
                        Gson gson = new Gson();
                        Log.e("TAG", "ShowData: i====1" + result);
                        AdPicData = gson.fromJson(result, GuangGaoPicM.class);
                        AdList.clear();
                        AdList.addAll(AdPicData.getData());
                        if (AdList.size() > 0) {
                            mLoopAdapter.setImgs(AdList);
                        }
                        if (AdList.size() > 1) {
                            rp_Ad.setHintView(new ColorPointHintView(getActivity(), getResources().getColor(R.color.colorYellowLight), getResources().getColor(R.color.colorWhite)));
                            rp_Ad.resume();
                        } else {
                            rp_Ad.setHintView(new ColorPointHintView(getActivity(), getResources().getColor(R.color.transparent1), getResources().getColor(R.color.transparent1)));
                            rp_Ad.pause();
                        }
                    }
                    // Index 2 fills the eight icon slots from column entries.
                    if (i == 2) {
                        Log.e("TAG", "ShowData: i====2" + result);
                        Gson gson = new Gson();
                        mColumnM = gson.fromJson(result, ColumnM.class);
                        List<ColumnM.DataBean> columnList = mColumnM.getData();
                        for (int m = 0; m < columnList.size(); m++) {
                            ColumnM.DataBean columninfo = columnList.get(m);
                            // The type string is parsed as an integer to pick a slot. Types
                            // outside 1 to 8 are ignored, and a later entry with the same type
                            // overwrites an earlier one.
                            switch (Integer.valueOf(columninfo.getType())) {
                                case 1:
                                    // Each slot falls back to its own bundled icon when the logo
                                    // fails to load.
                                    Glide.with(getActivity())
                                            .load(columninfo.getLogo())
                                            .error(R.mipmap.tubiao_1)
                                            .dontAnimate()
                                            .thumbnail(0.1f)
                                            .into(iv_1);
                                    tv_1.setText(columninfo.getName());
                                    break;
                                case 2:
                                    Glide.with(getActivity())
                                            .load(columninfo.getLogo())
                                            .error(R.mipmap.tubiao_2)
                                            .dontAnimate()
                                            .thumbnail(0.1f)
                                            .into(iv_2);
                                    tv_2.setText(columninfo.getName());
                                    break;
                                case 3:
                                    Glide.with(getActivity())
                                            .load(columninfo.getLogo())
                                            .error(R.mipmap.tubiao_3)
                                            .dontAnimate()
                                            .thumbnail(0.1f)
                                            .into(iv_3);
                                    tv_3.setText(columninfo.getName());
                                    break;
                                case 4:
                                    Glide.with(getActivity())
                                            .load(columninfo.getLogo())
                                            .error(R.mipmap.tubiao_4)
                                            .dontAnimate()
                                            .thumbnail(0.1f)
                                            .into(iv_4);
                                    tv_4.setText(columninfo.getName());
                                    break;
                                case 5:
                                    Glide.with(getActivity())
                                            .load(columninfo.getLogo())
                                            .error(R.mipmap.tubiao_5)
                                            .dontAnimate()
                                            .thumbnail(0.1f)
                                            .into(iv_5);
                                    tv_5.setText(columninfo.getName());
                                    break;
                                case 6:
                                    Glide.with(getActivity())
                                            .load(columninfo.getLogo())
                                            .error(R.mipmap.tubiao_6)
                                            .dontAnimate()
                                            .thumbnail(0.1f)
                                            .into(iv_6);
                                    tv_6.setText(columninfo.getName());
                                    break;
                                case 7:
                                    Glide.with(getActivity())
                                            .load(columninfo.getLogo())
                                            .error(R.mipmap.tubiao_7)
                                            .dontAnimate()
                                            .thumbnail(0.1f)
                                            .into(iv_7);
                                    tv_7.setText(columninfo.getName());
                                    break;
                                case 8:
                                    Glide.with(getActivity())
                                            .load(columninfo.getLogo())
                                            .error(R.mipmap.tubiao_8)
                                            .dontAnimate()
                                            .thumbnail(0.1f)
                                            .into(iv_8);
                                    tv_8.setText(columninfo.getName());
                                    break;
                            }
                        }
                    }
                    if (i == 3) {
                        Log.e("TAG", "ShowData: i====3" + result);
                        // The version data is read only when msgcode equals "0".
                        if (TextUtils.equals(obj.getString("msgcode"), "0")) {
                            final String version_name = obj.getJSONObject("data").getString("version_number");           //版本名
                            final String file_size = obj.getJSONObject("data").getString("file_size");           //版本大小
                            final String version_url = obj.getJSONObject("data").getString("version_url");           //版本url
                            final String content = obj.getJSONObject("data").getString("content");           //版本描述
                            // The dialog opens only when CommonUtil.checkVersion accepts the
                            // installed version paired with the server's version_number.
                            if (CommonUtil.checkVersion(CommonUtil.getVersion(getActivity()), version_name)) {
                                showUpdateDialog(version_name, file_size, content, version_url);
                            }
                        }
                    }
                    // Index 4: recommended listings for the featured card and the grid.
                    if (i == 4) {
                        Gson gson = new Gson();
                        Log.e("TAG", "ShowData: i====4" + result);
                        mRecommendM = gson.fromJson(result, RecommendM.class);
                        houseList.clear();
                        houseList.addAll(mRecommendM.getData());
                        // With no listings the card is hidden. Otherwise it shows the first
                        // listing.
                        if (mRecommendM.getData().size() > 0) {
                            ll_Top.setVisibility(View.VISIBLE);

                            RecommendM.DataBean recommendinfo = mRecommendM.getData().get(0);
                            Glide.with(getActivity())
                                    .load(recommendinfo.getRoom_logo_small())
                                    .placeholder(R.mipmap.not_pic1)
                                    .error(R.mipmap.not_pic1)
                                    .centerCrop()
                                    .thumbnail(0.9f)
                                    .into(iv_Pic);
                            tv_Price.setText(recommendinfo.getRent_price());
                            tv_Title.setText(recommendinfo.getRoom_title());
                            // The card joins facing, area and floor with two spaces between each,
                            // while the grid shows only facing and area.
                            tv_Attr.setText(recommendinfo.getRoom_facing() + "  " + recommendinfo.getRoom_area() + "  " + recommendinfo.getRoom_floor_num());
                            tv_Distance.setText(recommendinfo.getDistance() + "公里");

                            List<RecommendM.DataBean.RoomLabelBean> RoomLabelList = recommendinfo.getRoom_label();

                            // Each tag view is shown only when the label list reaches its
                            // position. For example, two labels show Tag1 and Tag2 and hide Tag3.
                            if (RoomLabelList.size() > 0) {
                                tv_Tag1.setVisibility(View.VISIBLE);
                                tv_Tag1.setText(RoomLabelList.get(0).getLabel_name());
                            } else {
                                tv_Tag1.setVisibility(View.GONE);
                            }
                            if (RoomLabelList.size() > 1) {
                                tv_Tag2.setVisibility(View.VISIBLE);
                                tv_Tag2.setText(RoomLabelList.get(1).getLabel_name());
                            } else {
                                tv_Tag2.setVisibility(View.GONE);
                            }
                            if (RoomLabelList.size() > 2) {
                                tv_Tag3.setVisibility(View.VISIBLE);
                                tv_Tag3.setText(RoomLabelList.get(2).getLabel_name());
                            } else {
                                tv_Tag3.setVisibility(View.GONE);
                            }

                        } else {
                            ll_Top.setVisibility(View.GONE);
                        }

                        // The grid drops the featured listing only when others exist. For example,
                        // 5 listings give the card item 0 and a grid of 4, while 1 listing appears
                        // in both the card and the grid.
                        if (mRecommendM.getData().size() > 1) {
                            houseList.remove(0);
                        }
                        // A single full refresh covers both the clear/addAll and the removal.
                        houseAdapter.notifyDataSetChanged();

                    }


                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新版本
     */
    private void showUpdateDialog(final String NewVersion, final String Size, final String description, final String updateUrl) {
        // Builds an update prompt at 80% of the screen width that neither the back key nor an
        // outside tap can dismiss. The only way out is the button.
        final BaseDialog dialog = new BaseDialog(getActivity(), true) {

            @Override
            public View onCreateView() {
                widthScale(0.8f);
                setCancelable(false);
                setCanceledOnTouchOutside(false);
                return View.inflate(getActivity(), R.layout.dialog_update_layout, null);
            }

            @Override
            public void setUiBeforShow() {
                TextView tv_version = (TextView) findViewById(R.id.tv_update_version);
                TextView tv_size = (TextView) findViewById(R.id.tv_update_size);
                TextView tv_content = (TextView) findViewById(R.id.tv_update_content);
                Button btn = (Button) findViewById(R.id.btn_update);

                // The size is shown with an "M" appended to the server's file_size value.
                tv_version.setText("最新版本 : " + NewVersion);
                tv_size.setText("新版本大小 : " + Size + "M");
                tv_content.setText("更新内容 :\n" + description);

                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses the dialog, then hands the download URL to whatever app
                        // handles ACTION_VIEW.
                        dismiss();
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl)));
                    }
                });
            }
        };
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the city picker's request code 1 with RESULT_OK is handled. A cancelled picker
        // leaves the current city as it is.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // The global Params values are what getData reads for the city label and the city_id
            // and coordinates it sends.
            Params.CurrentLocationID = data.getStringExtra("cityId");
            Params.CurrentLocation = data.getStringExtra("city");
            tv_City.setText(Params.CurrentLocation);
            // Reloads every section for the new city with a fresh batch of five requests.
            getData();
        }
    }

    @Override
    public void onDestroyView() {
        // Stops accepting new tasks. A task already running still posts its results, and the
        // isAdded check drops them.
        executor.shutdown();
        super.onDestroyView();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Hides the root view when the fragment is not menu-visible. The null check covers calls
        // made before the view exists.
        if (this.getView() != null)
            this.getView().setVisibility(menuVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Binds each recommended listing into a grid cell and opens its detail screen on tap.
     */
    public class HouseAdapter extends CommonAdapter<RecommendM.DataBean> {
        public HouseAdapter(Context context, int layoutId, List<RecommendM.DataBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final RecommendM.DataBean s, int position) {
            ImageView iv_house_gv_pic = holder.getView(R.id.iv_house_gv_pic);
            TextView tv_house_gv_price = holder.getView(R.id.tv_house_gv_price);
            TextView tv_house_gv_title = holder.getView(R.id.tv_house_gv_title);
            TextView tv_house_gv_attr = holder.getView(R.id.tv_house_gv_attr);
            TextView tv_house_gv_distance = holder.getView(R.id.tv_house_gv_distance);
            // Uses the same small room picture and placeholder as the featured card.
            Glide.with(getActivity())
                    .load(s.getRoom_logo_small())
                    .placeholder(R.mipmap.not_pic1)
                    .error(R.mipmap.not_pic1)
                    .centerCrop()
                    .thumbnail(0.9f)
                    .into(iv_house_gv_pic);
            tv_house_gv_price.setText(s.getRent_price());
            tv_house_gv_title.setText(s.getRoom_title());
            tv_house_gv_attr.setText(s.getRoom_facing() + "  " + s.getRoom_area());
            tv_house_gv_distance.setText(s.getDistance() + "公里");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Replaces the fragment's shared intent with one carrying this item's id as
                    // RoomID.
                    intent = new Intent(mContext, HouseDetailActivity.class);
                    intent.putExtra("RoomID", s.getId());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Carousel adapter whose page count is the size of whichever list setImgs last stored. It
     * starts empty, so no pages appear before the first load.
     */
    private class LoopAdapter extends LoopPagerAdapter {
        private List<GuangGaoPicM.DataBean> mBannerList = new ArrayList<>();

        LoopAdapter(RollPagerView viewPager) {
            super(viewPager);
        }

        void setImgs(List<GuangGaoPicM.DataBean> imgs) {
            // Keeps the caller's list object itself. ShowData later clears and refills that list
            // in place through bannerList or AdList.
            mBannerList = imgs;
            notifyDataSetChanged();
        }

        @Override
        public View getView(ViewGroup container, int position) {
            // Builds a new full-size ImageView for each page, stretching the picture to fill it
            // and showing a bundled placeholder while loading or on error.
            ImageView view = new ImageView(container.getContext());
            view.setScaleType(ImageView.ScaleType.FIT_XY);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Glide.with(getActivity())
                    .load(mBannerList.get(position).getLogo())
                    .placeholder(R.mipmap.notpic1)
                    .error(R.mipmap.notpic1)
                    .thumbnail(0.9f)
                    .into(view);
            return view;
        }

        @Override
        public int getRealCount() {
            // The real count of pictures, reported separately from the pages the loop pager shows.
            return mBannerList.size();
        }
    }

}
