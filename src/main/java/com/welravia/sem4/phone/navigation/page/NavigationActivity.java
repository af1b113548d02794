/*
 * Shows a map centred on the user and on the account's first vehicle, and sends taps to the
 * search, scan, fence and favourites screens. initData injects the views, reads the account from
 * the launching intent and starts a location request. It also styles the my-location layer, either
 * at once on older platforms or after the location permission is granted. Each successful fix
 * stores the user's position and city code and, when the account has vehicles, fetches the first
 * vehicle's position and draws a car marker. The stored user and car coordinates and the city code
 * are the values copied into the intents for the other screens, and the activity's lifecycle calls
 * are passed on to the MapView.
 */
package com.welravia.sem4.phone.navigation.page;

import app.core.base.api.request.navigation.LocationApi;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.navigation.RequestGetLocation;
import com.welravia.common.model.Location;
import com.welravia.common.model.UserInfo;
import com.welravia.common.util.NetworkUtil;
import com.welravia.common.util.ToastUtils;
import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;
import com.welravia.sem4.phone.navigation.utils.CoordinateConverter;
import com.welravia.sem4.phone.view.ActionPopup;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Serves as the click listener for every control and popup row and as the location listener, so
 * one onClick switch and one onLocationChanged hold the screen's logic.
 */
public class NavigationActivity extends BaseActivity implements View.OnClickListener, AMapLocationListener {
    @ViewInject(R.id.iv_back)
    private ImageView backView;

    @ViewInject(R.id.tv_title)
    private TextView titleView;

    @ViewInject(R.id.iv_voice)
    private ImageView voiceView;

    @ViewInject(R.id.iv_scan)
    private ImageView scanView;

    @ViewInject(R.id.btn_periphery)
    private Button peripheryButton;

    @ViewInject(R.id.btn_enclosure)
    private Button enclosureButton;

    @ViewInject(R.id.btn_collection)
    private Button collectionButton;

    @ViewInject(R.id.btn_traffic)
    private Button trafficButton;

    @ViewInject(R.id.btn_car)
    private Button carButton;

    @ViewInject(R.id.btn_me)
    private Button meButton;

    @ViewInject(R.id.btn_add)
    private ImageButton addButton;

    @ViewInject(R.id.btn_del)
    private ImageButton deleteButton;

    @ViewInject(R.id.map)
    private MapView mapView;

    private AMap aMap;    // 地图控制对象
    private Marker carMarker;    // 车marker
    /**
     * Null until setupMyLocation runs, which on M and above waits for the permission grant.
     */
    private MyLocationStyle locationStyle;
    /**
     * Created in initData's first-time setup block and released in onDestroy.
     */
    private AMapLocationClient mLocationClient;

    /**
     * Zero until the cached last location or the first successful fix sets it, and read as it
     * stands by the searches and by setupMyLocation.
     */
    private double longitude;    // 我的经度
    private double latitude;    // 我的纬度
    /**
     * Written only by locateCar's callback, so it stays zero until a car position arrives, and
     * that zero is what the voice and scan screens receive.
     */
    private double carLongitude;    // 车经度
    private double carLatitude;    // 车纬度
    private boolean trafficEnabled = false;    // 是否开启实时交通状况
    /**
     * Empty until the first successful fix, after which it holds that fix's city code.
     */
    private String cityCode = "";    // 当前城市编码

    /**
     * Read from the launching intent's extras, and stays null when the intent carries none.
     */
    private UserInfo userInfo;    // 当前账号信息

    @Override
    protected void initViews(Bundle bundle) {

    }

    @Override
    protected int getContainerId() {
        return 0;
    }

    @Override
    public void initHeader(Bundle bundle, HeaderLayout headerLayout) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.navigation_activity;
    }

    @Override
    public void initData(Bundle bundle) {
        // Injection fills the @ViewInject fields, so it must run before any of them is used below.
        x.view().inject(this);

        // The MapView must get onCreate with the saved bundle before mapView.getMap() is called
        // further down.
        mapView.onCreate(bundle);

        if (getIntent().getExtras() != null) {
            userInfo = (UserInfo) getIntent().getExtras().getSerializable("user_info");
        }

        // 设置地图默认配置，缩放按钮，定位监听等
        if (aMap == null) {
            // Because aMap is set at the end of this block, the null check lets the block run only
            // while no map has been obtained.
            mLocationClient = new AMapLocationClient(this.getApplicationContext());

            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setLocationCacheEnable(false);
            // Requests a single fix with the cache disabled, so onLocationChanged reports a fresh
            // position for this screen opening.
            mLocationOption.setOnceLocation(true);
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
            mLocationClient.setLocationListener(this);

            // Seeds the coordinates with the cached last fix so that searches and the first camera
            // move have a position before the new fix arrives; they stay zero when there is none.
            AMapLocation loc = mLocationClient.getLastKnownLocation();
            if (loc != null) {
                longitude = loc.getLongitude();
                latitude = loc.getLatitude();
            }

            aMap = mapView.getMap();
            // On M and above the my-location setup waits for the coarse location grant, which
            // comes back to onPermissionGranted with request code 4.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestRuntimePermissions(new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                }, 4);
            } else {
                setupMyLocation();
            }
        }

        // 设置监听事件
        backView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        voiceView.setOnClickListener(this);
        scanView.setOnClickListener(this);
        peripheryButton.setOnClickListener(this);
        enclosureButton.setOnClickListener(this);
        collectionButton.setOnClickListener(this);
        trafficButton.setOnClickListener(this);
        carButton.setOnClickListener(this);
        meButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        // Matches the request code passed in initData; any other grant goes only to the
        // superclass.
        if (requestCode == 4) {
            setupMyLocation();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Every injected control and each popup row reaches this switch by its view id.
        switch (v.getId()) {
            case R.id.iv_back:    // 返回按钮事件
                finish();
                break;
            case R.id.tv_title:    // 搜索事件
                // Search gets the user's position, city code and account, but no car coordinates.
                intent = new Intent(this, NavigationSearch.class);
                intent.putExtra("lat", latitude);
                intent.putExtra("lon", longitude);
                intent.putExtra("city_code", cityCode);
                intent.putExtra("user_info", userInfo);
                startActivity(intent);
                break;
            case R.id.iv_voice:    // 语音输入
                // Voice input opens the search list with state 3 and both positions; the car
                // values are zero until locateCar has succeeded.
                intent = new Intent(this, NavigationSearchList.class);
                intent.putExtra("state", 3);
                intent.putExtra("mylat", latitude);
                intent.putExtra("mylon", longitude);
                intent.putExtra("lat", carLatitude);
                intent.putExtra("lon", carLongitude);
                intent.putExtra("hint_text", getString(R.string.navigation_tip4));
                intent.putExtra("user_info", userInfo);
                startActivity(intent);
                break;
            case R.id.iv_scan:    // 扫码
                // Scan passes state 1 with the same user and car positions as voice input.
                intent = new Intent(this, NavigationCamera.class);
                intent.putExtra("state", 1);
                intent.putExtra("mylat", latitude);
                intent.putExtra("mylon", longitude);
                intent.putExtra("lat", carLatitude);
                intent.putExtra("lon", carLongitude);
                intent.putExtra("user_info", userInfo);
                startActivity(intent);
                break;
            case R.id.btn_periphery:    // 周边设施，点击弹出
                // The popup rows use this activity as their listener, so their taps come back to
                // the ll_01 to ll_03 cases below.
                View contentView = LayoutInflater.from(this).inflate(R.layout.nav_pop, null);
                contentView.findViewById(R.id.ll_01).setOnClickListener(this);
                contentView.findViewById(R.id.ll_02).setOnClickListener(this);
                contentView.findViewById(R.id.ll_03).setOnClickListener(this);

                ActionPopup.ActionPopupBuilder actionPopupBuilder = ActionPopup.ActionPopupBuilder.create(this, contentView);
                actionPopupBuilder.setCancelable(true);
                ActionPopup actionPopup = actionPopupBuilder.build();
                actionPopup.show(peripheryButton, 0, 2);
                break;
            case R.id.ll_01:    // 4s店
                // The three facility cases differ only in the keyword sent to the result screen;
                // position, city, title and account are the same.
                intent = new Intent(this, NavigationSearchResult.class);
                intent.putExtra("lat", latitude);
                intent.putExtra("lon", longitude);
                intent.putExtra("city_code", cityCode);
                intent.putExtra("title", "搜索结果");
                intent.putExtra("keyword", "4S店");
                intent.putExtra("user_info", userInfo);
                startActivity(intent);
                break;
            case R.id.ll_02:    // 洗车场
                intent = new Intent(this, NavigationSearchResult.class);
                intent.putExtra("lat", latitude);
                intent.putExtra("lon", longitude);
                intent.putExtra("city_code", cityCode);
                intent.putExtra("title", "搜索结果");
                intent.putExtra("keyword", "洗车场");
                intent.putExtra("user_info", userInfo);
                startActivity(intent);
                break;
            case R.id.ll_03:    // 加油站
                intent = new Intent(this, NavigationSearchResult.class);
                intent.putExtra("lat", latitude);
                intent.putExtra("lon", longitude);
                intent.putExtra("city_code", cityCode);
                intent.putExtra("title", "搜索结果");
                intent.putExtra("keyword", "加油站");
                intent.putExtra("user_info", userInfo);
                startActivity(intent);
                break;
            case R.id.btn_enclosure:    // 围栏
                // The fence screen gets the city code and the account but no coordinates.
                intent = new Intent(this, NavigationEnclosure.class);
                intent.putExtra("city_code", cityCode);
                intent.putExtra("user_info", userInfo);
                startActivity(intent);
                break;
            case R.id.btn_collection:    // 收藏
                intent = new Intent(this, NavigationCollection.class);
                intent.putExtra("lat", latitude);
                intent.putExtra("lon", longitude);
                intent.putExtra("city_code", cityCode);
                intent.putExtra("user_info", userInfo);
                startActivity(intent);
                break;
            case R.id.btn_traffic:    // 实时交通
                // Icon, map layer and flag change together: off to on shows nav_lamp_ico and
                // enables traffic, on to off shows the close icon and disables it, so the flag
                // tracks the map's traffic layer.
                if (!trafficEnabled) {
                    Drawable drawable = ContextCompat.getDrawable(this, R.drawable.nav_lamp_ico);
                    if (drawable != null) {
                        // setCompoundDrawables draws nothing unless bounds are set first, which is
                        // why setBounds comes before it.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getIntrinsicHeight());
                        trafficButton.setCompoundDrawables(null, drawable, null, null);
                    }

                    aMap.setTrafficEnabled(true);
                    trafficEnabled = true;
                } else {
                    Drawable drawable = ContextCompat.getDrawable(this, R.drawable.nav_lamp_close_ico);
                    if (drawable != null) {
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        trafficButton.setCompoundDrawables(null, drawable, null, null);
                    }

                    aMap.setTrafficEnabled(false);
                    trafficEnabled = false;
                }
                break;
            case R.id.btn_car:    // 车
                // Does nothing for an account without vehicles; otherwise it queries the first
                // vehicle again and recentres on it.
                if (userInfo.getVehicleList() != null &&
                        userInfo.getVehicleList().size() > 0) {
                    locateCar();
                }
                break;
            case R.id.btn_me:    // 我
                // Reuses the style built in setupMyLocation with the same type, so that
                // method has to have run before this button works.
                if (locationStyle != null) {
                    aMap.setMyLocationStyle(locationStyle.myLocationType(1));
                }
                break;
            case R.id.btn_add:    // 加
                // Zoom in and zoom out each change the map by one level, animated over 1000 ms.
                aMap.animateCamera(CameraUpdateFactory.zoomIn(), 1000, null);
                break;
            case R.id.btn_del:    // 减
                aMap.animateCamera(CameraUpdateFactory.zoomOut(), 1000, null);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client exists only if initData's first-time setup block ran.
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
        // Ends the MapView lifecycle that started with the onCreate call in initData.
        mapView.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation loc) {
        // Only error code 0 is treated as a fix; any other code shows a toast and leaves the
        // stored position and city code unchanged.
        if (null != loc) {
            if (loc.getErrorCode() == 0) {
                // The car query is sent before the new position is stored, and it does not depend
                // on the user's position.
                if (userInfo.getVehicleList() != null &&
                        userInfo.getVehicleList().size() > 0) {
                    locateCar();
                }

                cityCode = loc.getCityCode();
                latitude = loc.getLatitude();
                longitude = loc.getLongitude();
            } else {
                ToastUtils.showToast(getApplicationContext(), R.string.nav_location_fail);
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The MapView needs the activity's pause, resume and save-state calls passed on to stay in
        // step with the screen.
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    // 查询车辆位置并在地图上标记
    private void locateCar() {
        // With no network it shows a toast and sends no request, so any existing car marker stays
        // where it is.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_unavailable);
            return;
        }

        RequestGetLocation requestInfo = new RequestGetLocation();
        // Only the first vehicle's tid is queried, so both callers check that the list is
        // non-empty before calling.
        requestInfo.setTid(userInfo.getVehicleList().get(0).getTid());
        requestInfo.setLonlatType("2");

        LocationApi taskService = new LocationApi();
        taskService.request(requestInfo, new LocationApi.LocationCallback() {
            @Override
            public void onResult(ResponseInfo<Location> responseInfo, boolean result, String msg) {
                // On failure the message is shown as a toast, and the car fields and marker stay
                // as they were.
                if (result) {
                    com.welravia.common.model.Location location = responseInfo.getBody();
                    if (location != null) {

                        // A blank string leaves that coordinate at zero; for example, longitude ""
                        // and latitude "31.2" are passed to the converter as (31.2, 0).
                        double lon = 0, lat = 0;
                        if (!TextUtils.isEmpty(location.getLongitude())) {
                            lon = Double.parseDouble(location.getLongitude()); //经度
                        }

                        if (!TextUtils.isEmpty(location.getLatitude())) {
                            lat = Double.parseDouble(location.getLatitude()); //纬度
                        }

                        // The result is read with latitude at index 0 and longitude at index 1.
                        double[] locs = CoordinateConverter.convert(lat, lon);
                        carLongitude = locs[1];
                        carLatitude = locs[0];

                        // The old marker is removed before the zero check, so a zero latitude
                        // clears the car from the map without drawing a new one.
                        if (carMarker != null) {
                            carMarker.destroy();
                        }

                        if (carLatitude != 0) {
                            LatLng latLng = new LatLng(carLatitude, carLongitude);

                            // The 0.5, 0.5 anchor centres the car icon on its position.
                            carMarker = aMap.addMarker(new MarkerOptions()
                                    .anchor(0.5f, 0.5f)
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.nav_car_position_ico))
                                    .position(latLng));
                            // 设置缩放级别
                            aMap.animateCamera(CameraUpdateFactory.zoomTo(17));
                            // 将地图移动定位点
                            aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
                        }
                    }
                } else {
                    ToastUtils.showToast(getApplicationContext(), msg);
                }
            }
        });
    }

    // 设置我的位置样式并将地图移到当前位置
    private void setupMyLocation() {
        // Hides the built-in zoom controls; zooming is done with the add and delete buttons.
        aMap.getUiSettings().setZoomControlsEnabled(false);
        locationStyle = new MyLocationStyle();
        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.nav_i_position_ico));
        // Alpha 0 makes the stroke and fill fully transparent, so the accuracy circle is hidden
        // and only the icon shows.
        locationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        locationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        locationStyle.myLocationType(1);
        aMap.setMyLocationStyle(locationStyle);
        // The built-in locate button is hidden, and the me button re-applies this style instead.
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);
        // Moves to zoom 14 on the stored coordinates, which are (0, 0) when there was no cached
        // location and no fix has arrived yet.
        LatLng latLng = new LatLng(latitude, longitude);
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
    }
}
