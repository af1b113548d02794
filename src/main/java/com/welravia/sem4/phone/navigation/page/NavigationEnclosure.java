/*
 * Shows a map screen where the user views, toggles and redraws one circular geofence around the
 * first vehicle in the passed-in user info. initData injects the views, reads the city code and
 * user info from the intent, and starts a one-shot device location. A successful fix calls
 * fetchFences, which loads the first fence from the server, draws it and moves the camera to it.
 * The edit, save and cancel buttons switch between showing that circle and a fixed centre icon
 * over the map; a save turns the icon's position and size into a new fence request. The on/off
 * button asks for confirmation and sends the new enable state, undoing the local change if the
 * request fails.
 */
package com.welravia.sem4.phone.navigation.page;

import app.core.base.api.request.navigation.FenceAddApi;
import app.core.base.api.request.navigation.FenceFetchApi;
import app.core.base.api.request.navigation.FenceStateApi;
import app.core.base.api.request.navigation.LocationApi;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.navigation.RequestAddElecfence;
import com.welravia.common.https.navigation.RequestFetchElecfences;
import com.welravia.common.https.navigation.RequestGetLocation;
import com.welravia.common.https.navigation.RequestUpdateElecfenceState;
import com.welravia.common.model.AddElecfence;
import com.welravia.common.model.ElecFences;
import com.welravia.common.model.Location;
import com.welravia.common.model.UserInfo;
import com.welravia.common.model.vehicleLists;
import com.welravia.common.util.NetworkUtil;
import com.welravia.common.util.ToastUtils;
import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;
import com.welravia.sem4.phone.navigation.utils.CoordinateConverter;
import com.welravia.sem4.phone.view.PasswordDialog;

import java.util.List;
import java.util.Locale;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 电子围栏
 */
public class NavigationEnclosure extends BaseActivity implements View.OnClickListener, AMapLocationListener {

    @ViewInject(R.id.iv_back)
    private ImageView backImage;
    @ViewInject(R.id.mapView)
    private MapView mapView;
    @ViewInject(R.id.iv_circle)
    private ImageView centerImage;
    @ViewInject(R.id.btn_offon)
    private Button switchButton;
    @ViewInject(R.id.btn_car)
    private Button carButton;
    @ViewInject(R.id.btn_enclosure)
    private Button enclosureButton;
    @ViewInject(R.id.btn_add)
    private ImageButton addButton;
    @ViewInject(R.id.btn_del)
    private ImageButton deleteButton;
    @ViewInject(R.id.btn_edit)
    private Button editButton;
    @ViewInject(R.id.btn_save)
    private Button saveButton;
    @ViewInject(R.id.btn_cancel)
    private Button cancelButton;

    /**
     * Created once in initMap; every drawing and camera call below assumes initMap has already
     * run.
     */
    private AMap aMap;
    private Marker carMarker;
    /**
     * Holds the last circle drawn in the "0" (red) style; clearOverlays removes it before editing.
     */
    private Circle usedFenceCircle;
    private Circle unusedFenceCircle;
    private MyLocationStyle locationStyle;
    /**
     * mapZoom starts at 0f and keeps its last value when the server sends no map level;
     * fenceRadius is in metres, as passed to CircleOptions.radius.
     */
    private float mapZoom, fenceRadius;
    private double carLongitude, carLatitude;
    /**
     * fenceState holds the server's enable state as "0" or "1", or null before the first fetch;
     * anything other than "0" is drawn as the grey, unused style.
     */
    private String cityCode, fenceState;
    /**
     * Centre of the fence as last loaded from the server; saveFence does not change these, so they
     * update only when fetchFences runs again.
     */
    private double fenceLongitude, fenceLatitude;
    private UserInfo userInfo;
    private AMapLocationClient locationClient;

    /**
     * 绘制使用围栏
     *
     * @param aMap 地图对象
     */
    private void drawUsedFence(AMap aMap) {
        // clear() removes every overlay, the car marker included, so only the new circle stays on
        // the map.
        aMap.clear();

        // Translucent white fill with a red outline marks the state "0" fence.
        usedFenceCircle = aMap.addCircle(new CircleOptions()
                .center(new LatLng(fenceLatitude, fenceLongitude))
                .radius(fenceRadius)
                .fillColor(Color.argb(80, 255, 255, 255))
                .strokeColor(Color.argb(100, 255, 0, 0))
                .strokeWidth(5));
    }

    /**
     * 绘制未使用围栏
     *
     * @param aMap 地图对象
     */
    private void drawUnusedFence(AMap aMap) {
        aMap.clear();

        // Same shape as drawUsedFence, with a grey outline, for any state other than "0".
        unusedFenceCircle = aMap.addCircle(new CircleOptions()
                .center(new LatLng(fenceLatitude, fenceLongitude))
                .radius(fenceRadius)
                .fillColor(Color.argb(80, 255, 255, 255))
                .strokeColor(Color.argb(100, 179, 179, 179))
                .strokeWidth(5));
    }

    /**
     * Picks the top icon of the switch button: the "s" drawable for "0" and the "n" drawable for
     * anything else, null included.
     */
    private void updateSwitchIcon(String enableState) {
        Drawable drawable;

        if (TextUtils.equals("0", enableState)) {
            drawable = getResources().getDrawable(R.drawable.nav_switch_s_ico);
        } else {
            drawable = getResources().getDrawable(R.drawable.nav_switch_n_ico);
        }

        // setCompoundDrawables draws nothing unless the drawable has bounds, so bounds are set
        // from its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        switchButton.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Removes the fence circle and shows the fixed centre icon, so the user sizes the new fence by
     * panning and zooming the map under it; saveFence later reads the icon's screen position.
     */
    private void enterEditMode() {
        clearOverlays();
        switchButton.setVisibility(View.INVISIBLE);
        enclosureButton.setVisibility(View.INVISIBLE);
        editButton.setVisibility(View.GONE);
        saveButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.VISIBLE);
        centerImage.setVisibility(View.VISIBLE);
    }

    /**
     * Callers check that the vehicle list is non-empty before calling this, since it reads the
     * first vehicle's tid without a check.
     */
    private void locateCar() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_unavailable);
            return;
        }

        RequestGetLocation requestGetLocation = new RequestGetLocation();
        requestGetLocation.setTid(userInfo.getVehicleList().get(0).getTid());
        requestGetLocation.setLonlatType("2");

        // A failed request shows nothing and leaves the old marker where it is.
        new LocationApi().request(requestGetLocation, new LocationApi.LocationCallback() {
            @Override
            public void onResult(ResponseInfo<Location> responseInfo, boolean success, String requestFailInfo) {
                if (success) {
                    Location location = responseInfo.getBody();

                    if (null != location) {
                        // Missing coordinate strings become 0 before conversion instead of failing
                        // Double.parseDouble.
                        double longitude = !TextUtils.isEmpty(location.getLongitude()) ? Double.parseDouble(location.getLongitude()) : 0;
                        double latitude = !TextUtils.isEmpty(location.getLatitude()) ? Double.parseDouble(location.getLatitude()) : 0;
                        // The converted array holds latitude at index 0 and longitude at index 1,
                        // as the two assignments below read it.
                        double[] position = CoordinateConverter.convert(latitude, longitude);

                        carLongitude = position[1];
                        carLatitude = position[0];

                        // The previous marker is destroyed even when the new position turns out
                        // unusable, so at most one car marker exists.
                        if (null != carMarker) {
                            carMarker.destroy();
                        }

                        // A converted latitude of exactly 0 counts as no position: no marker is
                        // added and the camera does not move.
                        if (0 != carLatitude) {
                            LatLng latLng = new LatLng(carLatitude, carLongitude);
                            carMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.nav_car_position_ico)).position(latLng));
                            // Zooms to level 17, then centres on the car as a second animation.
                            aMap.animateCamera(CameraUpdateFactory.zoomTo(17));
                            aMap.animateCamera(CameraUpdateFactory.changeLatLng(latLng));
                        }
                    }
                }
            }
        });
    }

    /**
     * 圆形图标顶部中点对应的地图坐标
     */
    private LatLng getCircleCenter() {
        // Width is right minus left; getX adds any translation, so x is the icon's horizontal
        // centre in parent coordinates and y is its top edge. For example getX 100 with width 200
        // gives x 200.
        int l = centerImage.getLeft();
        int r = centerImage.getRight();
        int x = (int) (centerImage.getX() + (r - l) / 2);
        int y = (int) (centerImage.getY());

        // Converts that screen point to map coordinates with the current camera, so the result
        // changes whenever the map is panned or zoomed.
        return aMap.getProjection().fromScreenLocation(new Point(x, y));
    }

    /**
     * Loads the fences for the city and first vehicle, but only the first entry of the list is
     * shown.
     */
    private void fetchFences() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_unavailable);
            return;
        }

        RequestFetchElecfences requestFetchElecfences = new RequestFetchElecfences();
        requestFetchElecfences.setCityCode(cityCode);
        requestFetchElecfences.setTid(userInfo.getVehicleList().get(0).getTid());

        new FenceFetchApi().request(requestFetchElecfences, new FenceFetchApi.FenceFetchCallback() {
            @Override
            public void onResult(ResponseInfo<List<ElecFences>> responseInfo, boolean success, String requestFailInfo) {
                if (success) {
                    List<ElecFences> elecFences = responseInfo.getBody();

                    // No fence yet: the switch and fence buttons are hidden and the centre icon
                    // shown, so the user can place a first fence through edit and save.
                    if (null == elecFences || 0 == elecFences.size()) {
                        switchButton.setVisibility(View.INVISIBLE);
                        enclosureButton.setVisibility(View.INVISIBLE);
                        centerImage.setVisibility(View.VISIBLE);
                    } else {
                        switchButton.setVisibility(View.VISIBLE);
                        enclosureButton.setVisibility(View.VISIBLE);
                        centerImage.setVisibility(View.GONE);
                        // An empty enable state keeps the previous fenceState, which stays null if
                        // none was loaded before.
                        if (!TextUtils.isEmpty(elecFences.get(0).getEnableState())) {
                            fenceState = elecFences.get(0).getEnableState();
                        }

                        updateSwitchIcon(fenceState);
                        // Coordinates arrive as strings and radius as a number; they replace the
                        // stored fence that exitEditMode redraws.
                        fenceLatitude = Double.parseDouble(elecFences.get(0).getLat());
                        fenceLongitude = Double.parseDouble(elecFences.get(0).getLon());
                        fenceRadius = elecFences.get(0).getRadius();
                        if (!TextUtils.isEmpty(elecFences.get(0).getMapLevel())) {
                            mapZoom = Float.parseFloat(elecFences.get(0).getMapLevel());
                        }

                        if (TextUtils.equals("0", fenceState)) {
                            drawUsedFence(aMap);
                        } else {
                            drawUnusedFence(aMap);
                        }

                        // Zoom first, then centre on the fence, the same order locateCar uses.
                        aMap.animateCamera(CameraUpdateFactory.zoomTo(mapZoom));
                        aMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(fenceLatitude, fenceLongitude)));
                    }
                } else {
                    // Only a failed request shows a toast; an empty list on success changes the
                    // buttons silently.
                    ToastUtils.showToast(getApplicationContext(), requestFailInfo);
                }
            }
        });
    }

    /**
     * The null check keeps the map, location style and location client from being set up twice,
     * while the click listeners are set on every call.
     */
    private void initMap() {
        if (null == aMap) {
            aMap = mapView.getMap();
            aMap.getUiSettings().setZoomControlsEnabled(false);
            locationStyle = new MyLocationStyle();
            locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.nav_i_position_ico));
            // Alpha 0 makes the accuracy ring's outline and fill invisible, leaving only the
            // custom position icon.
            locationStyle.strokeColor(Color.argb(0, 0, 0, 0));
            locationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
            locationStyle.myLocationType(1);
            aMap.setMyLocationStyle(locationStyle);
            aMap.getUiSettings().setMyLocationButtonEnabled(false);
            aMap.setMyLocationEnabled(true);

            locationClient = new AMapLocationClient(getApplicationContext());
            AMapLocationClientOption locationOption = new AMapLocationClientOption();
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationOption.setLocationCacheEnable(false);
            // One fix only, with no cache; the fix reaches onLocationChanged, which starts the
            // first fetchFences.
            locationOption.setOnceLocation(true);
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
            locationClient.setLocationListener(this);
        }

        // Every button routes to onClick, which switches on the view id.
        backImage.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        carButton.setOnClickListener(this);
        enclosureButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Redraws the circle from the stored fence fields, so cancelling drops whatever the user
     * arranged under the centre icon.
     */
    private void exitEditMode() {
        switchButton.setVisibility(View.VISIBLE);
        enclosureButton.setVisibility(View.VISIBLE);
        editButton.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        centerImage.setVisibility(View.GONE);

        if (TextUtils.equals("0", fenceState)) {
            drawUsedFence(aMap);
        } else {
            drawUnusedFence(aMap);
        }
    }

    /**
     * Removes the two tracked circles, then clears every remaining overlay as well.
     */
    private void clearOverlays() {
        if (null != usedFenceCircle) {
            usedFenceCircle.remove();
        }
        if (null != unusedFenceCircle) {
            unusedFenceCircle.remove();
        }
        aMap.clear();
    }

    /**
     * The map centre under the icon becomes the fence centre. Its distance to the icon's top edge
     * becomes the radius: with an icon 200 px tall at about 1 m per pixel, the radius is about 100
     * m.
     */
    private void saveFence() {
        mapZoom = aMap.getCameraPosition().zoom;
        fenceRadius = AMapUtils.calculateLineDistance(getMapCenter(), getCircleCenter());

        // Locale.US keeps a dot as the decimal separator whatever the device language is.
        String candidateLat = String.format(Locale.US, "%.6f", getMapCenter().latitude);
        String candidateLon = String.format(Locale.US, "%.6f", getMapCenter().longitude);

        RequestAddElecfence addElecfence = new RequestAddElecfence();
        addElecfence.setFenceType("1");
        addElecfence.setCityCode(cityCode);
        // The coordinates keep six decimals (about 0.1 m).
        addElecfence.setLat(candidateLat);
        addElecfence.setLon(candidateLon);
        addElecfence.setRadius(fenceRadius);
        // Stores the current zoom so fetchFences can restore the same view of this fence later.
        addElecfence.setMapLevel(String.valueOf(mapZoom));
        addElecfence.setTid(userInfo.getVehicleList().get(0).getTid());

        new FenceAddApi().request(addElecfence, new FenceAddApi.FenceAddCallback() {
            @Override
            public void onResult(ResponseInfo<AddElecfence> responseInfo, boolean success, String requestFailInfo) {
                if (success) {
                    // The request can succeed at the transport level and still be refused; only
                    // head code "200" counts as saved.
                    if (TextUtils.equals(responseInfo.getHead().getCode(), "200")) {
                        AddElecfence elecfence = responseInfo.getBody();

                        // A "200" reply with no id leaves the screen in edit mode without a toast.
                        if (null != elecfence && !TextUtils.isEmpty(elecfence.getId())) {
                            ToastUtils.showToast(getApplicationContext(), R.string.nav_fence_save_success);
                            // The circle is redrawn from the old centre with the new radius, and
                            // fetchFences then replaces it with the server's values.
                            exitEditMode();
                            fetchFences();
                        }
                    } else {
                        ToastUtils.showToast(getApplicationContext(), R.string.nav_fence_save_fail);
                        // Shows edit mode again so the user can adjust the fence and retry.
                        enterEditMode();
                    }
                } else {
                    // A transport failure shows the request's error text and leaves edit mode as
                    // it was.
                    ToastUtils.showToast(getApplicationContext(), requestFailInfo);
                }
            }
        });
    }

    /**
     * Cannot be dismissed by back or an outside touch; only the positive or negative button closes
     * it.
     */
    private void showToggleDialog() {
        final PasswordDialog dialog = new PasswordDialog(this, R.style.NormalDialogStyle);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        // State "1" shows the nav_fence_used prompt and any other state shows nav_fence_unused.
        dialog.setMessage(TextUtils.equals("1", fenceState) ? getString(R.string.nav_fence_used) : getString(R.string.nav_fence_unused));
        dialog.setCallback(new PasswordDialog.Callback() {
            @Override
            public void onButtonClick(PasswordDialog.ButtonType type, String content, String aDouble) {
                if (type == PasswordDialog.ButtonType.POSITIVE) {
                    // The icon updates at once from the already flipped fenceState;
                    // toggleFenceState redraws it again if the server rejects the change.
                    toggleFenceState();
                    updateSwitchIcon(NavigationEnclosure.this.fenceState);
                } else if (type != PasswordDialog.ButtonType.NEGATIVE) {
                    // Button types other than positive and negative leave the dialog open.
                    return;
                }

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * With no vehicles, nothing is sent and fenceState stays the same, so the caller's icon update
     * has no effect.
     */
    private void toggleFenceState() {
        if (userInfo.getVehicleList() != null && userInfo.getVehicleList().size() > 0) {
            RequestUpdateElecfenceState elecfenceState = new RequestUpdateElecfenceState();
            elecfenceState.setTid(userInfo.getVehicleList().get(0).getTid());

            // The state is flipped before the request is sent. The toasts below name the new
            // value; a failure then flips it back and draws the state the car still has.
            if (TextUtils.equals("1", fenceState)) {
                fenceState = "0";
            } else {
                fenceState = "1";
            }

            // The request carries the new value: a current "1" sends "0" and anything else, null
            // included, sends "1".
            elecfenceState.setEnableState(fenceState);

            new FenceStateApi().request(elecfenceState, new FenceStateApi.FenceStateCallback() {
                @Override
                public void onResult(ResponseInfo responseInfo, boolean success, String requestFailInfo) {
                    if (success) {
                        if (TextUtils.equals(responseInfo.getHead().getCode(), "200")) {
                            // After a flip to "1" the grey unused circle is drawn; after a flip to
                            // "0" the red one is drawn.
                            if (TextUtils.equals("1", fenceState)) {
                                ToastUtils.showToast(getApplicationContext(), R.string.nav_fence_unused_success);
                                drawUnusedFence(aMap);
                            } else {
                                ToastUtils.showToast(getApplicationContext(), R.string.nav_fence_used_success);
                                drawUsedFence(aMap);
                            }
                        } else {
                            // A refused change restores the opposite value and redraws that style
                            // and icon, so the screen matches the state the server kept.
                            if (TextUtils.equals("1", fenceState)) {
                                ToastUtils.showToast(getApplicationContext(), R.string.nav_fence_unused_fail);
                                fenceState = "0";
                                drawUsedFence(aMap);
                            } else {
                                ToastUtils.showToast(getApplicationContext(), R.string.nav_fence_used_fail);
                                fenceState = "1";
                                drawUnusedFence(aMap);
                            }
                            updateSwitchIcon(fenceState);
                        }
                    } else {
                        // Same rollback as a refused reply, for a request that failed to complete.
                        if (TextUtils.equals("1", fenceState)) {
                            ToastUtils.showToast(getApplicationContext(), R.string.nav_fence_unused_fail);
                            fenceState = "0";
                            drawUsedFence(aMap);
                        } else {
                            ToastUtils.showToast(getApplicationContext(), R.string.nav_fence_used_fail);
                            fenceState = "1";
                            drawUnusedFence(aMap);
                        }
                        updateSwitchIcon(fenceState);
                    }
                }
            });
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void initHeader(Bundle savedInstanceState, HeaderLayout nHeaderLayout) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.navigation_enclosure;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // xUtils injection fills the @ViewInject fields, so it must run before any view field is
        // used.
        x.view().inject(this);

        Intent intent = getIntent();
        cityCode = intent.getStringExtra("city_code");
        // The vehicle list is read from this object on every later request.
        userInfo = (UserInfo) intent.getSerializableExtra("user_info");

        // The map view gets the saved state and is created before initMap asks it for the map.
        mapView.onCreate(savedInstanceState);
        initMap();
    }

    @Override
    protected int getContainerId() {
        return 0;
    }

    /**
     * Returns the map point under the centre of the icon. For example left 100, right 300, top 200
     * and bottom 400 with no translation give the screen point (200, 300).
     */
    public LatLng getMapCenter() {
        final int left = centerImage.getLeft();
        final int top = centerImage.getTop();
        final int right = centerImage.getRight();
        final int bottom = centerImage.getBottom();

        int x = (int) (centerImage.getX() + (right - left) / 2);
        int y = (int) (centerImage.getY() + (bottom - top) / 2);

        return aMap.getProjection().fromScreenLocation(new Point(x, y));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_offon:
                showToggleDialog();
                break;
            case R.id.btn_enclosure:
                // The fetch, locate and save buttons do nothing unless the user has at least one
                // vehicle, because their requests read the first vehicle's tid.
                if (userInfo.getVehicleList() != null && userInfo.getVehicleList().size() > 0) {
                    fetchFences();
                }
                break;
            case R.id.btn_car:
                if (userInfo.getVehicleList() != null && userInfo.getVehicleList().size() > 0) {
                    locateCar();
                }
                break;
            case R.id.btn_edit:
                enterEditMode();
                break;
            case R.id.btn_save:
                if (userInfo.getVehicleList() != null && userInfo.getVehicleList().size() > 0) {
                    saveFence();
                }
                break;
            case R.id.btn_cancel:
                exitEditMode();
                break;
            case R.id.btn_add:
                // Zoom in and zoom out each run as a 1000 ms camera animation.
                aMap.animateCamera(CameraUpdateFactory.zoomIn(), 1000, null);
                break;
            case R.id.btn_del:
                aMap.animateCamera(CameraUpdateFactory.zoomOut(), 1000, null);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map view has its own lifecycle and is destroyed along with the activity.
        mapView.onDestroy();
        if (null != locationClient) {
            // The listener is removed before the client stops and is destroyed; the field is then
            // nulled so this block runs once.
            locationClient.unRegisterLocationListener(this);
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (null != aMapLocation) {
            // Error code 0 means a valid fix; the fix itself is unused and only triggers loading
            // the fences.
            if (0 == aMapLocation.getErrorCode()) {
                if (userInfo.getVehicleList() != null && userInfo.getVehicleList().size() > 0) {
                    fetchFences();
                }
            } else {
                ToastUtils.showToast(getApplicationContext(), R.string.nav_location_fail);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The map view is paused and resumed with the activity.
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
        // Lets the map view add its own state to the bundle that initData later passes to
        // mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

}
