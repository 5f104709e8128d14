/*
 * Shows the detail screen for one room, identified by the RoomID intent extra. Each time the
 * screen starts it runs two blocking requests, one after the other, on a single-thread executor:
 * room info first, then the payment-cycle list, with the JSON collected in jsonList. The second
 * task passes a copy of that list to ShowData on the UI thread. ShowData fills the text views, the
 * banner pager and five RecyclerView adapters, all set up earlier in init_title. Back, share, map
 * and community clicks work for anyone, but collect, reserve and sign send logged-out users to a
 * login screen first.
 */
package com.selnolin.heheyu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.flyco.animation.BounceEnter.BounceTopEnter;
import com.flyco.animation.SlideEnter.SlideBottomEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.dialog.widget.base.BaseDialog;
import com.google.gson.Gson;
import com.selnolin.heheyu.R;
import com.selnolin.heheyu.adapter.LunBoAdapter2;
import com.selnolin.heheyu.base.BaseActivity;
import com.selnolin.heheyu.config.AppConfig;
import com.selnolin.heheyu.model.PaymentM;
import com.selnolin.heheyu.model.RoomDetailM;
import com.selnolin.heheyu.model.SmetaBean;
import com.selnolin.heheyu.nohttp.CallServer;
import com.selnolin.heheyu.nohttp.CustomHttpListener;
import com.selnolin.heheyu.share.MyIP;
import com.selnolin.heheyu.share.Params;
import com.selnolin.heheyu.utils.CommonUtil;
import com.selnolin.heheyu.utils.MD5Utils;
import com.selnolin.heheyu.view.AutoScrollViewPager;
import com.selnolin.heheyu.view.MyRecyclerView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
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

public class HouseDetailActivity extends BaseActivity {
    /**
     * All views annotated with BindView are filled by ButterKnife.bind in onCreate, so they are
     * null until that call has run.
     */
    @BindView(R.id.vp_houseDetail_banner)
    AutoScrollViewPager vp;
    @BindView(R.id.tv_houseDetail_banner)
    TextView tv_Banner;
    @BindView(R.id.tv_houseDetail_title)
    TextView tv_Title;
    @BindView(R.id.tv_houseDetail_price)
    TextView tv_Price;
    @BindView(R.id.tv_houseDetail_attr)
    TextView tv_Attr;

    @BindView(R.id.tv_houseDetail_tag1)
    TextView tv_Tag1;
    @BindView(R.id.tv_houseDetail_tag2)
    TextView tv_Tag2;
    @BindView(R.id.tv_houseDetail_tag3)
    TextView tv_Tag3;

    @BindView(R.id.iv_houseDetail_state)
    ImageView iv_State;
    /**
     * Overlay that ShowData shows together with iv_State whenever rent_status is anything but "1".
     * For "1" both are hidden and reserve and sign are enabled.
     */
    @BindView(R.id.view_houseDetail)
    View view_fram;
    @BindView(R.id.tv_houseDetail_reserve)
    TextView tv_Reserve;
    @BindView(R.id.tv_houseDetail_sign)
    TextView tv_Sign;
    @BindView(R.id.tv_houseDetail_time)
    TextView tv_Time;
    @BindView(R.id.tv_houseDetail_canlive)
    TextView tv_Canlive;
    @BindView(R.id.tv_houseDetail_squre)
    TextView tv_Squre;
    @BindView(R.id.tv_houseDetail_towards)
    TextView tv_Towards;
    @BindView(R.id.tv_houseDetail_floor)
    TextView tv_Floor;
    @BindView(R.id.tv_houseDetail_style)
    TextView tv_Style;
    @BindView(R.id.tv_houseDetail_room)
    TextView tv_Room;
    @BindView(R.id.tv_houseDetail_cell)
    TextView tv_Cell;
    @BindView(R.id.tv_houseDetail_num)
    TextView tv_Num;
    @BindView(R.id.tv_houseDetail_addr)
    TextView tv_Addr;
    @BindView(R.id.btn_houseDetail_see)
    Button btn_See;

    /**
     * Two four-column grids using item_sheshi_gv: gv_SheShi1 lists the room's devices and
     * gv_SheShi2 the house's devices.
     */
    @BindView(R.id.gv_houseDetail_sheShi1)
    MyRecyclerView gv_SheShi1;
    @BindView(R.id.gv_houseDetail_sheShi2)
    MyRecyclerView gv_SheShi2;
    @BindView(R.id.lv_houseDetail_roommate)
    MyRecyclerView lv_Roommate;
    @BindView(R.id.gv_houseDetail_near)
    MyRecyclerView gv_Near;
    @BindView(R.id.iv_houseDetail_zan)
    ImageView iv_Zan;
    /**
     * Horizontal list of payment cycles; the item flagged as default is the one getUserInfo signs
     * with.
     */
    @BindView(R.id.lv_houseDetail_Payment)
    MyRecyclerView gv_payment;

    /**
     * Collect state as the server's string. "1" shows the shoucang_2 icon and any other value
     * shows shoucang_1. ShowData sets it from room info and addZan flips it after a successful
     * toggle.
     */
    private String isCollection = "0";

    /**
     * Backing lists handed to the adapters in init_title. ShowData clears and refills them in
     * place, so each adapter keeps pointing at the same list object.
     */
    private ArrayList<SmetaBean> bannerList = new ArrayList<>();
    private ArrayList<PaymentM.DataBean> paymentList = new ArrayList<>();
    private ArrayList<RoomDetailM.DataBean.RoomDeviceBean> roomList = new ArrayList<>();
    private ArrayList<RoomDetailM.DataBean.RoommateBean> roommateList = new ArrayList<>();
    private ArrayList<RoomDetailM.DataBean.HouseDeviceBean> publicList = new ArrayList<>();
    private ArrayList<RoomDetailM.DataBean.NearbyRoomBean> nearList = new ArrayList<>();

    /**
     * Share dialog and the views found in its layout. All of them are reassigned each time
     * showShareDialog builds a new dialog.
     */
    private BaseDialog shareDialog;
    private UMImage umImage;
    private LinearLayout btn_QQ, btn_WX, btn_CIRCLE;
    private Button btn_cancle;
    private View view_share;

    /**
     * RoomID comes from the launching intent. uid is read once from AppConfig in onCreate and only
     * affects the room-info request.
     */
    String RoomID, uid;
    @BindView(R.id.sv_houseDetail)
    ScrollView scrollView;

    /**
     * One worker thread, so the room-info task always finishes before the payment task starts.
     * ShowData's fixed indices rely on this order.
     */
    ExecutorService executor;
    /**
     * Written only on the executor thread: index 0 holds the room-info JSON and index 1 the
     * payment JSON. The room-info task clears it first on each load.
     */
    private List<String> jsonList = new ArrayList<>();
    RoomDetailM mRoomDetailM;
    RoomDetailM.DataBean RoomData;
    PaymentM mPaymentM;
    /**
     * ButterKnife.bind must come before init_title, which uses the bound RecyclerViews. The
     * executor must exist before onStart calls getData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_detail);
        ButterKnife.bind(this);
        transparentStatusBar(false);
        RoomID = getIntent().getStringExtra("RoomID");
        uid = AppConfig.getInstance().getString("uid", "");
        executor = Executors.newSingleThreadExecutor();
        init_title();
    }

    /**
     * Runs on every return to this screen, so rent status, collect state and payment cycles are
     * reloaded after visiting other screens.
     */
    @Override
    protected void onStart() {
        super.onStart();
        getData();
    }

    @Override
    public void getData() {
        super.getData();
        // A result of 0 from isNetworkAvailable leads to a toast only; nothing is queued and no
        // progress dialog is shown.
        if (CommonUtil.isNetworkAvailable(this) == 0) {
            CommonUtil.showToast(this, "当前无网络连接，请检查网络设置");
        } else {
            // The progress dialog is dismissed in ShowData's finally block.
            CommonUtil.showDialog(this,"正在获取数据");
            try {
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing inside the first queued task, rather than on the UI thread,
                        // keeps the clear ordered before both additions on the same worker thread.
                        jsonList.clear();
                        // Each request sends the nonce, this millisecond timestamp, and
                        // MD5Utils.md5Password of nonce + timestamp + token as app_signature. The
                        // timestamp string sent is the same value used in the signature.
                        long app_timestamp = System.currentTimeMillis();
                        Request<String> mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
                        mRequest.add("service", "Index.RoomInfo");
                        mRequest.add("app_nonce", Params.app_nonce);
                        mRequest.add("app_timestamp", app_timestamp + "");
                        mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
                        mRequest.add("id", RoomID);
                        // uid is sent only when one is stored, and the is_collect value read from
                        // the response depends on it.
                        if (!TextUtils.isEmpty(uid)) mRequest.add("uid", uid);
                        // getJson returns "" on failure, so index 0 is always filled; ShowData
                        // then stops at that empty entry.
                        jsonList.add(getJson(mRequest));
                    }
                });
                // Queued behind the room-info task; with one thread it starts only after that task
                // has added its entry at index 0.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        long app_timestamp = System.currentTimeMillis();
                        Request<String> mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
                        mRequest.add("service", "Classify.PaymentList");
                        mRequest.add("app_nonce", Params.app_nonce);
                        mRequest.add("app_timestamp", app_timestamp + "");
                        mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
                        jsonList.add(getJson(mRequest));
                        // The copy handed to the UI thread is not affected when a later getData
                        // clears jsonList on the worker thread.
                        final List<String> list = new ArrayList<>(jsonList);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ShowData(list);
                            }
                        });
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs the request synchronously and blocks the calling thread, so it is only called from
     * executor tasks. It returns the body re-serialized through JSONObject when the response
     * succeeded and parses as a JSON object, and "" when the response failed or the body is not an
     * object.
     */
    private String getJson(Request<String> mRequest) {
        String json ="";
        try {
            Response<String> response = NoHttp.startRequestSync(mRequest);
            //请求成功时取出返回的数据
            if (response.isSucceed()) {
                JSONObject o = new JSONObject(response.get());
                json = o.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Entries are matched by position: index 0 is parsed as RoomDetailM and index 1 as PaymentM.
     * An empty entry returns from the whole method, so an empty room-info result also skips the
     * payment list. The finally block still runs on that return and dismisses the progress dialog.
     */
    private void ShowData(List<String> list) {
        for (int i = 0; i < list.size(); i++) {
            final String result = list.get(i);
            try {
                if (TextUtils.isEmpty(result)) return;
                //校验返回内容是否为合法的JSON
                new JSONObject(result);
                if (i == 0) {
                    Gson gson = new Gson();
                    Log.e("TAG", "ShowData: i====0"+result);
                    mRoomDetailM = gson.fromJson(result, RoomDetailM.class);
                    RoomData = mRoomDetailM.getData();
                    bannerList.clear();
                    bannerList.addAll(RoomData.getSmeta());
                    // Counter starts at the first image, e.g. "1/3" for three images.
                    // MyOnPageChangeListener updates it as the pager moves.
                    tv_Banner.setText("1/" + bannerList.size());
                    // Rebuilds the pager adapter over the refilled bannerList on every room-info
                    // load.
                    showLunBo();

                    isCollection = RoomData.getIs_collect();
                    tv_Title.setText(RoomData.getRoom_title());
                    tv_Price.setText(RoomData.getRent_price());
                    // Facing, area and floor are joined by two spaces each, e.g. "South  20㎡  5".
                    tv_Attr.setText(RoomData.getRoom_facing() + "  " + RoomData.getRoom_area() + "  " + RoomData.getRoom_floor_num());

                    // Up to three labels fill the tag views in order. With one label, tag 1 shows
                    // it and tags 2 and 3 are hidden.
                    if (RoomData.getRoom_label().size() > 0) {
                        tv_Tag1.setText(RoomData.getRoom_label().get(0).getLabel_name());
                    } else {
                        tv_Tag1.setVisibility(View.GONE);
                    }
                    if (RoomData.getRoom_label().size() > 1) {
                        tv_Tag2.setText(RoomData.getRoom_label().get(1).getLabel_name());
                    } else {
                        tv_Tag2.setVisibility(View.GONE);
                    }
                    if (RoomData.getRoom_label().size() > 2) {
                        tv_Tag3.setText(RoomData.getRoom_label().get(2).getLabel_name());
                    } else {
                        tv_Tag3.setVisibility(View.GONE);
                    }

                    // Only the exact string "1" counts as rentable. Any other value, including
                    // null, shows the state image and overlay and disables reserve and sign.
                    if ("1".equals(RoomData.getRent_status())) {
                        iv_State.setVisibility(View.INVISIBLE);
                        view_fram.setVisibility(View.GONE);
                        tv_Reserve.setEnabled(true);
                        tv_Sign.setEnabled(true);
                    } else {
                        iv_State.setVisibility(View.VISIBLE);
                        view_fram.setVisibility(View.VISIBLE);
                        tv_Reserve.setEnabled(false);
                        tv_Sign.setEnabled(false);
                    }

                    if (TextUtils.equals(isCollection, "1")) {
                        iv_Zan.setImageResource(R.mipmap.shoucang_2);
                    } else {
                        iv_Zan.setImageResource(R.mipmap.shoucang_1);
                    }

                    tv_Time.setText(RoomData.getCan_live_time());
                    tv_Squre.setText(RoomData.getRoom_area());
                    tv_Towards.setText(RoomData.getRoom_facing());
                    tv_Floor.setText(RoomData.getRoom_floor_num());
                    tv_Style.setText(RoomData.getRoom_style());
                    tv_Canlive.setText(RoomData.getLive_num() + "人");
                    tv_Room.setText(RoomData.getRoom_type_name());
                    tv_Cell.setText(RoomData.getFloor_name());
                    tv_Num.setText(RoomData.getRoom_number());
                    tv_Addr.setText(RoomData.getAddress());

                    // Each list is refilled in place and its adapter notified. The adapters are
                    // created in init_title, which must run before ShowData.
                    roomList.clear();
                    roomList.addAll(RoomData.getRoom_device());
                    roomAdapter.notifyDataSetChanged();

                    publicList.clear();
                    publicList.addAll(RoomData.getHouse_device());
                    publicAdapter.notifyDataSetChanged();

                    roommateList.clear();
                    roommateList.addAll(RoomData.getRoommate());
                    roommateAdapter.notifyDataSetChanged();

                    nearList.clear();
                    nearList.addAll(RoomData.getNearby_room());
                    nearAdapter.notifyDataSetChanged();

                }

                // The server's is_default flags decide which cycle RaymentAdapter highlights first
                // and which one getUserInfo will use.
                if (i == 1) {
                    Gson gson = new Gson();
                    Log.e("TAG", "ShowData: i====1"+result);
                    mPaymentM = gson.fromJson(result, PaymentM.class);
                    paymentList.clear();
                    paymentList.addAll(mPaymentM.getData());
                    paymentAdapter.notifyDataSetChanged();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                CommonUtil.disDialog();
            }
        }
    }

    /**
     * Called once from onCreate. It prepares the share image and gives each RecyclerView its
     * layout manager and an adapter over the activity's own backing lists.
     */
    @Override
    public void init_title() {
        super.init_title();
        // Decoded once here; shareContent decodes it again only if it is still null.
        umImage = new UMImage(baseContext, BitmapFactory.decodeResource(getResources(), R.mipmap.logo_share));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gv_payment.setLayoutManager(linearLayoutManager);
        // Horizontal layout so payment cycles appear side by side in one row.
        paymentAdapter = new RaymentAdapter(baseContext, R.layout.item_payment, paymentList);
        gv_payment.setAdapter(paymentAdapter);

        gv_SheShi1.setLayoutManager(new GridLayoutManager(baseContext, 4));
        gv_SheShi1.setItemAnimator(new DefaultItemAnimator());
        roomAdapter = new RoomAdapter(baseContext, R.layout.item_sheshi_gv, roomList);
        gv_SheShi1.setAdapter(roomAdapter);

        gv_SheShi2.setLayoutManager(new GridLayoutManager(baseContext, 4));
        gv_SheShi2.setItemAnimator(new DefaultItemAnimator());
        publicAdapter = new PublicAdapter(baseContext, R.layout.item_sheshi_gv, publicList);
        gv_SheShi2.setAdapter(publicAdapter);

        lv_Roommate.setLayoutManager(new LinearLayoutManager(baseContext));
        lv_Roommate.setItemAnimator(new DefaultItemAnimator());
        roommateAdapter = new RoommateAdapter(baseContext, R.layout.item_roommate_lv, roommateList);
        lv_Roommate.setAdapter(roommateAdapter);

        // Nearby rooms use two columns; NearAdapter sizes each image to half the screen width
        // minus margins.
        gv_Near.setLayoutManager(new GridLayoutManager(baseContext, 2));
        gv_Near.setItemAnimator(new DefaultItemAnimator());
        nearAdapter = new NearAdapter(baseContext, R.layout.item_house_gv, nearList);
        gv_Near.setAdapter(nearAdapter);
    }

    /**
     * Shared by doClick and the adapters' item clicks, which each overwrite it before starting an
     * activity.
     */
    Intent intent = null;

    /**
     * Two switches in sequence. The first handles actions open to everyone; for any other id it
     * sends a logged-out user to PleaseLoginActivity and returns. Only logged-in users reach the
     * second switch, which handles collect, reserve and sign. Ids from the first switch also pass
     * into the second but match none of its cases.
     */
    @Override
    public void doClick(View v) {
        super.doClick(v);
        switch (v.getId()) {
            case R.id.iv_houseDetail_back:
                finish();
                break;
            case R.id.iv_houseDetail_share:
                showShareDialog();
                break;
            case R.id.ll_houseDetail_addr:
                // RoomData stays null until the first room-info response is shown, so these clicks
                // do nothing before data arrives.
                if (RoomData == null) break;
                intent = new Intent(HouseDetailActivity.this, MapActivity.class);
                intent.putExtra("sLat", RoomData.getLat());
                intent.putExtra("sLng", RoomData.getLng());
                intent.putExtra("addr", RoomData.getAddress());
                intent.putExtra("title", RoomData.getRoom_title());
                startActivity(intent);
                break;
            case R.id.btn_houseDetail_see:
                if (RoomData == null) break;
                intent = new Intent(HouseDetailActivity.this, CommunityHouseActivity.class);
                intent.putExtra("title", RoomData.getFloor_name());
                intent.putExtra("house_floor_id", RoomData.getHouse_floor_id());
                startActivity(intent);
                break;
            default:
                // The login flag is checked before every id not handled above, so even ids with no
                // action in the second switch trigger the login screen when logged out.
                if (!AppConfig.getInstance().getBoolean("isLogin", false)) {
                    startActivity(PleaseLoginActivity.class);
                    return;
                }
                break;
        }

        // Only logged-in users reach this point.
        switch (v.getId()) {
            case R.id.iv_houseDetail_zan:
                addZan();
                break;
            case R.id.tv_houseDetail_reserve:
                if (RoomData == null) break;
                intent = new Intent(HouseDetailActivity.this, ReserveActivity.class);
                intent.putExtra("room_id",RoomData.getId());
                startActivity(intent);
                break;
            case R.id.tv_houseDetail_sign:
                // Signing is decided by the server's view of the user, so a request is made first
                // and the outcome is handled in its callback.
                getUserInfo();
                break;
        }
    }

    /**
     * Asks the server for id_status and is_sign and stores both in AppConfig. When id_status is
     * "1" and is_sign is "2", it opens SignActivity with the default payment cycle. When id_status
     * is "1" and is_sign is anything else, it shows the already-signed toast. Any other id_status
     * shows the verification dialog.
     */
    private void getUserInfo() {
        long app_timestamp = System.currentTimeMillis();
        mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
        mRequest.add("service", "Record.CheckUser");
        mRequest.add("app_nonce", Params.app_nonce);
        mRequest.add("app_timestamp", app_timestamp + "");
        mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
        mRequest.add("uid", AppConfig.getInstance().getString("uid", ""));
        CallServer.getRequestInstance().add(this, 1, mRequest, new CustomHttpListener(baseContext, false, null, false) {
            @Override
            public void doWork(Object data, String code) {
                // A failed cast or a missing key throws into the catch below, which only logs, so
                // the tap then has no visible result.
                try {
                    AppConfig.getInstance().putString("id_status",((JSONObject) data).getJSONObject("data").getString("id_status"));
                    AppConfig.getInstance().putString("is_sign",((JSONObject) data).getJSONObject("data").getString("is_sign"));
                    if (TextUtils.equals("1",((JSONObject) data).getJSONObject("data").getString("id_status"))){
                            if (TextUtils.equals("2",((JSONObject) data).getJSONObject("data").getString("is_sign"))){
                                PaymentM.DataBean paymentinfo = null;
                                // Keeps the last item flagged "1". RaymentAdapter's click flags
                                // exactly one item; if none is flagged, the user is asked to pick
                                // a cycle instead.
                                for (int i=0; i< paymentList.size();i++){
                                    if ("1".equals(paymentList.get(i).getIs_default())){
                                        paymentinfo = paymentList.get(i);
                                    }
                                }
                                if (paymentinfo == null){
                                    CommonUtil.showToast(HouseDetailActivity.this, "请选择起租周期");
                                }else{
                                    Intent intent = new Intent(HouseDetailActivity.this,SignActivity.class);
                                    intent.putExtra("comeFrom", "详情");
                                    // RoomData is read without a null check. The sign button is
                                    // enabled only after ShowData has set RoomData with a rentable
                                    // status.
                                    intent.putExtra("room_id", RoomData.getId());
                                    intent.putExtra("payment_id", paymentinfo.getId());
                                    intent.putExtra("yuyue_id", "0");
                                    startActivity(intent);
                                }
                            }else {
                                CommonUtil.showToast(HouseDetailActivity.this.baseContext, "对不起！您已签约过示例公寓，暂不能签约。");
                            }
                    }else{
                        showRenZhengDialog();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        },true,true);
    }

    /**
     * Two-button prompt. The left button only dismisses; the right one dismisses and opens
     * PersonalInfoActivity. The listeners are passed in the same left-to-right order as the button
     * texts.
     */
    private void showRenZhengDialog() {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.title("提示")
                .titleTextColor(getResources().getColor(R.color.colorBlack))
                .titleTextSize(15)
                .content("签约需实名认证,查看实名认证状态")
                .contentTextSize(15)
                .contentTextColor(getResources().getColor(R.color.colorGrayLight))
                .btnText("取消", "确定")
                .btnNum(2).style(1)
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
                startActivity(PersonalInfoActivity.class);
            }
        });
    }

    /**
     * Sends the collect toggle for RoomID. The response is handled in onFinally, since doWork is
     * empty.
     */
    private void addZan() {
        long app_timestamp = System.currentTimeMillis();
        mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
        mRequest.add("service", "Index.CollectRoom");
        mRequest.add("app_nonce", Params.app_nonce);
        mRequest.add("app_timestamp", app_timestamp + "");
        mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
        mRequest.add("id", RoomID);
        mRequest.add("uid", AppConfig.getInstance().getString("uid", ""));
        CallServer.getRequestInstance().add(this, 1, mRequest, new CustomHttpListener(baseContext, false, null, false) {

            @Override
            public void doWork(Object data, String code) {

            }

            @Override
            public void onFinally(JSONObject obj, boolean isSucceed, String msgcode, String msg) {
                super.onFinally(obj, isSucceed, msgcode, msg);
                // The server's message is toasted whatever the outcome.
                CommonUtil.showToast(HouseDetailActivity.this.baseContext, msg);
                // Only msgcode "0" changes local state; on any other code isCollection and the
                // icon stay as they were. Example: a collected room ("1") becomes "0" with the
                // shoucang_1 icon.
                if (TextUtils.equals(msgcode, "0")) {
                    if (TextUtils.equals(isCollection, "1")) {
                        isCollection = "0";
                        iv_Zan.setImageResource(R.mipmap.shoucang_1);
                    } else {
                        isCollection = "1";
                        iv_Zan.setImageResource(R.mipmap.shoucang_2);
                    }
                }
            }
        }, true, true);
    }

    /**
     * Builds a new dialog on every share tap. onCreateView inflates share_popuwindow and stores
     * its views in fields, and setUiBeforShow attaches click listeners to those fields.
     */
    private void showShareDialog() {
        shareDialog = new BaseDialog(this) {
            @Override
            public View onCreateView() {
                showAnim(new SlideBottomEnter());
                dismissAnim(null);

                View inflate = View.inflate(mContext, R.layout.share_popuwindow, null);
                btn_QQ = (LinearLayout) inflate.findViewById(R.id.ll_share_qq);
                btn_WX = (LinearLayout) inflate.findViewById(R.id.ll_share_weixin);
                btn_CIRCLE = (LinearLayout) inflate.findViewById(R.id.ll_share_circle);
                btn_cancle = (Button) inflate.findViewById(R.id.btn_share_cancle);
                // Tapping view_share dismisses the dialog, the same as the cancel button.
                view_share = inflate.findViewById(R.id.view_share);
                return inflate;
            }

            @Override
            public void setUiBeforShow() {
                btn_QQ.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareContent(SHARE_MEDIA.QQ);
                    }
                });
                btn_WX.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareContent(SHARE_MEDIA.WEIXIN);
                    }
                });
                btn_CIRCLE.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareContent(SHARE_MEDIA.WEIXIN_CIRCLE);
                    }
                });
                btn_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareDialog.dismiss();
                    }
                });
                view_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareDialog.dismiss();
                    }
                });
            }
        };
        // The dialog can also be closed with the back key or by touching outside it.
        shareDialog.setCancelable(true);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.show();
    }

    /**
     * Shares the app name as title, the share_title string as text, the image and the
     * MyIP.InviteFriends link to the chosen platform. The outcome is reported to umShareListener.
     */
    private void shareContent(SHARE_MEDIA platform) {
        if (umImage == null) {
            umImage = new UMImage(baseContext, BitmapFactory.decodeResource(getResources(), R.mipmap.logo_share));
        }
        new ShareAction(this).setPlatform(platform)
                .withTitle(getResources().getString(R.string.app_name))
                .withMedia(umImage)
                .withText(getResources().getString(R.string.share_title))
                .withTargetUrl(MyIP.InviteFriends)
                .setCallback(umShareListener)
                .share();
    }

    /**
     * On success it toasts and, for a logged-in user, requests a coupon; error and cancel only
     * toast. Each message starts with the platform name.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            CommonUtil.showToast(baseContext, platform + " 分享成功啦");
            if (AppConfig.getInstance().getBoolean("isLogin", false)) {
                getCoupon();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            CommonUtil.showToast(baseContext, platform + " 分享失败啦");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            CommonUtil.showToast(baseContext, platform + " 分享取消了");
        }
    };

    /**
     * Asks the server for a coupon for the stored uid. doWork is empty, so nothing here reads the
     * reply.
     */
    private void getCoupon() {
        long app_timestamp = System.currentTimeMillis();
        mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
        mRequest.add("service", "Classify.GetCoupon");
        mRequest.add("app_nonce", Params.app_nonce);
        mRequest.add("app_timestamp", app_timestamp + "");
        mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
        mRequest.add("uid", AppConfig.getInstance().getString("uid", ""));
        CallServer.getRequestInstance().add(this, 1, mRequest, new CustomHttpListener(baseContext, false, null, false) {

            @Override
            public void doWork(Object data, String code) {

            }

        }, true, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI so that shares completed in another app can reach
        // umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // shutdown accepts no new tasks but lets a queued or running request finish.
        executor.shutdown();
        super.onDestroy();
    }

    /**
     * Runs on every room-info load. It sets a fresh infinite-loop adapter over bannerList,
     * auto-scrolls every 2000 ms and stops auto-scrolling when touched.
     */
    private void showLunBo() {
        vp.setAdapter(new LunBoAdapter2(baseContext, bannerList).setInfiniteLoop(true));
        vp.setInterval(2000);
        vp.startAutoScroll();
        vp.setOnPageChangeListener(new MyOnPageChangeListener());
        vp.setStopScrollWhenTouch(true);
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * With an infinite loop the pager position can exceed the image count, so it is taken
         * modulo the count. With 3 images, position 7 gives 7 % 3 + 1 = 2 and shows "2/3". The
         * size check avoids dividing by zero while bannerList is empty.
         */
        @Override
        public void onPageSelected(int position) {
            if (bannerList.size() != 0) {
                tv_Banner.setText(position % bannerList.size() + 1 + "/" + bannerList.size());
            }
        }
    }

    RoommateAdapter roommateAdapter;

    /**
     * Renders roommates' rooms with a logo, title, monthly price, a status badge chosen from
     * rent_status, and area, facing and label.
     */
    public class RoommateAdapter extends CommonAdapter<RoomDetailM.DataBean.RoommateBean> {

        public RoommateAdapter(Context context, int layoutId, List<RoomDetailM.DataBean.RoommateBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final RoomDetailM.DataBean.RoommateBean s, int position) {
            ImageView iv_roommate_lv = (ImageView) holder.getView(R.id.iv_roommate_lv);
            TextView tv_roommate_title = (TextView) holder.getView(R.id.tv_roommate_title);
            TextView tv_roommate_attr = (TextView) holder.getView(R.id.tv_roommate_attr);
            TextView tv_roommate_price = (TextView) holder.getView(R.id.tv_roommate_price);
            TextView tv_roommate_state = (TextView) holder.getView(R.id.tv_roommate_state);
            Glide.with(HouseDetailActivity.this).load(s.getRoom_logo()).placeholder(R.mipmap.notpic3).error(R.mipmap.notpic3).dontAnimate().thumbnail(0.1f).into(iv_roommate_lv);
            tv_roommate_title.setText(s.getRoom_name());
            tv_roommate_price.setText("￥" + s.getRent_price() + "/月");
            // rent_status must be numeric; values other than 1, 2 and 3 leave the badge as the
            // recycled view had it.
            switch (Integer.valueOf(s.getRent_status())) {
                case 1:// 1待签约 2已签约 3当前房源
                    tv_roommate_state.setText("签约");
                    tv_roommate_state.setBackgroundResource(R.drawable.rec_ova_orange);
                    break;
                case 2:
                    tv_roommate_state.setText("已租");
                    tv_roommate_price.setVisibility(View.GONE);
                    tv_roommate_state.setBackgroundResource(R.drawable.rec_ova_gray);
                    break;
                case 3:
                    tv_roommate_state.setText("当前");
                    tv_roommate_state.setBackgroundResource(R.drawable.rec_ova_blue);
                    break;
            }
            tv_roommate_attr.setText(s.getRoom_area() + "  " + s.getRoom_facing() + "  " + s.getLabel());

            // Status "1" or "2" opens a new detail screen for that room and finishes this one, so
            // the back stack does not grow. Any other status, such as the current room, scrolls
            // this page to near the top instead.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.equals("1", s.getRent_status()) || TextUtils.equals("2", s.getRent_status())) {
                        intent = new Intent(mContext, HouseDetailActivity.class);
                        intent.putExtra("RoomID", s.getId());
                        startActivity(intent);
                        finish();
                    }else{
                        scrollView.scrollTo(0,10);
                    }
                }
            });
        }
    }

    NearAdapter nearAdapter;

    /**
     * Renders nearby rooms in a two-column grid with logo, title, distance in km and monthly
     * price; the price block at ll_house_gv_price is hidden.
     */
    public class NearAdapter extends CommonAdapter<RoomDetailM.DataBean.NearbyRoomBean> {

        public NearAdapter(Context context, int layoutId, List<RoomDetailM.DataBean.NearbyRoomBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final RoomDetailM.DataBean.NearbyRoomBean s, int position) {
            LinearLayout ll_house = holder.getView(R.id.ll_item_house);
            ImageView iv_house = (ImageView) holder.getView(R.id.iv_house_gv_pic);
            ll_house.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Image width is half of the screen width minus 45dp, and height is 5/8 of that.
            // Example: a 1080px screen with 45dp = 135px gives width (1080 - 135) / 2 = 472 and
            // height 472 * 5 / 8 = 295.
            int width = (CommonUtil.getScreenWidth(mContext) - CommonUtil.dip2px(mContext, 45)) / 2;
            iv_house.setLayoutParams(new FrameLayout.LayoutParams(width, width * 5 / 8));
            Glide.with(HouseDetailActivity.this).load(s.getRoom_logo()).placeholder(R.mipmap.notpic3).error(R.mipmap.notpic3).dontAnimate().thumbnail(0.1f).into(iv_house);
            holder.setVisible(R.id.ll_house_gv_price, false);
            holder.setTextColor(R.id.tv_house_gv_attr, R.color.colorOrange);
            holder.setText(R.id.tv_house_gv_title, s.getRoom_title());
            holder.setText(R.id.tv_house_gv_distance, s.getDistance() + "公里");
            holder.setText(R.id.tv_house_gv_attr, "￥" + s.getRent_price() + "/月");
            // Sets the price color from the colorOrange resource.
            holder.setTextColorRes(R.id.tv_house_gv_attr, R.color.colorOrange);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Replaces this screen with the tapped room's detail screen; finish keeps only
                    // one detail screen on the back stack.
                    intent = new Intent(mContext, HouseDetailActivity.class);
                    intent.putExtra("RoomID", s.getId());
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    PublicAdapter publicAdapter;

    /**
     * House devices: label logo through Glide, with dh_1 shown while loading and on error, plus
     * the label name.
     */
    public class PublicAdapter extends CommonAdapter<RoomDetailM.DataBean.HouseDeviceBean> {

        public PublicAdapter(Context context, int layoutId, List<RoomDetailM.DataBean.HouseDeviceBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, RoomDetailM.DataBean.HouseDeviceBean s, int position) {
            ImageView sheshi_img = (ImageView) holder.getView(R.id.iv_sheshi_gv);
            TextView sheshi_tv = (TextView) holder.getView(R.id.tv_sheshi_gv);
            Glide.with(HouseDetailActivity.this).load(s.getLabel_logo()).placeholder(R.mipmap.dh_1).error(R.mipmap.dh_1).dontAnimate().thumbnail(0.1f).into(sheshi_img);
            sheshi_tv.setText(s.getLabel_name());
        }
    }

    RoomAdapter roomAdapter;

    /**
     * Same rendering as PublicAdapter, applied to the room's own devices.
     */
    public class RoomAdapter extends CommonAdapter<RoomDetailM.DataBean.RoomDeviceBean> {

        public RoomAdapter(Context context, int layoutId, List<RoomDetailM.DataBean.RoomDeviceBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, RoomDetailM.DataBean.RoomDeviceBean s, int position) {
            ImageView sheshi_img = (ImageView) holder.getView(R.id.iv_sheshi_gv);
            TextView sheshi_tv = (TextView) holder.getView(R.id.tv_sheshi_gv);
            Glide.with(HouseDetailActivity.this).load(s.getLabel_logo()).placeholder(R.mipmap.dh_1).error(R.mipmap.dh_1).dontAnimate().thumbnail(0.1f).into(sheshi_img);
            sheshi_tv.setText(s.getLabel_name());
        }
    }

    RaymentAdapter paymentAdapter;

    /**
     * Single-choice list of payment cycles. The item flagged "1" gets white text on an orange
     * background; the others get gray text on a gray outline.
     */
    public class RaymentAdapter extends CommonAdapter<PaymentM.DataBean> {

        public RaymentAdapter(Context context, int layoutId, List<PaymentM.DataBean> datas) {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, final PaymentM.DataBean s, final int position) {
            holder.setText(R.id.payment_tv, s.getPayment_name());
            if ("1".equals(s.getIs_default())) {
                holder.setTextColor(R.id.payment_tv, HouseDetailActivity.this.getResources().getColor(R.color.white));
                holder.setBackgroundRes(R.id.payment_tv, R.drawable.rec_ova_orange);
            } else {
                holder.setTextColor(R.id.payment_tv, HouseDetailActivity.this.getResources().getColor(R.color.colorGray));
                holder.setBackgroundRes(R.id.payment_tv, R.drawable.rec_ova_stroke_gray);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-flags every item so exactly one is selected. Example: tapping position 2
                    // of 4 sets items 0, 1 and 3 to "2" and item 2 to "1", then rebinds all rows
                    // so the highlight moves.
                    for (int i = 0; i < paymentList.size(); i++) {
                        if (i == position) {
                            paymentList.get(i).setIs_default("1");//1选中 2未选中
                        } else {
                            paymentList.get(i).setIs_default("2");
                        }
                    }
                    paymentAdapter.notifyDataSetChanged();
                }
            });
        }
    }
}
