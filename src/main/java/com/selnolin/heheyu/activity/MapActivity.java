/*
 * Shows a destination on a Baidu map, taking its latitude, longitude, title and address as intent
 * strings. An info window offers navigation, and the user can search points of interest within 5
 * km of the destination by category. Each category button sets TAG and issues a nearby search, and
 * onGetPoiResult redraws the map with a MyPoiOverlay whose marker icon depends on TAG. A
 * LocationClient, started once location permission is held, reports the device position every
 * second. The first fix centres the map and stores the navigation start, and every fix re-adds the
 * destination marker and info window. startNavi passes both points to the Baidu Map app and offers
 * an install when it cannot navigate.
 */
package com.selnolin.heheyu.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.selnolin.heheyu.R;
import com.selnolin.heheyu.base.BaseActivity;
import com.selnolin.heheyu.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives POI search results; category button changes arrive through its onCheckedChanged
 * override, registered as their listener in init_title().
 */
public class MapActivity extends BaseActivity implements OnGetPoiSearchResultListener {
    @BindView(R.id.map_map)
    MapView mapView;
    @BindView(R.id.tv_map_bus)
    RadioButton tv_Bus;
    @BindView(R.id.tv_map_subway)
    RadioButton tv_Subway;
    @BindView(R.id.tv_map_school)
    RadioButton tv_School;
    @BindView(R.id.tv_map_build)
    RadioButton tv_Build;
    @BindView(R.id.tv_map_hospital)
    RadioButton tv_Hospital;
    @BindView(R.id.tv_map_bank)
    RadioButton tv_Bank;
    @BindView(R.id.tv_map_shopping)
    RadioButton tv_Shopping;

    private BaiduMap mBaiduMap;
    private PoiSearch mPoiSearch;
    private LocationClient mLocationClient;
    /**
     * Destination parsed from the intent strings; stays null when either coordinate is empty.
     */
    private LatLng latLng;
    /**
     * Position from the first location fix, used as the navigation start; null until a fix
     * arrives.
     */
    private LatLng mypoint;
    private TextView mTextView;
    private LinearLayout parent;
    /**
     * The intent extras in onCreate replace these defaults, and getStringExtra yields null for a
     * missing extra, which TextUtils.isEmpty treats as empty.
     */
    private String sLat = "", sLng = "", addr = "", title = "";
    /**
     * Category 1 to 7 of the last checked button, written before each search so MyPoiOverlay can
     * pick the matching icon.
     */
    private int TAG = 1;

    /**
     * Matched in onRequestPermissionsResult to recognise the answer to the request made in
     * initBaiDuMap.
     */
    private static final int ACCESS_COARSE_LOCATION_REQUEST_CODE2 = 168;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        ButterKnife.bind(this);

        // Extras are read before initBaiDuMap, because its first search and location fixes use
        // them.
        sLat = getIntent().getStringExtra("sLat");
        sLng = getIntent().getStringExtra("sLng");
        title = getIntent().getStringExtra("title");
        addr = getIntent().getStringExtra("addr");

        init_title("位置及周边");
        initBaiDuMap();
    }

    @Override
    public void init_title() {
        super.init_title();

        // searchNearby uses this client, so it must exist before the bus button is clicked at the
        // end of initBaiDuMap; it is destroyed in onDestroy.
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);

        tv_Bus.setOnCheckedChangeListener(this);
        tv_Subway.setOnCheckedChangeListener(this);
        tv_School.setOnCheckedChangeListener(this);
        tv_Build.setOnCheckedChangeListener(this);
        tv_Hospital.setOnCheckedChangeListener(this);
        tv_Bank.setOnCheckedChangeListener(this);
        tv_Shopping.setOnCheckedChangeListener(this);

        // Both coordinates are needed; parseDouble throws on non-numeric text, and "39.9" becomes
        // 39.9.
        if (!TextUtils.isEmpty(sLat) && !TextUtils.isEmpty(sLng)) {
            latLng = new LatLng(Double.parseDouble(sLat), Double.parseDouble(sLng));
        } else CommonUtil.showToast(this, "没有目的地");
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
        super.onCheckedChanged(buttonView, isChecked);
        // Uncheck events are ignored, so switching buttons starts one search, for the newly
        // checked button.
        if (isChecked) {
            switch (buttonView.getId()) {
                case R.id.tv_map_bus:
                    TAG = 1;
                    searchNearby("公交");
                    break;
                case R.id.tv_map_subway:
                    TAG = 2;
                    searchNearby("地铁");
                    break;
                case R.id.tv_map_school:
                    TAG = 3;
                    searchNearby("学校");
                    break;
                case R.id.tv_map_build:
                    TAG = 4;
                    searchNearby("楼盘");
                    break;
                case R.id.tv_map_hospital:
                    TAG = 5;
                    searchNearby("医院");
                    break;
                case R.id.tv_map_bank:
                    TAG = 6;
                    searchNearby("银行");
                    break;
                case R.id.tv_map_shopping:
                    TAG = 7;
                    searchNearby("购物");
                    break;
            }
        }
    }

    private void searchNearby(String keyWord) {
        // Searches a 5000 metre radius around the destination; results arrive later in
        // onGetPoiResult.
        mPoiSearch.searchNearby(new PoiNearbySearchOption().keyword(keyWord).radius(5000).location(latLng));
    }

    private void initBaiDuMap() {
        mBaiduMap = mapView.getMap();
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
        mBaiduMap.animateMapStatus(msu);
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        mapView.showScaleControl(false);//去掉比例尺
        mapView.getChildAt(1).setVisibility(View.INVISIBLE);//去掉百度logo
        mLocationClient = new LocationClient(this);
        initLocation();
        // The listener is registered before start so that the first fix is delivered to it.
        mLocationClient.registerLocationListener(myListener);

        // Location starts at once only when both coarse and fine access are held; otherwise both
        // are requested together.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLocationClient.start();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            }, ACCESS_COARSE_LOCATION_REQUEST_CODE2);
        }

        // Checks the bus button, if not already checked, so onCheckedChanged runs a first search
        // with TAG 1.
        tv_Bus.performClick();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == ACCESS_COARSE_LOCATION_REQUEST_CODE2) {
            // Only grantResults[0], the coarse permission listed first in the request, decides
            // whether location starts.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mLocationClient.start();
            } else Toast.makeText(this, "访问被拒绝！", Toast.LENGTH_SHORT).show();
        }
    }

    public MyLocationListenner myListener = new MyLocationListenner();

    /**
     * Called for each fix from the LocationClient, once per second with the options set in
     * initLocation.
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || mapView == null) {
                return;
            }

            // Only the first fix recentres the map and sets mypoint, so later fixes leave the view
            // where the user moved it.
            if (IsFirst) {
                IsFirst = false;
                mypoint = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(mypoint);
                mBaiduMap.animateMapStatus(u);
            }

            // Runs on every fix, so the destination marker and info window reappear after
            // onGetPoiResult clears the map.
            initEndPoint();
        }
    }

    /**
     * Set false by the first fix and never reset, so restarting location in onRestart does not
     * recentre.
     */
    private boolean IsFirst = true;

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//定位方式
        option.setCoorType("bd09ll");//返回经纬度类型
        // Interval in milliseconds between location requests.
        int span = 1000;
        option.setScanSpan(span);//定时定位事件
        option.setIsNeedAddress(true);
        option.setOpenGps(true);//打开GPS
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true); //位置语义化信息
        option.setIsNeedLocationPoiList(true); //poi数据
        option.setIgnoreKillProcess(false); //退出时销毁定位

        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false); //是否模拟gps位置
        mLocationClient.setLocOption(option);//定位服务
    }

    private void initEndPoint() {
        // With no destination there is nothing to mark, so the method returns without adding
        // anything.
        if (TextUtils.isEmpty(sLat) || TextUtils.isEmpty(sLng)) return;

        //构建Marker图标
        final BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.map_location);
        //构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions()
                .position(latLng)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);

        // Info window content is built here: the title and address, a spacer, and the navigation
        // button.
        LinearLayout mLinearLayout = new LinearLayout(MapActivity.this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLinearLayout.setLayoutParams(params);
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLinearLayout.setBackgroundResource(R.drawable.rec_transparent);
        // Padding values are in pixels.
        mLinearLayout.setPadding(16, 16, 16, 16);
        mLinearLayout.setGravity(Gravity.CENTER);

        mTextView = new TextView(MapActivity.this);
        mTextView.setText(title + "\n" + addr);
        mTextView.setTextSize(13.0f);
        mTextView.setTextColor(getResources().getColor(R.color.white));

        TextView mTextView2 = new TextView(MapActivity.this);
        mTextView2.setText("导航");
        mTextView2.setGravity(Gravity.CENTER);
        mTextView2.setBackgroundResource(R.mipmap.dh);
        mTextView2.setTextSize(15.0f);
        mTextView2.setPadding(20, 0, 0, 0);
        mTextView2.setTextColor(getResources().getColor(R.color.white));

        final TextView mTextView3 = new TextView(MapActivity.this);
        // Full-width spaces act as a gap between the text and the navigation button.
        mTextView3.setText("　　　");

        mLinearLayout.addView(mTextView);
        mLinearLayout.addView(mTextView3);
        mLinearLayout.addView(mTextView2);

        // Anchored at the destination point with a vertical offset of -90.
        final InfoWindow mInfoWindow = new InfoWindow(mLinearLayout, latLng, -90);

        mBaiduMap.showInfoWindow(mInfoWindow);

        mTextView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-parses the original strings and starts from mypoint as stored at the time of
                // the click.
                startNavi(Double.parseDouble(sLat), Double.parseDouble(sLng), addr);
            }
        });
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // A null result or no match shows a toast and keeps the current overlays; any other error
        // except NO_ERROR leaves the map unchanged with no message.
        if (poiResult == null || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            CommonUtil.showToast(baseContext, "未找到结果");
            return;
        }

        if (poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
            // Clearing removes the previous category's markers and also the destination marker and
            // info window, which the next location fix restores.
            mBaiduMap.clear();
            MyPoiOverlay overlay = new MyPoiOverlay(mBaiduMap);
            // The overlay becomes the marker listener, so taps on these markers reach its
            // onMarkerClick.
            mBaiduMap.setOnMarkerClickListener(overlay);

            overlay.setResult(poiResult);
            overlay.addToMap();
            // Adjusts the view so that all the added markers are visible.
            overlay.zoomToSpan();
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

    }

    /***
     * 周边搜索结果的覆盖物
     */
    private class MyPoiOverlay extends OverlayManager {

        /**
         * Must be set before addToMap, since getOverlayOptions reads it.
         */
        private PoiResult result;

        public void setResult(PoiResult result) {
            this.result = result;
        }

        public MyPoiOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public List<OverlayOptions> getOverlayOptions() {
            List<OverlayOptions> ops = new ArrayList<OverlayOptions>();
            List<PoiInfo> pois = result.getAllPoi();
            BitmapDescriptor bitmap = null;
            if (TAG == 1) {
                bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.map_icon01);
            }

            if (TAG == 2) {
                bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.map_bot02_hong);
            }

            if (TAG == 3) {
                bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.map_bot03_hong);
            }

            if (TAG == 4) {
                bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.map_bot04_hong);
            }

            if (TAG == 5) {
                bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.map_bot05_hong);
            }

            if (TAG == 6) {
                bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.map_bot06_pre);
            }

            if (TAG == 7) {
                bitmap = BitmapDescriptorFactory.fromResource(R.mipmap.map_bot07_pre);
            }

            for (int i = 0; i < pois.size(); i++) {
                // The list index is stored as zIndex so a tapped marker can be mapped back to its
                // POI; for example, the third POI gets zIndex 2.
                OverlayOptions op = new MarkerOptions().position(pois.get(i).location).icon(bitmap).zIndex(i);
                ops.add(op);
            }
            return ops;
        }

        @Override
        public boolean onMarkerClick(Marker marker) {
            // Looks up the POI by the marker's zIndex; returning true marks the click as handled.
            PoiInfo info = result.getAllPoi().get(marker.getZIndex());

            return true;
        }

        @Override
        public boolean onPolylineClick(Polyline polyline) {
            // Polyline taps are left unhandled.
            return false;
        }
    }

    public void startNavi(double lat, double lng, String Endname) {
        // 构建 导航参数
        LatLng pt2 = new LatLng(lat, lng);
        // Starts from the stored device position, labelled as the user's location, and ends at the
        // destination.
        NaviParaOption para = new NaviParaOption().startPoint(mypoint)
                .endPoint(pt2).startName("我的位置").endName(Endname);

        try {
            BaiduMapNavigation.openBaiduMapNavi(para, MapActivity.this);
        } catch (BaiduMapAppNotSupportNaviException e) {
            e.printStackTrace();
            showDialog();
        }
    }

    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, int which) {
                dialog.dismiss();
                // Sends the user to get the latest Baidu Map app.
                OpenClientUtil.getLatestBaiduMapApp(MapActivity.this);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Location updates stop while the activity is not visible.
        mLocationClient.stop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Location restarts only if both permissions are still held, since the user may have
        // withdrawn them meanwhile.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLocationClient.start();
        }
    }

    @Override
    protected void onDestroy() {
        // The listener is unregistered before the map view and search client are released.
        mLocationClient.unRegisterLocationListener(myListener);
        mapView.onDestroy();
        mPoiSearch.destroy();
        super.onDestroy();
    }
}
