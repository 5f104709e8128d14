/*
 * Hosts the app's main screen. A radio group switches between three fragments and a "mine" panel,
 * the panel's entries open other screens, and at start the coarse location permission is requested
 * through PermissionsDispatcher. With the permission granted, one Baidu location fix stores
 * latitude and longitude in Params and, through the city list service, the matching city id. After
 * that the home fragment loads its data and the second fragment is added. Without the permission,
 * the same two steps run with whatever city Params already holds. Each resume refreshes the tab,
 * the user header and, when logged in, the balance kept in AppConfig.
 */
package com.selnolin.heheyu.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.selnolin.heheyu.R;
import com.selnolin.heheyu.base.BaseActivity;
import com.selnolin.heheyu.config.AppConfig;
import com.selnolin.heheyu.fragment.Fragment1;
import com.selnolin.heheyu.fragment.Fragment2;
import com.selnolin.heheyu.fragment.Fragment3;
import com.selnolin.heheyu.nohttp.CallServer;
import com.selnolin.heheyu.nohttp.CustomHttpListener;
import com.selnolin.heheyu.share.MyIP;
import com.selnolin.heheyu.share.Params;
import com.selnolin.heheyu.utils.CommonUtil;
import com.selnolin.heheyu.utils.MD5Utils;
import com.yolanda.nohttp.NoHttp;

import org.json.JSONArray;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * This annotation makes PermissionsDispatcher generate MainActivityPermissionsDispatcher, which
 * calls the annotated methods below.
 */
@RuntimePermissions
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Kept in its own field because both location outcomes call its getData.
     */
    private Fragment1 fragment1;
    /**
     * The order matches the first three radio buttons; the entry at index 1 is added to the
     * container later, by addFragment2.
     */
    private Fragment[] fragments;
    /**
     * This panel is shown only for the fourth tab (index 3), which has no fragment.
     */
    private View sv_Mine;
    private RadioGroup rg_Main;
    private LocationClient mLocationClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        sv_Mine = findViewById(R.id.sv_main_mine);
        rg_Main = (RadioGroup) findViewById(R.id.rg_main);
        fragments = new Fragment[]{fragment1 = Fragment1.instantiation(), Fragment2.instantiation(), Fragment3.instantiation()};
        for (Fragment f : fragments) {
            // The second fragment is skipped here; it is added only once the city is settled or
            // the permission is denied.
            if (f != fragments[1]) {
                getSupportFragmentManager().beginTransaction().add(R.id.fl_main_content, f).commitNow();
            }
        }
        // The listener is set after the fragments exist, because showTab walks the array.
        rg_Main.setOnCheckedChangeListener(this);

        // This generated entry point runs needsPermission if the permission is already granted;
        // otherwise it requests the permission and shows showRationale when the platform asks for
        // one.
        MainActivityPermissionsDispatcher.needsPermissionWithCheck(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A set flag switches to the home tab once and is then cleared, so later resumes keep the
        // chosen tab.
        if (Params.IsFragment1) {
            Params.IsFragment1 = false;
            rg_Main.check(R.id.rb_main_home);
        }
        // Called directly because check fires no listener when that button is already checked, and
        // the tab state must be reapplied on every resume.
        onCheckedChanged(rg_Main, rg_Main.getCheckedRadioButtonId());
        showUser();
        if (isLogin()) {
            getBalance();
        }
    }

    /**
     * Refreshed on every resume and after logout, from the login flag, nickname and pay-password
     * status in AppConfig.
     */
    private void showUser() {
        ((TextView) findViewById(R.id.tv_main_user)).setText(isLogin()
                ? AppConfig.getInstance().getString("user_nickname", "") : "登录 / 注册");
        ((TextView) findViewById(R.id.tv_main_pay_pwd)).setText(
                TextUtils.equals(AppConfig.getInstance().getString("user_pay_status", ""), "1") ? "修改支付密码" : "设置支付密码");
    }

    /**
     * 充值、提现、付款后余额会变：回到首页时取最新余额（提现页读 AppConfig 的 balance）
     */
    private void getBalance() {
        mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
        mRequest.add("service", "User.GetUserInfo");
        String app_timestamp = String.valueOf(System.currentTimeMillis());
        mRequest.add("app_nonce", Params.app_nonce);
        mRequest.add("app_timestamp", app_timestamp);
        mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
        mRequest.add("u_id", AppConfig.getInstance().getString("uid", ""));
        CallServer.getRequestInstance().add(this, 2, mRequest,
                new CustomHttpListener(baseContext, false, null, false) {
                    @Override
                    public void doWork(Object data, String code) {
                        // Only the balance is stored, as text; a missing balance key stores an
                        // empty string.
                        AppConfig.getInstance().putString("balance", ((JSONObject) data).optJSONObject("data").optString("balance"));
                    }
                }, true, false);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Converts the checked id to that button's position among the group's children; for
        // example, the third button gives index 2.
        showTab(group.indexOfChild(group.findViewById(checkedId)));
    }

    /**
     * Passes true to setMenuVisibility only for the fragment at index; for index 3, every fragment
     * gets false and the mine panel is shown.
     */
    private void showTab(int index) {
        for (int i = 0; i < fragments.length; i++) {
            fragments[i].setMenuVisibility(i == index);
        }
        sv_Mine.setVisibility(index == 3 ? View.VISIBLE : View.GONE);
    }

    private boolean isLogin() {
        return AppConfig.getInstance().getBoolean("isLogin", false);
    }

    @Override
    public void doClick(View v) {
        super.doClick(v);
        // One intent serves every case. Cases that return act at once; cases that break fall
        // through to the login check below.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_hint:
                // The hint button switches to the find tab instead of opening a screen.
                rg_Main.check(R.id.rb_main_find);
                return;
            case R.id.ll_fragment1_1:
                startActivity(HouseListActivity.class);
                return;
            case R.id.ll_fragment1_2:
                startActivity(intent.setClass(this, HouseListActivity.class).putExtra("ditu", true));
                return;
            case R.id.ll_fragment1_3:
                // The service list screen is shared; the type code and title extras decide which
                // service it shows.
                intent.setClass(this, ServiceListActivity.class).putExtra("type", "1").putExtra("title", "寓保洁");
                break;
            case R.id.ll_fragment1_4:
                intent.setClass(this, ServiceListActivity.class).putExtra("type", "2").putExtra("title", "寓维修");
                break;
            case R.id.ll_fragment1_5:
                intent.setClass(this, ServiceListActivity.class).putExtra("type", "3").putExtra("title", "寓搬家");
                break;
            case R.id.ll_fragment1_6:
            case R.id.tv_main_guard:
                startActivity(YuBaoHuActivity.class);
                return;
            case R.id.ll_fragment1_7:
            case R.id.tv_main_guanjia:
                intent.setClass(this, MyGuanJiaActivity.class);
                break;
            case R.id.ll_fragment1_8:
            case R.id.tv_main_deal:
                intent.setClass(this, DealActivity.class);
                break;
            case R.id.tv_main_coupon:
                intent.setClass(this, CouponListActivity.class).putExtra("type", "");
                break;
            case R.id.tv_main_news:
                intent.setClass(this, NewsActivity.class);
                break;
            case R.id.tv_main_user:
                intent.setClass(this, PersonalInfoActivity.class);
                break;
            case R.id.tv_main_wallet:
                intent.setClass(this, ChongZhiActivity.class);
                break;
            case R.id.tv_main_withdraw:
                intent.setClass(this, TiXianActivity.class);
                break;
            case R.id.tv_main_records:
                intent.setClass(this, JiaoYiJiLuActivity.class);
                break;
            case R.id.tv_main_reservation:
                intent.setClass(this, MyReservationActivity.class);
                break;
            case R.id.tv_main_unpay:
                intent.setClass(this, UnPayListActivity.class);
                break;
            case R.id.tv_main_collection:
                intent.setClass(this, MyCollectionActivity.class);
                break;
            case R.id.tv_main_history:
                intent.setClass(this, BrowsingListActivity.class);
                break;
            case R.id.tv_main_login_pwd:
                intent.setClass(this, ModifyPwdActivity.class).putExtra("title", "修改登录密码");
                break;
            case R.id.tv_main_pay_pwd:
                intent.setClass(this, ModifyPwdActivity.class)
                        .putExtra("title", ((TextView) findViewById(R.id.tv_main_pay_pwd)).getText().toString());
                break;
            case R.id.tv_main_logout:
                // Logout only clears the login flag and uid locally, then refreshes the header; no
                // request is sent.
                if (isLogin()) {
                    AppConfig.getInstance().putBoolean("isLogin", false);
                    AppConfig.getInstance().putString("uid", "");
                    showUser();
                }
                return;
            default:
                return;
        }
        // setClass replaces only the target, so the login screen receives the extras meant for the
        // original screen.
        if (!isLogin()) {
            intent.setClass(this, PleaseLoginActivity.class);
        }
        startActivity(intent);
    }

    /**
     * The dispatcher calls this once coarse location is granted.
     */
    @NeedsPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    void needsPermission() {
        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // The client is stopped on the first fix, so only one location is used per start.
                mLocationClient.stop();
                // Stored as strings in the static Params fields.
                Params.CurrentLat = String.valueOf(location.getLatitude());
                Params.CurrentLng = String.valueOf(location.getLongitude());
                // The city name is matched against the server's list by exact text.
                getCity(location.getCity());
            }
        });
        mLocationClient.start();
    }

    /**
     * 按定位到的城市名找城市 id，找不到时用默认城市
     */
    private void getCity(final String city) {
        mRequest = NoHttp.createStringRequest(MyIP.API_IP, MyIP.mRequestMethod);
        mRequest.add("service", "Config.CityList");
        String app_timestamp = String.valueOf(System.currentTimeMillis());
        mRequest.add("app_nonce", Params.app_nonce);
        mRequest.add("app_timestamp", app_timestamp);
        mRequest.add("app_signature", MD5Utils.md5Password(Params.app_nonce + app_timestamp + Params.app_token));
        CallServer.getRequestInstance().add(this, 1, mRequest,
                new CustomHttpListener(baseContext, false, null, false) {
                    @Override
                    public void doWork(Object data, String code) {
                        JSONArray arr = ((JSONObject) data).optJSONArray("data");
                        // A null data array skips the loop. With duplicate names the last match
                        // wins, and with no match Params keeps its earlier city.
                        for (int i = 0; arr != null && i < arr.length(); i++) {
                            JSONObject jo = arr.optJSONObject(i);
                            if (TextUtils.equals(jo.optString("name"), city)) {
                                Params.CurrentLocationID = jo.optString("id");
                                Params.CurrentLocation = city;
                            }
                        }
                    }

                    @Override
                    public void onFinally(JSONObject obj, boolean isSucceed, String code, String msg) {
                        // Home data and the second fragment wait until this point, so they see any
                        // city id set above.
                        super.onFinally(obj, isSucceed, code, msg);
                        fragment1.getData();
                        addFragment2();
                    }
                }, true, false);
    }

    @OnShowRationale(Manifest.permission.ACCESS_COARSE_LOCATION)
    void showRationale(final PermissionRequest request) {
        // proceed asks for the permission again; cancel gives up the request.
        new AlertDialog.Builder(this)
                .setMessage("需要定位权限来查找您附近的房源")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .show();
    }

    @OnPermissionDenied(Manifest.permission.ACCESS_COARSE_LOCATION)
    void permissionDenied() {
        // The message names the city already in Params, which is the one used from here on.
        CommonUtil.showToast(this, "未获得定位权限，显示" + Params.CurrentLocation + "的房源");
        // These are the same two steps as at the end of getCity, so the screen fills in either
        // way.
        fragment1.getData();
        addFragment2();
    }

    /**
     * 找房页创建时就读定位的经纬度和城市：城市定下（或未获定位权限）后再加入
     */
    private void addFragment2() {
        // Uses commitNowAllowingStateLoss because this can run from a network or permission
        // callback after the activity's state is saved, when commitNow would throw.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_main_content, fragments[1]).commitNowAllowingStateLoss();
        // Reapplies the tab state so the newly added fragment also gets its menu visibility.
        onCheckedChanged(rg_Main, rg_Main.getCheckedRadioButtonId());
    }

    @OnNeverAskAgain(Manifest.permission.ACCESS_COARSE_LOCATION)
    void neverAskAgain() {
        // Treated the same as a one-time denial.
        permissionDenied();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so the generated code can call needsPermission, permissionDenied or
        // neverAskAgain.
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        // The client is null when the permission was never granted, because it is created only in
        // needsPermission.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }
}
