/*
 * Runs a page on the shared AMapNavi. initData injects the views, registers the page as navigation
 * listener and calls the prepareRoute hook. Here that hook starts guiding at once; NavigationNavi
 * first plans a route and starts from onCalculateRouteSuccess. startNavigation either starts GPS
 * guidance and fills the time and distance views, or closes the page. Of the listener callbacks
 * only the two that carry guidance text and arrival act, both through guide, which shows and
 * speaks the text. Pausing cuts off speech, while destroying stops guidance, unregisters the page
 * and releases the synthesiser.
 */
package com.welravia.sem4.phone.navigation.page;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.enums.NaviType;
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
import com.autonavi.tbt.TrafficFacilityInfo;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.welravia.common.util.ToastUtils;
import com.welravia.common.view.HeaderLayout;
import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.base.BaseActivity;
import com.welravia.sem4.phone.navigation.utils.CoordinateConverter;
import com.welravia.sem4.phone.navigation.utils.NavigationLifecycle;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Turn-by-turn navigation on the route selected on the shared AMapNavi (NavigationSearchLine
 * selects it before opening this page): shows the route's time and length, shows and speaks each
 * guidance text, and stops guiding when the page closes.
 */
public class NavigationRoute extends BaseActivity implements View.OnClickListener, AMapNaviListener {
    /**
     * All five views are set by x.view().inject in initData and stay null before it, so nothing
     * may use them earlier.
     */
    @ViewInject(R.id.iv_back)
    private ImageView backView;
    @ViewInject(R.id.tv_title)
    private TextView titleView;
    @ViewInject(R.id.tv_nav_time)
    private TextView timeView;
    @ViewInject(R.id.tv_nav_distance)
    private TextView distanceView;
    @ViewInject(R.id.tv_nav_guide)
    private TextView guideView;

    /**
     * Protected so that subclasses plan and select routes on the same instance that
     * startNavigation reads the path from.
     */
    protected AMapNavi aMapNavi;

    @Override
    public int getLayoutId() {
        return R.layout.navigation_route;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Injection has to come first: the next two lines and startNavigation use the injected
        // views.
        x.view().inject(this);
        titleView.setText(R.string.nav_route_title);
        backView.setOnClickListener(this);
        aMapNavi = AMapNavi.getInstance(getApplicationContext());
        // Registered before prepareRoute so that a subclass which calculates a route there already
        // receives the success or failure callback.
        aMapNavi.addAMapNaviListener(this);
        prepareRoute();
    }

    @Override
    public void initHeader(Bundle savedInstanceState, HeaderLayout headerLayout) {
    }

    /**
     * Starts guiding on the route that is already selected.
     */
    protected void prepareRoute() {
        startNavigation();
    }

    /**
     * Shows the selected route and starts guidance; without a selected route the page closes
     * with the route failure message.
     */
    protected void startNavigation() {
        AMapNaviPath path = aMapNavi.getNaviPath();
        // The || stops at a null path, so startNavi is tried only when a route is selected; a
        // refused start closes the page the same way, with time and distance left unset.
        if (path == null || !aMapNavi.startNavi(NaviType.GPS)) {
            ToastUtils.showToast(getApplicationContext(), R.string.nav_drive_route_fail);
            finish();
            return;
        }
        // Time is in seconds and length in metres, e.g. 3660 s gives (3660 + 59) / 60 = 61
        // minutes, shown as "1小时1分钟", and 12345 m shows as "12.3公里".
        timeView.setText(CoordinateConverter.formatTime(path.getAllTime()));
        distanceView.setText(CoordinateConverter.formatDistance(path.getAllLength()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only speech stops here; guidance itself goes on until onDestroy calls stopNavi.
        NavigationLifecycle.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The AMapNavi instance is shared beyond this page, so guidance is stopped and this
        // listener removed explicitly rather than left registered on it.
        aMapNavi.stopNavi();
        aMapNavi.removeAMapNaviListener(this);
        NavigationLifecycle.onDestroy();
    }

    /**
     * Shows the guidance text and speaks it.
     */
    private void guide(String text) {
        guideView.setText(text);
        // A synthesiser is created for every prompt, with no init listener; NavigationLifecycle
        // later looks it up through SpeechSynthesizer.getSynthesizer to stop or destroy it.
        SpeechSynthesizer synthesizer = SpeechSynthesizer.createSynthesizer(this, null);
        // Cloud synthesis with the named voice, so speaking needs the network; a failure shows up
        // only in onCompleted.
        synthesizer.setParameter("engine_type", "cloud");
        synthesizer.setParameter("voice_name", "xiaoyan");
        synthesizer.startSpeaking(text, new SynthesizerListener() {
            @Override
            public void onSpeakBegin() {
            }

            @Override
            public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
            }

            @Override
            public void onSpeakPaused() {
            }

            @Override
            public void onSpeakResumed() {
            }

            @Override
            public void onSpeakProgress(int percent, int beginPos, int endPos) {
            }

            @Override
            public void onCompleted(SpeechError error) {
                // Only a failed prompt is reported, as a toast with the error's description; a
                // prompt that finishes is silent.
                if (error != null) {
                    ToastUtils.showToast(getApplicationContext(), error.getErrorDescription());
                }
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            }
        });
    }

    @Override
    public void onGetNavigationText(String text) {
        // Of the two onGetNavigationText overloads only this one acts; the one with a type
        // argument is empty.
        guide(text);
    }

    @Override
    public void onArriveDestination() {
        // Arrival reuses guide, so the arrival text appears in the guide view and is spoken like
        // any other prompt.
        guide(getString(R.string.nav_arrive));
    }

    /**
     * Empty here because the base page plans nothing; NavigationNavi overrides this and
     * onCalculateRouteFailure to select the first route or close the page.
     */
    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {
    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {
    }

    /**
     * From here on the listener callbacks are empty, so position, camera, lane, cross and traffic
     * updates change nothing on this page.
     */
    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onInitNaviSuccess() {
    }

    @Override
    public void onStartNavi(int type) {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {
    }

    @Override
    public void onGetNavigationText(int type, String text) {
    }

    @Override
    public void onEndEmulatorNavi() {
    }

    @Override
    public void onReCalculateRouteForYaw() {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onArrivedWayPoint(int wayId) {
    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
    }

    @Override
    public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData notifyData) {
    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] cameraInfos) {
    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo start, AMapNaviCameraInfo end, int status) {
    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] serviceAreaInfos) {
    }

    @Override
    public void showCross(AMapNaviCross cross) {
    }

    @Override
    public void hideCross() {
    }

    @Override
    public void showModeCross(AMapModelCross modelCross) {
    }

    @Override
    public void hideModeCross() {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo laneInfo) {
    }

    @Override
    public void hideLaneInfo() {
    }

    /**
     * The AMapCalcRouteResult overloads stay empty, also in NavigationNavi, which overrides only
     * the int[] and int forms.
     */
    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult result) {
    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult result) {
    }

    @Override
    public void notifyParallelRoad(int parallelRoadType) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info) {
    }

    @Override
    public void OnUpdateTrafficFacility(TrafficFacilityInfo info) {
    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat stat) {
    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info) {
    }

    @Override
    public void onPlayRing(int type) {
    }
}
