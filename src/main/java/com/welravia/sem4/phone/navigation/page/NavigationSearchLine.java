/*
 * Shows the driving routes between a start point, a destination and up to three stops passed in
 * through the intent, and lets the user pick one, start navigation or send the trip to their car.
 * initData reads the points into NaviLatLng lists, registers this activity as a listener on the
 * shared AMapNavi instance and sets up the map. Once the map loads, onMapLoaded asks AMapNavi for
 * driving routes. The success callback draws one overlay per route into routeOverlays, fills up to
 * three detail panels whose tags hold the route ids, and selects the first. Tapping a panel
 * changes which route is highlighted and which is chosen in AMapNavi, and the go button opens
 * NavigationRoute only after a route has been chosen.
 */
package com.welravia.sem4.phone.navigation.page;

import app.core.base.api.nav.task.RouteApi;
import app.core.base.api.request.navigation.LocationApi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.amap.api.services.core.LatLonPoint;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.navigation.RequestGetLocation;
import com.welravia.common.https.navigation.RequestSendToCar;
import com.welravia.common.model.Location;
import com.welravia.common.model.UserInfo;
import com.welravia.common.model.vehicleLists;
import com.welravia.common.util.ToastUtils;
import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;
import com.welravia.sem4.phone.navigation.utils.CoordinateConverter;
import com.welravia.sem4.phone.util.ActivityNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/*导航-搜索线路*/
public class NavigationSearchLine extends BaseActivity implements AMap.OnMapLoadedListener, View.OnClickListener, AMap.OnMyLocationChangeListener, AMapNaviListener {
	@ViewInject(R.id.iv_back)//返回按钮
	private ImageView iv_backIcon;
	@ViewInject(R.id.tv_title)//标题
	private TextView tv_title;

	@ViewInject(R.id.mapView)//地图对象
	private MapView mapView;
	/**
	 * Taken from mapView once in initMap, which needs mapView.onCreate to have run first.
	 */
	private AMap map;//地图
	@ViewInject(R.id.btn_sendcar)//发送到车
	private Button btn_sendCar;
	@ViewInject(R.id.btn_go)//开始导航
	private Button btn_go;

	@ViewInject(R.id.btn_traffic)//交通状况
	private Button trafficButton;
	@ViewInject(R.id.btn_car)//车辆定位
	private Button btn_car;
	@ViewInject(R.id.btn_me)//我的位置
	private Button btn_me;
	@ViewInject(R.id.btn_add)//放大
	private ImageButton btn_add;
	@ViewInject(R.id.btn_del)//缩小
	private ImageButton btn_del;

	@ViewInject(R.id.poi_detail_one)//方案一
	private LinearLayout ll_detailOne;
	@ViewInject(R.id.tv_detail_one)
	private TextView tv_detailOneTitle;
	@ViewInject(R.id.tv_detail_one_time)
	private TextView tv_detailOneTime;
	@ViewInject(R.id.tv_detail_one_distance)
	private TextView tv_detailOneDistance;
	@ViewInject(R.id.poi_detail_two)//方案二
	private LinearLayout ll_detailTwo;
	@ViewInject(R.id.tv_detail_two)
	private TextView tv_detailTwoTitle;
	@ViewInject(R.id.tv_detail_two_time)
	private TextView tv_detailTwoTime;
	@ViewInject(R.id.tv_detail_two_distance)
	private TextView tv_detailTwoDistance;
	@ViewInject(R.id.poi_detail_three)//方案三
	private LinearLayout ll_detailThree;
	@ViewInject(R.id.tv_detail_three)
	private TextView tv_detailThreeTitle;
	@ViewInject(R.id.tv_detail_three_time)
	private TextView tv_detailThreeTime;
	@ViewInject(R.id.tv_detail_three_distance)
	private TextView tv_detailThreeDistance;

	/**
	 * Tracks whether the traffic layer is on, so the traffic button knows which way to toggle and
	 * which icon to show.
	 */
	private boolean isTraffic = false;//是否显示交通状况
	private LatLonPoint startPoint;//起点
	private LatLonPoint endPoint;//终点
	/**
	 * Stops are optional; any of tuPoint1..3 may be null when the intent extra is missing, and
	 * each null one is skipped wherever the stops are used.
	 */
	private LatLonPoint tuPoint1;//途经点1
	private LatLonPoint tuPoint2;//途经点2
	private LatLonPoint tuPoint3;//途经点3
	private String address;//目的地址
	private UserInfo userInfo;//用户
	private MyLocationStyle myLocationStyle;//我的位置
	/**
	 * The car's position marker from the last locateCar result; it is destroyed before a new
	 * lookup's result is handled, so at most one is on the map.
	 */
	private Marker marker;//车辆定位点

	/**
	 * Id of the route last marked as chosen through a detail panel; -1 means none, and while it
	 * stays -1 the go button does nothing.
	 */
	private int selectedRouteId = -1;
	private AMapNavi aMapNavi;
	/**
	 * Maps route id to the overlay drawn for it; filled in addRouteOverlay, read by the fill and
	 * select methods, emptied in clearRouteOverlays.
	 */
	private SparseArray<RouteOverLay> routeOverlays = new SparseArray<RouteOverLay>();


	/**
	 * Stops in the order tuPoint1, tuPoint2, tuPoint3 with null points left out, passed as the way
	 * points of the drive calculation.
	 */
	private List<NaviLatLng> wayList = new ArrayList<NaviLatLng>();
	private final List<NaviLatLng> startList = new ArrayList<NaviLatLng>();
	private final List<NaviLatLng> endList = new ArrayList<NaviLatLng>();
	/**
	 * Keeps 0 if strategyConvert throws in calculateRoute, so the calculation still runs with that
	 * value.
	 */
	private int strategy = 0;


	@Override
	protected void initViews(Bundle savedInstanceState) {

	}

	@Override
	public void initHeader(Bundle savedInstanceState, HeaderLayout headerBar) {

	}

	@Override
	public int getLayoutId() {
		return R.layout.navigation_search_line;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Injection fills the @ViewInject fields and must run before any of them is touched below.
		x.view().inject(this);
		tv_title.setText(getString(R.string.nav_line));
		// With no extras every point stays null, the lists stay empty and userInfo stays null.
		Bundle b = getIntent().getExtras();
		if (b != null) {
			startPoint = b.getParcelable("pointme");
			endPoint = b.getParcelable("pointover");
			tuPoint1 = b.getParcelable("pointtu0");
			tuPoint2 = b.getParcelable("pointtu1");
			tuPoint3 = b.getParcelable("pointtu2");
			address = b.getString("address");
			userInfo = (UserInfo) b.getSerializable("user_info");
		}
		if (startPoint != null) {
			startList.add(new NaviLatLng(startPoint.getLatitude(), startPoint.getLongitude()));
		}
		if (endPoint != null) {
			endList.add(new NaviLatLng(endPoint.getLatitude(), endPoint.getLongitude()));
		}
		if (tuPoint1 != null) {
			wayList.add(new NaviLatLng(tuPoint1.getLatitude(), tuPoint1.getLongitude()));
		}
		if (tuPoint2 != null) {
			wayList.add(new NaviLatLng(tuPoint2.getLatitude(), tuPoint2.getLongitude()));
		}
		if (tuPoint3 != null) {
			wayList.add(new NaviLatLng(tuPoint3.getLatitude(), tuPoint3.getLongitude()));
		}
		// The MapView must get onCreate before initMap calls getMap on it.
		mapView.onCreate(savedInstanceState);
		// The navigator comes from getInstance, and this activity adds itself as a listener;
		// onDestroy removes it again.
		aMapNavi = AMapNavi.getInstance(getApplicationContext());
		aMapNavi.addAMapNaviListener(this);
		// Route calculation is not started here but in onMapLoaded, which initMap registers.
		initMap();

		iv_backIcon.setOnClickListener(this);
		trafficButton.setOnClickListener(this);
		btn_car.setOnClickListener(this);
		btn_me.setOnClickListener(this);
		btn_add.setOnClickListener(this);
		btn_del.setOnClickListener(this);
		ll_detailOne.setOnClickListener(this);
		ll_detailTwo.setOnClickListener(this);
		ll_detailThree.setOnClickListener(this);
		btn_sendCar.setOnClickListener(this);
		btn_go.setOnClickListener(this);
	}

	//初始化地图
	private void initMap() {
		// The guard keeps the map and its listener from being set up twice if initMap is called
		// again.
		if (map == null) {
			map = mapView.getMap();
			map.setOnMapLoadedListener(this);
			myLocationStyle = new MyLocationStyle();
			myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.nav_i_position_ico));
			// Fully transparent stroke and fill hide the accuracy circle, leaving only the custom
			// icon.
			myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
			myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
			myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
			map.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
			map.getUiSettings().setMyLocationButtonEnabled(false);//隐藏定位按钮
			// Location starts off; the btn_me case in onClick turns it on when the user asks.
			map.setMyLocationEnabled(false);// false表示隐藏定位蓝点并不进行定位
			// Frames every known point before any route exists, so the user sees the whole trip
			// while routes are calculated.
			zoomToAllPoints();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.btn_traffic:
				// Each branch swaps the button's top icon, flips the map's traffic layer and
				// records the new state in isTraffic, keeping all three in step.
				if (!isTraffic) {//如果没有交通状况则打开交通状况
					Drawable drawable = ContextCompat.getDrawable(this, R.drawable.nav_lamp_ico);
					if (drawable != null) {
						// setCompoundDrawables draws nothing for a drawable without bounds, so the
						// bounds are set to its own minimum size first.
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						trafficButton.setCompoundDrawables(null, drawable, null, null);
					}
					map.setTrafficEnabled(true);
					isTraffic = true;
				} else {//如果有交通状况则关闭交通状况
					Drawable drawable = ContextCompat.getDrawable(this, R.drawable.nav_lamp_close_ico);
					if (drawable != null) {
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						trafficButton.setCompoundDrawables(null, drawable, null, null);
					}
					map.setTrafficEnabled(false);
					isTraffic = false;
				}
				break;
			case R.id.btn_car://车辆定位
				// Car actions need at least one vehicle; with an empty or null list the tap is
				// ignored.
				if (userInfo.getVehicleList() != null && userInfo.getVehicleList().size() > 0) {
					locateCar();//车辆定位
				}
				break;
			case R.id.btn_me://我的位置
				// Reapplies the style with LOCATE type and turns location on, which initMap had
				// left off.
				map.setMyLocationStyle(myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE));
				map.setMyLocationEnabled(true);
				break;
			case R.id.btn_add://放大
				// Both zoom buttons animate over 1000 ms with no finish callback.
				map.animateCamera(CameraUpdateFactory.zoomIn(), 1000, null);
				break;
			case R.id.btn_del://缩小
				map.animateCamera(CameraUpdateFactory.zoomOut(), 1000, null);
				break;
			case R.id.poi_detail_one://方案一
				// Passing exactly one true flag highlights that panel and dims the others that are
				// visible.
				setDetailSelection(true, false, false);
				break;
			case R.id.poi_detail_two://方案二
				setDetailSelection(false, true, false);
				break;
			case R.id.poi_detail_three://方案三
				setDetailSelection(false, false, true);
				break;
			case R.id.btn_sendcar://发送到车
				if (userInfo.getVehicleList() != null && userInfo.getVehicleList().size() > 0) {
					sendToCar();
				}
				break;
			case R.id.btn_go://开始导航
				// The chosen id is applied to AMapNavi again right before NavigationRoute starts,
				// so the shared navigator holds the route the user picked.
				if (selectedRouteId != -1) {
					aMapNavi.selectRouteId(selectedRouteId);
					ActivityNavigator.getInstance().startActivity(this, NavigationRoute.class);
				}
				break;
		}
	}

	//发送路线到车辆
	private void sendToCar() {
		// Sends the destination and stops for the first vehicle in the user's list only.
		RequestSendToCar requestSendToCar = new RequestSendToCar();
		requestSendToCar.setTid(((vehicleLists) userInfo.getVehicleList().get(0)).getTid());
		StringBuilder sb = new StringBuilder();
		// Builds the stops as "lon,lat" pairs joined by ";", longitude first. Example: stop 1 at
		// (30.1, 120.2) and stop 3 at (30.3, 120.4) with stop 2 null give "120.2,30.1;120.4,30.3".
		// The separator is added only when sb already holds a pair, so there is never a leading
		// ";".
		if (tuPoint1 != null) {
			String tuPoint = tuPoint1.getLongitude() + "," + tuPoint1.getLatitude();
			sb.append(tuPoint);
		}
		if (tuPoint2 != null) {
			String tuPoint = tuPoint2.getLongitude() + "," + tuPoint2.getLatitude();
			sb.append(sb.length() > 0 ? ";" : "").append(tuPoint);
		}
		if (tuPoint3 != null) {
			String tuPoint = tuPoint3.getLongitude() + "," + tuPoint3.getLatitude();
			sb.append(sb.length() > 0 ? ";" : "").append(tuPoint);
		}
		requestSendToCar.setViaLonLat(sb.toString());//途经点
		// Unlike the stops, the destination goes as separate latitude and longitude strings.
		requestSendToCar.setRowLat(String.valueOf(endPoint.getLatitude()));//终点
		requestSendToCar.setRowLon(String.valueOf(endPoint.getLongitude()));
		requestSendToCar.setPoiName(address);
		requestSendToCar.setLonlatType("2");
		RouteApi routeApi = new RouteApi();
		routeApi.requestRoute(requestSendToCar, new RouteApi.RouteCallback(){

			@Override
			public void onResult(ResponseInfo resp, boolean success, String msg) {
				// On success the server's head message is shown; on failure the callback's msg is
				// shown instead.
				if (success) {
					ToastUtils.showToast(NavigationSearchLine.this.getApplicationContext(), resp.getHead().getMessage());
				} else {
					//提交失败
					ToastUtils.showToast(NavigationSearchLine.this.getApplicationContext(), msg);
				}
			}

		});

	}

	//车辆定位
	private void locateCar() {
		// Asks the server for the position of the first vehicle in the user's list.
		RequestGetLocation requestInfo = new RequestGetLocation();
		requestInfo.setTid(((vehicleLists) userInfo.getVehicleList().get(0)).getTid());
		requestInfo.setLonlatType("2");
		LocationApi locationApi = new LocationApi();
		locationApi.request(requestInfo, new LocationApi.LocationCallback(){

			@Override
			public void onResult(ResponseInfo<Location> resp, boolean success, String msg) {
				if (success) {
					Location location = resp.getBody();
					if (location != null) {
						// A missing or empty coordinate string leaves that axis at 0 instead of
						// parsing it.
						double longitude = 0;
						double latitude = 0;
						if (!TextUtils.isEmpty(location.getLongitude())) {
							longitude = Double.parseDouble(location.getLongitude());
						}
						if (!TextUtils.isEmpty(location.getLatitude())) {
							latitude = Double.parseDouble(location.getLatitude());
						}
						//坐标转换为高德地图坐标
						double[] result = CoordinateConverter.convert(latitude, longitude);
						// convert returns latitude at index 0 and longitude at index 1.
						longitude = result[1];
						latitude = result[0];
						// The old marker is removed before the new position is checked, so a
						// failed lookup still clears it.
						if (marker != null) {
							marker.destroy();
						}
						// A converted latitude of exactly 0 counts as no position, and no marker
						// is added.
						if (latitude != 0) {
							LatLng latlng = new LatLng(latitude, longitude);
							marker = map.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
									.icon(BitmapDescriptorFactory
											.fromResource(R.drawable.nav_car_position_ico))
									.position(latlng));
							// Zooms to level 17, then centres on the car as a separate camera
							// animation.
							map.animateCamera(CameraUpdateFactory.zoomTo(17));
							map.animateCamera(CameraUpdateFactory.changeLatLng(latlng));
						}
					}
				}
			}

		});
	}

	//显示方案一
	private void setDetailOneSelected(boolean isSelect) {
		// A hidden panel has no route behind it, so it is skipped and its tag is not read.
		if ((ll_detailOne.getVisibility()) != View.VISIBLE) {
			return;
		}
		// A missing tag or overlay throws here; the catch prints it and leaves this panel's state
		// unchanged.
		try {
			RouteOverLay selectRouteOverlay = routeOverlays.get((Integer) (ll_detailOne.getTag()));
			if (isSelect) {//被选择
				// The panel tag holds the route id that fillDetailOne stored, so selecting the
				// panel selects that route in AMapNavi.
				int routeId = (Integer) ll_detailOne.getTag();
				selectedRouteId = routeId;
				aMapNavi.selectRouteId(routeId);
				// The chosen route is drawn fully opaque and the others at 0.3, so the selection
				// stands out on the map as well as in the panel text.
				selectRouteOverlay.setTransparency(1);
				tv_detailOneTitle.setTextColor(getResources().getColor(R.color.currencyBlue));
				tv_detailOneTime.setTextColor(getResources().getColor(R.color.currencyBlue));
				tv_detailOneDistance.setTextColor(getResources().getColor(R.color.currencyBlue));
			} else {//没有被选择
				selectRouteOverlay.setTransparency(0.3f);
				tv_detailOneTitle.setTextColor(getResources().getColor(R.color.white_70));
				tv_detailOneTime.setTextColor(getResources().getColor(R.color.white_70));
				tv_detailOneDistance.setTextColor(getResources().getColor(R.color.white_70));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//显示方案二
	private void setDetailTwoSelected(boolean isSelect) {
		// Same rule as panel one: a GONE panel is skipped.
		if (ll_detailTwo.getVisibility() != View.VISIBLE) {
			return;
		}
		try {
			// The overlay comes from the route id stored in this panel's tag by fillDetailTwo.
			RouteOverLay selectRouteOverlay = routeOverlays.get((Integer) ll_detailTwo.getTag());
			if (isSelect) {//被选择
				RouteOverLay routeOverlay = selectRouteOverlay;
				int routeId = (Integer) ll_detailTwo.getTag();
				selectedRouteId = routeId;
				aMapNavi.selectRouteId(routeId);
				routeOverlay.setTransparency(1);
				tv_detailTwoTitle.setTextColor(getResources().getColor(R.color.currencyBlue));
				tv_detailTwoTime.setTextColor(getResources().getColor(R.color.currencyBlue));
				tv_detailTwoDistance.setTextColor(getResources().getColor(R.color.currencyBlue));
			} else {//没有被选择
				selectRouteOverlay.setTransparency(0.3f);
				tv_detailTwoTitle.setTextColor(getResources().getColor(R.color.white_70));
				tv_detailTwoTime.setTextColor(getResources().getColor(R.color.white_70));
				tv_detailTwoDistance.setTextColor(getResources().getColor(R.color.white_70));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//显示方案三
	private void setDetailThreeSelected(boolean isSelect) {
		// Same rule as the other panels: a GONE panel is skipped.
		if (ll_detailThree.getVisibility() != View.VISIBLE) {
			return;
		}
		try {
			RouteOverLay selectRouteOverlay = routeOverlays.get((Integer) ll_detailThree.getTag());
			// A tag with no overlay in routeOverlays returns without touching colors or selection.
			if (selectRouteOverlay == null) {
				return;
			}
			if (isSelect) {//被选择
				RouteOverLay routeOverlay = selectRouteOverlay;
				int routeId = (Integer) ll_detailThree.getTag();
				selectedRouteId = routeId;
				aMapNavi.selectRouteId(routeId);
				routeOverlay.setTransparency(1);
				tv_detailThreeTitle.setTextColor(getResources().getColor(R.color.currencyBlue));
				tv_detailThreeTime.setTextColor(getResources().getColor(R.color.currencyBlue));
				tv_detailThreeDistance.setTextColor(getResources().getColor(R.color.currencyBlue));
			} else {//没有被选择
				selectRouteOverlay.setTransparency(0.3f);
				tv_detailThreeTitle.setTextColor(getResources().getColor(R.color.white_70));
				tv_detailThreeTime.setTextColor(getResources().getColor(R.color.white_70));
				tv_detailThreeDistance.setTextColor(getResources().getColor(R.color.white_70));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//设置一个方案为被选择
	private void setDetailSelection(boolean selection1, boolean selection2, boolean selection3) {
		// All three are called each time, so the previous choice is dimmed whenever another panel
		// is chosen. Example: with two routes, tapping panel two dims one, highlights two and
		// skips the GONE panel three.
		setDetailOneSelected(selection1);
		setDetailTwoSelected(selection2);
		setDetailThreeSelected(selection3);
	}

	//计算驾车路线
	private void calculateRoute() {
		try {
			// Any exception from strategyConvert is printed, and strategy keeps its previous
			// value.
			strategy = aMapNavi.strategyConvert(false, false, false, false, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Results come back through the listener: onCalculateRouteSuccess(int[]) or
		// onCalculateRouteFailure(int).
		aMapNavi.calculateDriveRoute(startList, endList, wayList, strategy);
	}

	//计算路线成功回调
	@Override
	public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {

	}

	//清空地图
	private void clearRouteOverlays() {
		// Each overlay is taken off the map and destroyed before the array is cleared, so routes
		// from an earlier calculation don't stay drawn.
		for (int i = 0; i < routeOverlays.size(); i++) {

			int key = routeOverlays.keyAt(i);

			RouteOverLay routeOverlay = routeOverlays.get(key);
			routeOverlay.removeFromMap();
			routeOverlay.destroy();
		}

		routeOverlays.clear();
	}

	@Override
	public void onCalculateRouteSuccess(int[] routeIds) {
		// Earlier overlays are cleared first, so a new calculation replaces the old routes rather
		// than adding to them.
		clearRouteOverlays();
		// Tilt 0 flattens the camera before the routes are framed.
		map.moveCamera(CameraUpdateFactory.changeTilt(0));

		HashMap<Integer, AMapNaviPath> paths = aMapNavi.getNaviPaths();
		for (int i = 0; i < routeIds.length; i++) {

			// Ids with no entry in the navigator's path map get no overlay.
			AMapNaviPath path = paths.get(routeIds[i]);
			if (path != null) {
				addRouteOverlay(routeIds[i], path);
			}

		}
		// 显示路线
		showRoutes(paths, routeIds);
		// Map type changes only after the routes are drawn.
		map.setMapType(4);
		// Reframes the camera on every input point, overriding the per-route zoomToSpan calls made
		// while filling the panels.
		zoomToAllPoints();
	}

	//显示路线
	private void showRoutes(HashMap<Integer, AMapNaviPath> paths, int[] routeIds) {
		// No ids hides all panels and returns early, leaving selectedRouteId unchanged. Example:
		// two ids fill panels one and two, show them and hide three. Three or more ids fill and
		// show all three; routes past the third are drawn but have no panel.
		if (routeIds.length < 1) {
			setDetailVisibility(false, false, false);
			return;
		} else {
			fillDetailOne(routeIds[0]);
		}
		if (routeIds.length == 1) {//一条路线
			setDetailVisibility(true, false, false);
		} else {
			fillDetailTwo(routeIds[1]);
			if (routeIds.length == 2) {//两条路线
				setDetailVisibility(true, true, false);
			} else {//三条路线
				fillDetailThree(routeIds[2]);
				if (routeIds.length >= 3) {
					setDetailVisibility(true, true, true);
				}
			}
		}
		// The first route is always chosen by default, which sets selectedRouteId so the go button
		// works without a tap.
		setDetailSelection(true, false, false);

	}

	//填充方案一的信息
	private void fillDetailOne(int routeId) {
		// The tag is the link from the panel to its route; the selection methods read it back as
		// an Integer.
		ll_detailOne.setTag(routeId);
		RouteOverLay rOverlay = routeOverlays.get(routeId);
		// Each fill call moves the camera to its own route. The last one wins until
		// zoomToAllPoints reframes the view.
		rOverlay.zoomToSpan();
		AMapNaviPath path = rOverlay.getAMapNaviPath();
		tv_detailOneTitle.setText("方案一");
		tv_detailOneTime.setText(CoordinateConverter.formatTime(path.getAllTime()));
		tv_detailOneDistance.setText(CoordinateConverter.formatDistance(path.getAllLength()));
	}

	//填充方案二的信息
	private void fillDetailTwo(int routeId) {
		// Same as panel one: the tag stores the route id for setDetailTwoSelected.
		ll_detailTwo.setTag(routeId);
		RouteOverLay rOverlay = routeOverlays.get(routeId);
		rOverlay.zoomToSpan();

		// Time and distance text come from the path held by the overlay that addRouteOverlay built
		// for this id.
		AMapNaviPath path = rOverlay.getAMapNaviPath();
		tv_detailTwoTitle.setText("方案二");
		tv_detailTwoTime.setText(CoordinateConverter.formatTime(path.getAllTime()));
		tv_detailTwoDistance.setText(CoordinateConverter.formatDistance(path.getAllLength()));
	}

	//填充方案三的信息
	private void fillDetailThree(int routeId) {
		// Same as the other panels: the tag stores the route id for setDetailThreeSelected.
		ll_detailThree.setTag(routeId);
		RouteOverLay rOverlay = routeOverlays.get(routeId);
		rOverlay.zoomToSpan();
		AMapNaviPath path = rOverlay.getAMapNaviPath();
		tv_detailThreeTitle.setText("方案三");
		tv_detailThreeTime.setText(CoordinateConverter.formatTime(path.getAllTime()));
		tv_detailThreeDistance.setText(CoordinateConverter.formatDistance(path.getAllLength()));
	}

	//设置方案的隐藏或显示
	private void setDetailVisibility(boolean visible1, boolean visible2, boolean visible3) {
		setDetailOneVisible(visible1);
		setDetailTwoVisible(visible2);
		setDetailThreeVisible(visible3);
	}

	private void setDetailOneVisible(boolean visible) {
		// GONE, not INVISIBLE, so hidden panels take no space; the select methods check for
		// VISIBLE to skip them.
		ll_detailOne.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private void setDetailTwoVisible(boolean visible) {
		ll_detailTwo.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	private void setDetailThreeVisible(boolean visible) {
		ll_detailThree.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * 绘制路线
	 *
	 * @param routeId
	 * @param path
	 */
	private void addRouteOverlay(final int routeId, AMapNaviPath path) {
		// Each route gets its own overlay: 60 wide, traffic-coloured line, no traffic lights, and
		// custom start, stop and end icons decoded fresh on each call.
		RouteOverLay overlay = new RouteOverLay(map, path, this);
		overlay.setWidth(60);
		overlay.setTrafficLine(true);
		overlay.setTrafficLightsVisible(false);
		Bitmap startPointIcon = BitmapFactory.decodeResource(
				this.getResources(), R.drawable.nav_rise_ico);
		overlay.setStartPointBitmap(startPointIcon);
		Bitmap wayPointIcon = BitmapFactory.decodeResource(
				this.getResources(), R.drawable.nav_way_ico);
		overlay.setWayPointBitmap(wayPointIcon);
		Bitmap endPointIcon = BitmapFactory.decodeResource(
				this.getResources(), R.drawable.nav_end_ico);
		overlay.setEndPointBitmap(endPointIcon);
		overlay.addToMap();

		// Stored under its route id so clearRouteOverlays, the fill methods and the select methods
		// can find it.
		routeOverlays.put(routeId, overlay);

	}

	@Override
	public void onInitNaviFailure() {

	}

	@Override
	public void onInitNaviSuccess() {

	}

	@Override
	public void onStartNavi(int i) {

	}

	@Override
	public void onTrafficStatusUpdate() {

	}

	@Override
	public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

	}

	@Override
	public void onGetNavigationText(int i, String s) {

	}

	@Override
	public void onGetNavigationText(String s) {

	}

	@Override
	public void onEndEmulatorNavi() {

	}

	@Override
	public void onArriveDestination() {

	}

	@Override
	public void onCalculateRouteFailure(int i) {
		// Only the int-code failure callback tells the user; the AMapCalcRouteResult variant does
		// nothing.
		ToastUtils.showToast(this.getApplicationContext(), R.string.nav_drive_route_fail);
	}

	@Override
	public void onReCalculateRouteForYaw() {

	}

	@Override
	public void onReCalculateRouteForTrafficJam() {

	}

	@Override
	public void onArrivedWayPoint(int i) {

	}

	@Override
	public void onGpsOpenStatus(boolean b) {

	}

	@Override
	public void onNaviInfoUpdate(NaviInfo naviInfo) {

	}

	@Override
	public void onNaviInfoUpdated(AMapNaviInfo aMapNaviInfo) {

	}

	@Override
	public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {

	}

	@Override
	public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {

	}

	@Override
	public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {

	}

	@Override
	public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {

	}

	@Override
	public void showCross(AMapNaviCross aMapNaviCross) {

	}

	@Override
	public void hideCross() {

	}

	@Override
	public void showModeCross(AMapModelCross aMapModelCross) {

	}

	@Override
	public void hideModeCross() {

	}

	@Override
	public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {

	}

	@Override
	public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {

	}

	@Override
	public void hideLaneInfo() {

	}

	@Override
	public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {

	}

	@Override
	public void notifyParallelRoad(int i) {

	}

	@Override
	public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {

	}

	@Override
	public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo aMapNaviTrafficFacilityInfo) {

	}

	@Override
	public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

	}

	@Override
	public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {

	}

	@Override
	public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {

	}

	@Override
	public void onPlayRing(int i) {

	}

	@Override
	public void onMapLoaded() {
		// Route calculation waits for the map to load, so onCalculateRouteSuccess always has a map
		// to draw on.
		calculateRoute();
	}

	@Override
	protected int getContainerId() {
		return 0;
	}

	//地图缩放至所有点全部显示的范围
	public void zoomToAllPoints() {
		// All five points are added even when null; boundsOf skips the nulls. Example: start (30,
		// 120) and end (31, 121) with no stops give bounds from (30, 120) to (31, 121), padded by
		// the px_50 dimension.
		ArrayList<LatLonPoint> latLonPoint = new ArrayList<LatLonPoint>();
		latLonPoint.add(startPoint);
		latLonPoint.add(endPoint);
		latLonPoint.add(tuPoint1);
		latLonPoint.add(tuPoint2);
		latLonPoint.add(tuPoint3);
		LatLngBounds bounds = boundsOf(latLonPoint);
		//bounds表示要展示的地理范围
		map.moveCamera(CameraUpdateFactory
				.newLatLngBounds(bounds,
						getResources().getDimensionPixelOffset(R.dimen.px_50)));
	}

	private LatLngBounds boundsOf(List<LatLonPoint> list) {
		LatLngBounds.Builder b = LatLngBounds.builder();
		for (int i = 0; i < list.size(); i++) {
			if (null != list.get(i)) {
				LatLonPoint temp = list.get(i);
				b.include(new LatLng(temp.getLatitude(), temp.getLongitude()));
			}
		}
		return b.build();
	}

	@Override
	public void onMyLocationChange(android.location.Location location) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView's lifecycle calls follow the activity's own, so the map resumes, pauses,
		// saves state and is destroyed with it.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the listener stops AMapNavi from calling this destroyed activity.
		aMapNavi.removeAMapNaviListener(this);
		mapView.onDestroy();
	}
}
