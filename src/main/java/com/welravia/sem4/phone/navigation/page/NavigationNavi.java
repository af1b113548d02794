package com.welravia.sem4.phone.navigation.page;

import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.welravia.common.util.ToastUtils;
import com.welravia.sem4.phone.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turn-by-turn navigation from "start_point" to "end_point" (LatLonPoint extras, from the nearby
 * places page): plans one driving route between them, selects it, then guides as NavigationRoute
 * does. Without both points, or when no route is found, the page closes with the route failure
 * message.
 */
public class NavigationNavi extends NavigationRoute {

    @Override
    protected void prepareRoute() {
        LatLonPoint start = getIntent().getParcelableExtra("start_point");
        LatLonPoint end = getIntent().getParcelableExtra("end_point");
        if (start == null || end == null) {
            ToastUtils.showToast(getApplicationContext(), R.string.nav_drive_route_fail);
            finish();
            return;
        }
        List<NaviLatLng> startList = Collections.singletonList(new NaviLatLng(start.getLatitude(), start.getLongitude()));
        List<NaviLatLng> endList = Collections.singletonList(new NaviLatLng(end.getLatitude(), end.getLongitude()));
        aMapNavi.calculateDriveRoute(startList, endList, new ArrayList<NaviLatLng>(),
                aMapNavi.strategyConvert(false, false, false, false, false));
    }

    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {
        if (routeIds.length > 0 && aMapNavi.selectRouteId(routeIds[0])) {
            startNavigation();
        } else {
            onCalculateRouteFailure(0);
        }
    }

    @Override
    public void onCalculateRouteFailure(int errorCode) {
        ToastUtils.showToast(getApplicationContext(), R.string.nav_drive_route_fail);
        finish();
    }
}
