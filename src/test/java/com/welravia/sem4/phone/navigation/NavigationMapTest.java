/*
 * Drives the navigation map pages end to end through AppHost under Robolectric, asserting on
 * views, toasts, map markers, spoken text and what the stub server recorded. Each test starts from
 * Nav.openMap, which empties the search history and logs in before opening the map, so history
 * rows seen in a test come only from that test's own picks. Server-side data such as the car's
 * position is changed in place through host.server() and read again when the page refreshes.
 * tapOnMap converts a marker's map position to screen pixels and sends a down and an up touch to
 * the map view, so the page's own marker click handling runs.
 */
package com.welravia.sem4.phone.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.google.gson.JsonObject;
import com.iflytek.cloud.SpeechSynthesizer;
import com.welravia.sem4.phone.navigation.page.NavigationRoute;
import com.welravia.sem4.phone.navigation.page.NavigationSearch;
import com.welravia.sem4.phone.navigation.page.NavigationSearchLine;
import com.welravia.sem4.phone.navigation.utils.CoordinateConverter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import stub.host.AppHost;

/**
 * The map, place search with tips and history, voice search, nearby places, routes
 * with navigation, and sending a destination to the car.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationMapTest {

    @Test
    public void mapShowsThePhoneAndTheCarWhereTheCarReported() {
        AppHost host = Nav.openMap();
        AMap map = Nav.map(host, "map");
        // The phone's own location comes from the test environment; only its latitude is compared,
        // to nine decimals.
        assertEquals(39.9087, map.getMyLocation().getLatitude(), 1e-9);
        // The car's reported coordinates go through the same CoordinateConverter, so the marker is
        // compared with converted values rather than the raw report.
        double[] car = CoordinateConverter.convert(39.908823, 116.397470);
        Marker marker = map.getMapScreenMarkers().get(0);
        assertEquals(car[0], marker.getPosition().latitude, 1e-9);
        assertEquals(car[1], marker.getPosition().longitude, 1e-9);
        // The camera is centred exactly on the car marker at zoom level 17.
        assertEquals(marker.getPosition(), map.getCameraPosition().target);
        assertEquals(17, map.getCameraPosition().zoom, 0);

        // The stub's state object is edited in place, with lat and lon as strings, so the fetch
        // that btn_car starts reads the new position.
        JsonObject state = host.server().vehicles().state(Nav.CAR);
        state.addProperty("lat", "31.195300");
        state.addProperty("lon", "121.436300");
        host.tap("btn_car");
        // Still one marker after the refresh: the car marker is replaced, not added alongside the
        // old one.
        assertEquals(1, map.getMapScreenMarkers().size());
        assertEquals(CoordinateConverter.convert(31.1953, 121.4363)[0], map.getMapScreenMarkers().get(0).getPosition().latitude, 1e-9);
    }

    @Test
    public void placeSearchTipsFillTheFormAndTheHistoryKeepsThePlaces() {
        AppHost host = Nav.openMap();
        host.tap("tv_title");
        // openMap emptied the history, so the history view is expected on first opening the search
        // form.
        assertNotNull(host.view("view_nav_history"));
        host.tap("tx_over");
        host.type("tv_title", "西站");
        // The picker's tip list renders each row as "row N: name | address".
        assertTrue(host.screen().contains("row 0: 北京西站 | 北京市丰台区"));
        host.pick("inputlist", 0);
        // With the start "我的位置" and a destination the routes open at once.
        assertEquals(NavigationSearchLine.class, host.activity().getClass());
        // Back on the form, the second pick fills the destination field through the shared picker
        // walk.
        host.back();
        host.tap("tx_over");
        Nav.pickPlace(host, "天安门");
        host.back();
        assertEquals("天安门", host.text("tx_over"));
        // History lists the latest pick first: the second place is row 0 and the first one row 1.
        assertTrue(host.screen().contains("row 0: 天安门 | 北京市东城区") && host.screen().contains("row 1: 北京西站"));

        // After tapping holder, the earlier place has moved up to row 0.
        host.tap("holder");
        assertTrue(host.screen().contains("row 0: 北京西站"));
        // ll_foot clears the whole history, which shows a toast and brings back the empty-history
        // view.
        host.tap("ll_foot");
        assertTrue(host.toasts().contains("搜索历史已清空"));
        assertNotNull(host.view("view_nav_history"));
    }

    @Test
    public void voiceSearchSearchesTheWordsHeard() {
        AppHost host = Nav.openMap();
        host.tap("iv_voice");
        // The microphone is fed a recorded file; holding rl_record for two seconds records it and
        // the extra second lets recognition finish.
        host.microphone(new File("stubs/server/data/audio/tiananmen.amr"));
        host.hold("rl_record", 2);
        host.waitSeconds(1);
        // The recognised words fill both the title field and the right button of the voice dialog.
        assertEquals("天安门", host.text("tv_title"));
        assertEquals("天安门", host.text("btn_right"));
        host.pick("inputlist", 0);
        // Picking the first tip returns to the search form with the heard place as destination.
        assertEquals(NavigationSearch.class, host.activity().getClass());
        assertEquals("天安门", host.text("tx_over"));
    }

    @Test
    public void nearbyPetrolStationsHighlightTheChosenOne() {
        AppHost host = Nav.openMap();
        host.tap("btn_periphery");
        // ll_03 opens the petrol-station list of the nearby search.
        host.tap("ll_03");
        AMap map = Nav.map(host, "mapView");
        assertEquals("中国石化加油站(东长安街站)", host.text("poi_address"));
        assertEquals("1.3公里，约2分钟", host.text("poi_name"));
        // Only markers carrying an object are stations; other markers on the map, such as the
        // phone's, carry none.
        List<Marker> stations = new java.util.ArrayList<>();
        for (Marker marker : map.getMapScreenMarkers()) {
            if (marker.getObject() != null) {
                stations.add(marker);
            }
        }
        assertEquals(2, stations.size());
        // The chosen station's icon is 56 px wide and every other station's 32 px, so width shows
        // which one is selected.
        assertEquals(56, stations.get(0).getIcons().get(0).getWidth());
        assertEquals(32, stations.get(1).getIcons().get(0).getWidth());

        // Tapping the second station swaps the widths and updates the detail text.
        tapOnMap(host.view("mapView"), map, stations.get(1));
        assertEquals("中国石油加油站(建国门站)", host.text("poi_address"));
        assertEquals(32, stations.get(0).getIcons().get(0).getWidth());
        assertEquals(56, stations.get(1).getIcons().get(0).getWidth());
    }

    @Test
    public void routeWithAWayPointIsChosenAndNavigatedWithSpokenGuidance() {
        AppHost host = Nav.openMap();
        host.tap("tv_title");
        // iv_add adds a way-point field, tx_tu0, between start and destination.
        host.tap("iv_add");
        host.tap("tx_tu0");
        Nav.pickPlace(host, "国贸");
        host.tap("tx_over");
        Nav.pickPlace(host, "北京南站");
        // With start, way point and destination set, the route-plans page opens at once.
        assertEquals(NavigationSearchLine.class, host.activity().getClass());
        assertEquals("方案三", host.text("tv_detail_three"));
        // Plan two's distance is read now so the navigation page can be checked against the chosen
        // plan.
        String second = host.text("tv_detail_two_distance");
        host.tapText("方案二");
        host.tap("btn_go");
        assertEquals(NavigationRoute.class, host.activity().getClass());
        assertEquals(second, host.text("tv_nav_distance"));
        List<String> spoken = SpeechSynthesizer.spoken();
        // The last sentence given to the speech synthesizer is the guidance text shown on screen.
        assertEquals(host.text("tv_nav_guide"), spoken.get(spoken.size() - 1));
    }

    @Test
    public void destinationsAreSentToTheCarFromEachPage() {
        AppHost host = Nav.openMap();
        host.tap("btn_periphery");
        // ll_02 opens a nearby-search category whose first place is then sent from its detail
        // panel.
        host.tap("ll_02");
        host.tap("btn_sendcar");
        assertTrue(host.toasts().contains("目的地已发送至京A12345"));
        host.back();
        host.back();
        host.tap("tv_title");
        host.tap("tx_over");
        Nav.pickPlace(host, "颐和园");
        host.tap("btn_sendcar");
        host.back();
        host.tap("send");
        host.back();
        host.tap("btn_collection");
        host.tap("send");

        List<JsonObject> sent = Nav.sent(host);
        // The server keeps the commands in the order they were sent: the nearby place, then the
        // picked place twice, then the favourite.
        assertEquals(4, sent.size());
        assertEquals("金手指洗车(王府井店)", sent.get(0).get("poiName").getAsString());
        assertEquals("颐和园", sent.get(1).get("poiName").getAsString());
        // The picked place is sent with its own coordinates, checked here by latitude and by
        // longitude for the last send.
        assertEquals(39.9999, sent.get(1).get("lat").getAsDouble(), 1e-9);
        assertEquals("颐和园", sent.get(2).get("poiName").getAsString());
        assertEquals(116.2755, sent.get(3).get("lon").getAsDouble(), 1e-9);
    }

    /** A finger tap on the map at a marker. */
    static void tapOnMap(View mapView, AMap map, Marker marker) {
        // The projection turns the marker's map position into pixel coordinates inside the map
        // view.
        Point at = map.getProjection().toScreenLocation(marker.getPosition());
        long now = SystemClock.uptimeMillis();
        // A DOWN then an UP at the same point and time makes the map see a tap, not a drag.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, at.x, at.y, 0);
            mapView.dispatchTouchEvent(event);
            // Each obtained event is recycled after dispatch, returning it to the platform's pool.
            event.recycle();
        }
    }
}
