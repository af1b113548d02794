/*
 * Shows a map around a start point passed in the Intent, finds destinations near it and draws a
 * driving route to the one the user picks. The destinations come from an AMap POI search by
 * keyword, or from a backend dealer request when the keyword is "4S店". Both paths build a
 * PoiOverlay of markers, select and enlarge the first one and call showPoiRoute. The route result
 * then arrives in onDriveRouteSearched. showPoiRoute records endPoint and destName, which the
 * send-to-car and start-trip buttons read later, so those buttons act on whichever destination was
 * shown last.
 */
package com.welravia.sem4.phone.navigation.page;

import app.common.base.api.navigation.client.FoursApi;
import app.core.base.api.nav.task.RouteApi;
import app.core.base.api.request.navigation.LocationApi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.navigation.RequestGetFoursInfo;
import com.welravia.common.https.navigation.RequestGetLocation;
import com.welravia.common.https.navigation.RequestSendToCar;
import com.welravia.common.model.FoursInfo;
import com.welravia.common.model.Location;
import com.welravia.common.model.UserInfo;
import com.welravia.common.model.vehicleLists;
import com.welravia.common.util.NetworkUtil;
import com.welravia.common.util.ToastUtils;
import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;
import com.welravia.sem4.phone.navigation.utils.CoordinateConverter;
import com.welravia.sem4.phone.navigation.utils.RouteOverlay;
import com.welravia.sem4.phone.util.ActivityNavigator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 导航搜索结果
 *
 */
public class NavigationSearchResult extends BaseActivity implements AMap.OnMapClickListener,
        AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter, AMap.OnMarkerClickListener,
        PoiSearch.OnPoiSearchListener, RouteSearch.OnRouteSearchListener, View.OnClickListener {
    @ViewInject(R.id.iv_back)
    private ImageView backImage;
    @ViewInject(R.id.tv_title)
    private TextView titleView; // 标题名
    @ViewInject(R.id.mapView)
    private MapView mapView;  // 地图
    @ViewInject(R.id.poi_name)
    private TextView poiNameView;
    @ViewInject(R.id.poi_address)
    private TextView poiAddressView;
    @ViewInject(R.id.btn_sendcar)
    private Button sendCarButton; // 发送到车机按钮
    @ViewInject(R.id.btn_go)
    private Button goButton; // 开始行程按钮
    @ViewInject(R.id.btn_traffic)
    private Button trafficButton; // 路况按钮
    @ViewInject(R.id.btn_car)
    private Button carButton; // 车机按钮
    @ViewInject(R.id.btn_me)
    private Button meButton; // 当前位置按钮
    @ViewInject(R.id.btn_add)
    private ImageButton addButton; // 放大按钮
    @ViewInject(R.id.btn_del)
    private ImageButton delButton; // 缩小按钮
    /**
     * Set once in initMap from mapView.getMap(); every later map call goes through this reference,
     * so initMap must run before any search callback or button click touches it.
     */
    private AMap aMap;  // 地图对象类

    /**
     * Built in initData from the "lat"/"lon" extras, each defaulting to 0 when absent; it is the
     * origin of every route query and the centre of the POI search bound.
     */
    private LatLonPoint startPoint;
    /**
     * Written only by showPoiRoute; it stays null until a destination has been shown, and
     * sendToCar and the start-trip button read it.
     */
    private LatLonPoint endPoint;

    /**
     * Kept so onPoiSearched can compare the query carried by a result against the current one and
     * drop results from any other query.
     */
    private PoiSearch.Query query;
    /**
     * The overlay of destination markers now on the map, replaced whenever a new result list
     * arrives.
     */
    private PoiOverlay poiOverlay;
    private String cityCode;
    private String keyword;
    /**
     * Mirrors whether traffic is enabled on the map; the traffic button flips it together with the
     * map setting and the button icon.
     */
    private boolean trafficOn = false;
    private List<PoiItem> poiResults;
    private RouteOverlay routeOverlay;
    /**
     * The marker drawn with the big icon; clearSelectedMarker shrinks it back and resets this to
     * null, and most handlers call that before choosing a new one.
     */
    private Marker selectedMarker;
    /**
     * Set to the overlay's first marker each time a result list is drawn, when that marker is
     * enlarged as the default selection.
     */
    private Marker firstMarker;
    private UserInfo userInfo;
    /**
     * The vehicle marker from the last locateCar response, destroyed before the next response adds
     * a new one.
     */
    private Marker carMarker;
    /**
     * Created in setupLocationStyle and reused with myLocationType(1) by the route callback and
     * the locate-me button.
     */
    private MyLocationStyle locationStyle;
    /**
     * The title of the last destination passed to showPoiRoute, sent as the POI name by sendToCar.
     */
    private String destName;

    /**
     * Dealer points from the backend, added to in fetchFoursStores and never cleared there.
     */
    private List<PoiItem> foursItems = new ArrayList<>();

    /**
     * Ten entries, one per result on a page of ten (see the page size in searchPois).
     * getBubbleIcon falls back to the default drawable from index 10 on.
     */
    private int[] bubbleIconIds = {
            R.drawable.nav_bubble_small_ico,
            R.drawable.nav_bubble_small_ico,
            R.drawable.nav_bubble_small_ico,
            R.drawable.nav_bubble_small_ico,
            R.drawable.nav_bubble_small_ico,
            R.drawable.nav_bubble_small_ico,
            R.drawable.nav_bubble_small_ico,
            R.drawable.nav_bubble_small_ico,
            R.drawable.nav_bubble_small_ico,
            R.drawable.nav_bubble_small_ico};

    /**
     * Same layout as bubbleIconIds but for dealer markers; getFoursIcon uses it for indices 0 to 9
     * and the default dealer drawable after that.
     */
    private int[] foursIconIds = new int[]{
            R.drawable.nav_fours_small_ico,
            R.drawable.nav_fours_small_ico,
            R.drawable.nav_fours_small_ico,
            R.drawable.nav_fours_small_ico,
            R.drawable.nav_fours_small_ico,
            R.drawable.nav_fours_small_ico,
            R.drawable.nav_fours_small_ico,
            R.drawable.nav_fours_small_ico,
            R.drawable.nav_fours_small_ico,
            R.drawable.nav_fours_small_ico
    };

    /**
     * Adds one marker per PoiItem, keeps those markers so it can remove them, and fits the camera
     * to the items. Markers are added in list order, so index i of markers matches index i of
     * poiItems.
     */
    private class PoiOverlay {
        private List<PoiItem> poiItems;
        /**
         * Holds only the markers this overlay added, which is what removeFromMap walks.
         */
        private List<Marker> markers = new ArrayList<Marker>();
        private AMap map;

        public PoiOverlay(AMap map, List<PoiItem> items) {
            this.map = map;
            this.poiItems = items;
        }

        /**
         * Each marker gets its PoiItem through setObject, which lets onMarkerClick and the
         * first-marker selection read the destination back from a marker. A null item list adds
         * nothing.
         */
        public void addBubblesToMap(){
            if (poiItems != null) {
                int size = poiItems.size();

                for (int i = 0; i < size; i++) {
                    MarkerOptions markerOptions = this.createBubbleMarkerOptions(i);

                    Marker marker = this.map.addMarker(markerOptions);
                    marker.setObject(this.poiItems.get(i));
                    this.markers.add(marker);
                }
            }
        }

        /**
         * Same as addBubblesToMap except that the icon comes from getFoursIcon; used for the
         * dealer list.
         */
        public void addFoursToMap() {
            if (this.poiItems != null) {
                int size = this.poiItems.size();

                for (int i = 0; i < size; i++) {
                    MarkerOptions markerOptions = this.createFoursMarkerOptions(i);

                    Marker marker = this.map.addMarker(markerOptions);
                    marker.setObject(this.poiItems.get(i));
                    this.markers.add(marker);
                }

            }
        }

        /**
         * Builds bounds from every item's coordinates; zoomToSpan only calls it with at least one
         * item, so the builder is never asked to build from nothing on that path.
         */
        private LatLngBounds computeBounds() {
            LatLngBounds.Builder b = LatLngBounds.builder();
            if (this.poiItems != null) {
                int size = this.poiItems.size();

                for (int i = 0; i < size; ++i) {
                    b.include(new LatLng(((PoiItem) this.poiItems.get(i)).getLatLonPoint().getLatitude(), ((PoiItem) this.poiItems.get(i)).getLatLonPoint().getLongitude()));
                }
            }

            return b.build();
        }

        /**
         * Position, title and snippet all come from item i; the icon depends only on the index,
         * through getBubbleIcon.
         */
        private MarkerOptions createBubbleMarkerOptions(int i) {
            return (new MarkerOptions()).position(new LatLng(this.poiItems.get(i).getLatLonPoint().getLatitude(), this.poiItems.get(i).getLatLonPoint().getLongitude())).title(this.getTitleAt(i)).snippet(this.getSnippetAt(i)).icon(this.getBubbleIcon(i));
        }

        private MarkerOptions createFoursMarkerOptions(int i) {
            return (new MarkerOptions()).position(new LatLng(this.poiItems.get(i).getLatLonPoint().getLatitude(), this.poiItems.get(i).getLatLonPoint().getLongitude())).title(this.getTitleAt(i)).snippet(this.getSnippetAt(i)).icon(this.getFoursIcon(i));
        }

        /**
         * Decodes a new bitmap on each call. Index 3 reads bubbleIconIds[3]; index 12 is past the
         * ten-entry array and falls back to nav_bubble_small_ico, which keeps the array lookup in
         * range.
         */
        protected BitmapDescriptor getBubbleIcon(int index) {
            Bitmap bmp;
            if (index < 10) {
                bmp = BitmapFactory.decodeResource(NavigationSearchResult.this.getResources(), NavigationSearchResult.this.bubbleIconIds[index]);
            } else {
                bmp = BitmapFactory.decodeResource(NavigationSearchResult.this.getResources(), R.drawable.nav_bubble_small_ico);
            }

            return BitmapDescriptorFactory.fromBitmap(bmp);
        }

        /**
         * Index 4 reads foursIconIds[4]; index 15 falls back to nav_fours_small_ico instead of
         * reading past the ten-entry array.
         */
        protected BitmapDescriptor getFoursIcon(int index) {
            Bitmap bmp;
            if (index < 10) {
                bmp = BitmapFactory.decodeResource(NavigationSearchResult.this.getResources(), NavigationSearchResult.this.foursIconIds[index]);
            } else {
                bmp = BitmapFactory.decodeResource(NavigationSearchResult.this.getResources(), R.drawable.nav_fours_small_ico);
            }

            return BitmapDescriptorFactory.fromBitmap(bmp);
        }

        /**
         * Reads markers.get(0) directly; both callers reach it only after adding at least one
         * marker, so the list is not empty there.
         */
        public Marker getFirstMarker() {
            return (Marker) this.markers.get(0);
        }

        protected String getSnippetAt(int index) {
            return this.poiItems.get(index).getSnippet();
        }

        protected String getTitleAt(int index) {
            return this.poiItems.get(index).getTitle();
        }

        /**
         * Removes only this overlay's markers; the callers also call aMap.clear() afterwards,
         * which removes everything else on the map too.
         */
        public void removeFromMap() {
            for (Marker marker : this.markers) {
                marker.remove();
            }

        }

        /**
         * Does nothing with no items or no map. The 400 passed to newLatLngBounds is the padding
         * kept around the bounds in pixels, so the outer markers are not drawn at the very edge.
         */
        public void zoomToSpan() {
            if (this.poiItems != null && this.poiItems.size() > 0 && this.map != null) {
                LatLngBounds bounds = this.computeBounds();
                this.map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 400));
            }

        }
    }

    /**
     * The MapView has to be told about every activity lifecycle step, so onResume, onPause,
     * onSaveInstanceState and onDestroy each forward to it after calling the superclass.
     */
    @Override
    protected void onResume() {
        super.onResume();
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
        mapView.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.navigation_search_result;
    }

    protected int getStatusBarColor() {
        return 0;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Injection must come first, since every @ViewInject field is null until it runs and the
        // lines below use them.
        x.view().inject(this);

        Intent intent = getIntent();
        // Missing extras give 0, so a caller that leaves out "lat" and "lon" gets a start point at
        // 0,0.
        double lat = intent.getDoubleExtra("lat", 0);
        double lon = intent.getDoubleExtra("lon", 0);
        // cityCode scopes both the POI search and the dealer request; keyword picks between them
        // in initMap and picks the marker icons in the selection code.
        cityCode = intent.getStringExtra("city_code");
        keyword = intent.getStringExtra("keyword");
        titleView.setText(intent.getStringExtra("title"));
        // Read later by the car buttons, which dereference it without a null check, so callers are
        // expected to pass "user_info".
        userInfo = (UserInfo) intent.getSerializableExtra("user_info");

        startPoint = new LatLonPoint(lat, lon);
        // onCreate has to reach the MapView before initMap calls getMap on it.
        mapView.onCreate(savedInstanceState);

        initMap();

        backImage.setOnClickListener(this);
        trafficButton.setOnClickListener(this);
        carButton.setOnClickListener(this);
        meButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        delButton.setOnClickListener(this);
    }

    private void initMap() {
        // The null guard wires the map listeners and the two button listeners and adds the start
        // marker only on the first call.
        if (aMap == null) {
            aMap = mapView.getMap();
            aMap.setOnMapClickListener(this);
            aMap.setOnMarkerClickListener(this);
            aMap.setOnInfoWindowClickListener(this);
            aMap.setInfoWindowAdapter(this);

            sendCarButton.setOnClickListener(this);
            goButton.setOnClickListener(this);

            // The start marker gets no PoiItem object, so clicking it goes to the clear-selection
            // branch of onMarkerClick.
            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.point4);
            Marker startMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromBitmap(bm)).position(CoordinateConverter.toLatLng(startPoint)));
            startMarker.showInfoWindow();
        }

        // Style setup and the search below run on every call, outside the guard.
        setupLocationStyle();

        // Both branches centre the camera on the start point at zoom 15. The "4S店" keyword loads
        // dealers from the backend; any other keyword runs an AMap POI search.
        if (TextUtils.equals("4S店", keyword)) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(CoordinateConverter.toLatLng(startPoint), 15));
            fetchFoursStores();
        } else {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(CoordinateConverter.toLatLng(startPoint), 15));
            searchPois();
        }
    }

    private void setupLocationStyle() {
        // Zoom controls and the locate button are turned off because the layout provides its own
        // add, del and me buttons.
        aMap.getUiSettings().setZoomControlsEnabled(false);

        locationStyle = new MyLocationStyle();    //初始化定位蓝点样式类
        locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.nav_i_position_ico));
        // Alpha 0 makes the accuracy circle's border and fill fully transparent, so only the
        // position icon shows.
        locationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        locationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        locationStyle.myLocationType(1);
        aMap.setMyLocationStyle(locationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);
    }

    private void searchPois() {
        // The page size of 10 matches the ten entries of bubbleIconIds. Only page 1 is requested,
        // and no more pages are fetched.
        query = new PoiSearch.Query(keyword, "", cityCode);
        query.setPageSize(10);
        query.setPageNum(1);
        if (startPoint != null) {
            PoiSearch poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            // Restricts results to 5000 metres around the start point.
            poiSearch.setBound(new PoiSearch.SearchBound(startPoint, 5000, true));
            poiSearch.searchPOIAsyn();
        } else {
            ToastUtils.showToast(this.getApplicationContext(), R.string.nav_location_fail);
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // Results are handled only when rCode is 1000. Any other code returns without a toast, and
        // the empty-result toasts below are reached only with code 1000.
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null && result.getPois() != null && !result.getPois().isEmpty()) {
                // A result whose query differs from the stored one is ignored, so only the latest
                // searchPois request can redraw the map.
                if (result.getQuery().equals(query)) {
                    poiResults = result.getPois();
                    if (poiResults != null && poiResults.size() > 0) {
                        // The old selection is shrunk and the old overlay removed before
                        // aMap.clear() wipes the map, which also removes the start marker, the car
                        // marker and any route lines.
                        if (this.selectedMarker != null) {
                            this.clearSelectedMarker();
                        }

                        if (this.poiOverlay != null) {
                            this.poiOverlay.removeFromMap();
                        }

                        this.aMap.clear();
                        this.poiOverlay = new PoiOverlay(this.aMap, this.poiResults);
                        this.poiOverlay.addBubblesToMap();
                        this.poiOverlay.zoomToSpan();

                        // The first result becomes the default selection. It gets the big bubble
                        // icon, and its route is requested straight away, so the screen opens with
                        // a route already on the way.
                        if (this.poiOverlay.getFirstMarker() != null) {
                            try {
                                PoiItem poiItem = (PoiItem) this.poiOverlay.getFirstMarker().getObject();
                                if (selectedMarker == null) {
                                    this.selectedMarker = this.poiOverlay.getFirstMarker();
                                } else {
                                    this.clearSelectedMarker();
                                    this.selectedMarker = this.poiOverlay.getFirstMarker();
                                }
                                firstMarker = this.poiOverlay.getFirstMarker();
                                firstMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.nav_bubble_big_ico));
                                // Any exception while reading the marker object or starting the
                                // route is shown to the user as a toast of its message.
                                showPoiRoute(poiItem);
                            } catch (Exception e) {
                                ToastUtils.showToast(this.getApplicationContext(), e.getMessage());
                            }
                        } else {
                            this.clearSelectedMarker();
                        }
                    }
                }
            } else {
                // Reached when the result, its query or its POI list is missing or empty.
                if (TextUtils.equals("洗车场", keyword)) {
                    ToastUtils.showToast(this.getApplicationContext(), R.string.nav_no_wash);
                } else if (TextUtils.equals("加油站", keyword)) {
                    ToastUtils.showToast(this.getApplicationContext(), R.string.nav_no_oil);
                } else if (TextUtils.equals("4S店", keyword)) {
                    ToastUtils.showToast(this.getApplicationContext(), R.string.nav_no_fours);
                }
            }
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap on empty map only shrinks the current selection; the route and endPoint stay as
        // they were.
        if (this.selectedMarker != null) {
            this.clearSelectedMarker();
        }

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only destination markers carry a PoiItem. The start marker and the car marker have none,
        // so a tap on them only clears the selection.
        if (marker.getObject() != null) {
            try {
                PoiItem poiItem = (PoiItem) marker.getObject();
                if (this.selectedMarker != null) {
                    this.clearSelectedMarker();
                }

                this.selectedMarker = marker;

                // The big icon follows the keyword in the same way as the small icon in
                // clearSelectedMarker, so dealer markers stay dealer icons when selected.
                if (TextUtils.equals("4S店", keyword)) {
                    this.selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.nav_fours_big_ico));
                } else {
                    this.selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.nav_bubble_big_ico));
                }

                // Tapping another marker starts a new route search; its result replaces the drawn
                // route and updates endPoint and destName.
                showPoiRoute(poiItem);
            } catch (Exception e) {
                ToastUtils.showToast(this.getApplicationContext(), e.getMessage());
            }
        } else if (this.selectedMarker != null) {
            this.clearSelectedMarker();
        }

        // Returning true tells the map the click was handled by this listener.
        return true;
    }

    /**
     * Expects selectedMarker to be non-null, since it calls setIcon on it first. The small icon
     * depends on the keyword the same way as the big icon.
     */
    private void clearSelectedMarker() {
        if (TextUtils.equals("4S店", keyword)) {
            this.selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.nav_fours_small_ico));
        } else {
            this.selectedMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.nav_bubble_small_ico));
        }

        this.selectedMarker = null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        // The previous route is removed before the result is checked, so a failed search leaves no
        // route drawn.
        if (this.routeOverlay != null) {
            this.routeOverlay.removeFromMap();
        }

        // Only errorCode 1000 with a non-null result is drawn; anything else shows the drive-route
        // failure toast.
        if (errorCode == 1000 && result != null) {
            List<DrivePath> paths = result.getPaths();
            if (paths != null && paths.size() > 0) {
                // Each path gets its own RouteOverlay and rewrites the summary text. The field and
                // the text end up holding the last path, and zoomToSpan fits the camera to each
                // path in turn.
                for (DrivePath drivePath : paths) {
                    this.routeOverlay = new RouteOverlay(this, this.aMap, drivePath, result.getStartPos(), result.getTargetPos(), null);
                    this.routeOverlay.setNodeIconVisibility(false);
                    this.routeOverlay.setColorfulLine(true);
                    aMap.setMyLocationStyle(locationStyle.myLocationType(1));
                    this.routeOverlay.addToMap();
                    this.routeOverlay.zoomToSpan();
                    this.routeOverlay.setRouteWidth(3.0F);
                    // Distance is in metres and is turned into kilometres with one decimal. For
                    // example, 12340 m gives 12.34, which "#0.0" formats as "12.3", and 500 m
                    // gives "0.5".
                    float distance = drivePath.getDistance() / 1000.0F;
                    int duration = (int) drivePath.getDuration();
                    // The poi_name view shows the route summary, made of the distance and the
                    // formatted duration. The destination title goes to poi_address in
                    // showPoiRoute.
                    this.poiNameView.setText(this.getString(R.string.nav_drive_route_distance, new DecimalFormat("#0.0").format(distance)) + this.getString(R.string.nav_drive_route_duration, CoordinateConverter.formatTime(duration)));
                }

            } else {
                ToastUtils.showToast(this.getApplicationContext(), R.string.nav_drive_route_fail);
            }
        } else {
            ToastUtils.showToast(this.getApplicationContext(), R.string.nav_drive_route_fail);
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

    }

    @Override
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {

    }

    @Override
    public void onClick(View v) {
        CameraUpdate cameraUpdate;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_traffic:
                // Each press flips the map's traffic layer and swaps the button's top drawable to
                // match. setBounds is needed because setCompoundDrawables draws nothing for a
                // drawable with no bounds.
                if (!this.trafficOn) {
                    Drawable icon = ContextCompat.getDrawable(this, R.drawable.nav_lamp_ico);
                    if (icon != null) {
                        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
                        this.trafficButton.setCompoundDrawables(null, icon, null, null);
                    }

                    this.aMap.setTrafficEnabled(true);
                    this.trafficOn = true;
                } else {
                    Drawable icon1 = ContextCompat.getDrawable(this, R.drawable.nav_lamp_close_ico);
                    if (icon1 != null) {
                        icon1.setBounds(0, 0, icon1.getMinimumWidth(), icon1.getMinimumHeight());
                        this.trafficButton.setCompoundDrawables(null, icon1, null, null);
                    }

                    this.aMap.setTrafficEnabled(false);
                    this.trafficOn = false;
                }
                break;
            case R.id.btn_car:
                // Nothing happens when the user has no vehicle; otherwise locateCar asks for the
                // first vehicle's position.
                if (userInfo.getVehicleList() != null && userInfo.getVehicleList().size() > 0) {
                    locateCar();
                }
                break;
            case R.id.btn_me:
                // Setting the style again with myLocationType(1) is how this button brings the
                // view back to the user's own position.
                this.aMap.setMyLocationStyle(locationStyle.myLocationType(1));
                break;
            case R.id.btn_add:
                // Both zoom buttons animate a single zoom step over 1000 ms.
                cameraUpdate = CameraUpdateFactory.zoomIn();
                this.aMap.animateCamera(cameraUpdate, 1000, null);
                break;
            case R.id.btn_del:
                cameraUpdate = CameraUpdateFactory.zoomOut();
                this.aMap.animateCamera(cameraUpdate, 1000, null);
                break;
            case R.id.btn_sendcar:
                // Sends the current destination to the first vehicle; nothing happens when the
                // user has no vehicle.
                if (userInfo.getVehicleList() != null && userInfo.getVehicleList().size() > 0) {
                    sendToCar();
                }
                break;
            case R.id.btn_go:
                // Hands both points to NavigationNavi under "start_point" and "end_point".
                // endPoint is whatever showPoiRoute set last, and it is null if no destination has
                // been shown yet.
                Bundle bundle = new Bundle();
                bundle.putParcelable("start_point", startPoint);
                bundle.putParcelable("end_point", endPoint);
                ActivityNavigator.getInstance().startActivity(this, NavigationNavi.class, bundle);
                break;
        }
    }

    /**
     * 发送到车机
     */
    private void sendToCar() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_unavailable);
            return;
        }

        RequestSendToCar requestParams = new RequestSendToCar();
        requestParams.setLonlatType("2");
        // Always targets the first vehicle in the list; onClick checks that the list is not empty
        // before calling here.
        requestParams.setTid(((vehicleLists) userInfo.getVehicleList().get(0)).getTid());
        // endPoint and destName come from the last showPoiRoute call. Nothing is sent before a
        // destination has been shown.
        if (endPoint == null) {
            return;
        }
        requestParams.setRowLat(String.valueOf(endPoint.getLatitude()));
        requestParams.setRowLon(String.valueOf(endPoint.getLongitude()));
        requestParams.setPoiName(destName);

        RouteApi routeApi = new RouteApi();
        routeApi.requestRoute(requestParams, new RouteApi.RouteCallback() {
            @Override
            public void onResult(ResponseInfo info, boolean isSuccess, String message) {
                // On success the message from the response head is shown; on failure the
                // callback's own message is shown.
                if (isSuccess) {
                    ToastUtils.showToast(NavigationSearchResult.this.getApplicationContext(), info.getHead().getMessage());
                } else {
                    ToastUtils.showToast(NavigationSearchResult.this.getApplicationContext(), message);
                }
            }
        });

    }

    /**
     * Asks the backend for the first vehicle's position, converts it with CoordinateConverter, and
     * puts a car marker there with the camera moved to it.
     */
    private void locateCar() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_unavailable);
            return;
        }

        RequestGetLocation requestParams = new RequestGetLocation();
        requestParams.setTid(((vehicleLists) userInfo.getVehicleList().get(0)).getTid());
        requestParams.setLonlatType("2");

        LocationApi locationApi = new LocationApi();
        locationApi.request(requestParams, new LocationApi.LocationCallback() {
            @Override
            public void onResult(ResponseInfo<Location> info, boolean isSuccess, String message) {
                if (isSuccess) {
                    Location location = info.getBody();
                    if (location != null) {
                        // A missing latitude or longitude string leaves that value at 0 before
                        // conversion.
                        double lat = 0;
                        double lon = 0;

                        if (!TextUtils.isEmpty(location.getLongitude())) {
                            lon = Double.parseDouble(location.getLongitude());
                        }
                        if (!TextUtils.isEmpty(location.getLatitude())) {
                            lat = Double.parseDouble(location.getLatitude());
                        }

                        // The converter returns latitude at index 0 and longitude at index 1.
                        double[] newLocation = CoordinateConverter.convert(lat, lon);
                        lat = newLocation[0];
                        lon = newLocation[1];

                        // The old car marker is destroyed before the new position is checked, so a
                        // response with a zero longitude leaves no car marker at all.
                        if (carMarker != null) {
                            carMarker.destroy();
                        }

                        // A converted longitude of 0 counts as no position: no marker is added and
                        // the camera does not move.
                        if (lon != 0) {
                            LatLng latLng = new LatLng(lat, lon);
                            carMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(BitmapDescriptorFactory.fromResource(R.drawable.nav_car_position_ico)).position(latLng));
                            // 移动地图
                            // Zoom and pan are sent as one animation.
                            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17));
                        }
                    }
                }
            }
        });
    }

    /**
     * Requests the dealers for cityCode and draws them with dealer icons. It then selects the
     * first one and routes to it, in the same way as onPoiSearched does for keyword results.
     */
    private void fetchFoursStores() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.network_unavailable);
            return;
        }

        RequestGetFoursInfo requestParams = new RequestGetFoursInfo();
        requestParams.setCityCode(cityCode);
        requestParams.setAutoEnterpriseCode("DNQC");
        FoursApi foursApi = new FoursApi();
        foursApi.request(requestParams, new FoursApi.FoursCallback() {
            @Override
            public void onResult(ResponseInfo<List<FoursInfo>> info, boolean isSuccess, String message) {
                if (isSuccess) {
                    // Only a head code of "200" is processed; a successful call with any other
                    // code shows nothing.
                    if (TextUtils.equals(info.getHead().getCode(), "200")) {
                        List<FoursInfo> items = info.getBody();
                        if (items == null || items.size() == 0) {
                            ToastUtils.showToast(NavigationSearchResult.this.getApplicationContext(), R.string.nav_no_fours);
                            return;
                        }

                        for (FoursInfo item : items) {
                            // An item with an empty or non-numeric coordinate string is skipped.
                            double lat;
                            double lon;
                            try {
                                lat = Double.parseDouble(item.getLatitude());
                                lon = Double.parseDouble(item.getLongitude());
                            } catch (NumberFormatException e) {
                                continue;
                            }

                            // This overload of toLatLng is given longitude before latitude, the
                            // reverse of the parse order above.
                            LatLng newLocation = CoordinateConverter.toLatLng(NavigationSearchResult.this, lon, lat);
                            // The dealer's id, store name and address become the PoiItem's id,
                            // title and snippet, so marker titles and showPoiRoute use the store
                            // name.
                            foursItems.add(new PoiItem(item.getId(), CoordinateConverter.toLatLonPoint(newLocation), item.getStoreName(), item.getAddress()));
                        }

                        // foursItems collects the converted points added above, and the whole list
                        // is drawn as one overlay after the map is cleared.
                        if (foursItems != null && foursItems.size() > 0) {
                            if (selectedMarker != null) {
                                clearSelectedMarker();
                            }
                            if (poiOverlay != null) {
                                poiOverlay.removeFromMap();
                            }

                            aMap.clear();
                            poiOverlay = new PoiOverlay(aMap, foursItems);
                            // Dealers use a fixed zoom of 9 instead of zoomToSpan, and the camera
                            // stays centred where initMap put it.
                            poiOverlay.addFoursToMap();

                            // 移动地图
                            aMap.moveCamera(CameraUpdateFactory.zoomTo(9));

                            // 获取第一个数据
                            if (poiOverlay.getFirstMarker() != null) {
                                try {
                                    PoiItem poiItem = (PoiItem) poiOverlay.getFirstMarker().getObject();

                                    // 默认显示第一个标志
                                    if (selectedMarker == null) {
                                        // Same default selection as in onPoiSearched, with the big
                                        // dealer icon instead of the big bubble.
                                        selectedMarker = poiOverlay.getFirstMarker();
                                    } else {
                                        clearSelectedMarker();
                                        selectedMarker = poiOverlay.getFirstMarker();
                                    }
                                    firstMarker = poiOverlay.getFirstMarker();
                                    firstMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.nav_fours_big_ico));
                                    showPoiRoute(poiItem);
                                } catch (Exception e) {
                                    // Here an exception is only logged under the "amap" tag, not
                                    // shown to the user.
                                    Log.e("amap", e.getMessage());
                                }
                            } else {
                                clearSelectedMarker();
                            }
                        }
                    }
                } else {
                    ToastUtils.showToast(NavigationSearchResult.this.getApplicationContext(), message);
                }
            }
        });
    }

    /**
     * Updates the destination before the route query starts, so endPoint and destName already
     * point at the new item while the route is still being worked out.
     */
    private void showPoiRoute(PoiItem poiItem) {
        poiAddressView.setText(poiItem.getTitle());
        endPoint = poiItem.getLatLonPoint();
        destName = poiItem.getTitle();

        RouteSearch routeSearch = new RouteSearch(this);
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
        // Drive mode 0 with no waypoints and no avoid areas; the answer arrives in
        // onDriveRouteSearched.
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");
        routeSearch.calculateDriveRouteAsyn(query);
        // The listener is attached after the async call is made, on the same RouteSearch object.
        routeSearch.setRouteSearchListener(this);
    }

    @Override
    public void initHeader(Bundle savedInstanceState, HeaderLayout headerLayout) {

    }
}
