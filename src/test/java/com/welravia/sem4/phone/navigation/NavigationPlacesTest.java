/*
 * Checks the favourites, electronic-fence, picture-address and 4S-shop pages reached from the
 * navigation map. Tests drive the pages through AppHost and then read the stub server's stores
 * directly through the static NavigationOps.places and NavigationOps.fences, so each assertion
 * covers both what is shown and what was saved. Places are looked up under the key 80010001 and
 * fences under Nav.CAR. Marker checks rely on the selected marker having the wider icon.
 */
package com.welravia.sem4.phone.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.welravia.sem4.phone.navigation.page.NavigationSearch;
import com.welravia.sem4.phone.navigation.page.NavigationSearchLine;
import com.welravia.sem4.phone.navigation.page.NavigationSearchList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import stub.host.AppHost;
import stub.server.NavigationOps;

/**
 * Favourites with home and company, the electronic fence, reading an address off a
 * picture, and the maker's 4S shops.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationPlacesTest {

    @Test
    public void favouritesAreCollectedListedAndSetAsHomeAndCompany() {
        AppHost host = Nav.openMap();
        host.tap("btn_collection");
        // On opening, the home address is empty, the company address is preset and one favourite
        // is listed.
        assertEquals("", host.text("tx_home_address"));
        assertEquals("望京SOHO", host.text("tx_gs_address"));
        assertTrue(host.screen().contains("row 0: 颐和园 | 北京市海淀区"));

        host.tap("rl_home");
        // Setting home goes through the shared place picker; the chosen tip becomes the home
        // address.
        Nav.pickPlace(host, "回龙观");
        assertTrue(host.toasts().contains("家庭地址设置成功"));
        assertEquals("回龙观", host.text("tx_home_address"));

        host.tap("iv_gs_modify");
        // The company picker is opened and a word typed, so the collect flag on the tip list can
        // be toggled before picking.
        host.type("tv_title", "国贸");
        ImageView flag = (ImageView) host.view("iv_collection");
        host.tap("iv_collection");
        // The first tap selects the flag and toasts success, the second clears it, and the third
        // selects it again before the tip is picked.
        assertTrue(flag.isSelected());
        assertTrue(host.toasts().contains("收藏成功"));
        host.tap("iv_collection");
        assertFalse(flag.isSelected());
        host.tap("iv_collection");
        host.pick("inputlist", 0);
        assertTrue(host.toasts().contains("公司地址设置成功"));

        List<NavigationOps.Place> kept = NavigationOps.places("80010001");
        // After the collect and the picks, four places are stored under this key and the new
        // favourite shows as row 1.
        assertEquals(4, kept.size());
        assertTrue(host.screen().contains("row 1: 国贸大厦 | 北京市朝阳区"));
        assertEquals("国贸大厦", host.text("tx_gs_address"));

        // ll_layout starts a route to the favourite, which opens the route-plans page.
        host.tap("ll_layout");
        assertEquals(NavigationSearchLine.class, host.activity().getClass());
        host.back();
        // Tapping holder removes the first favourite from the list and from the server, dropping
        // the count from four to three.
        host.tap("holder");
        assertFalse(host.screen().contains("颐和园"));
        assertEquals(3, NavigationOps.places("80010001").size());
    }

    @Test
    public void fenceIsDrawnSavedAndSwitched() {
        AppHost host = Nav.openMap();
        host.tap("btn_enclosure");
        host.tap("btn_edit");
        host.tap("btn_add");
        host.tap("btn_add");
        AMap map = Nav.map(host, "mapView");
        // The camera centre is read before saving because the saved fence is centred on it.
        LatLng centre = map.getCameraPosition().target;
        host.tap("btn_save");
        assertTrue(host.toasts().contains("围栏保存成功"));

        NavigationOps.Fence fence = NavigationOps.fences(Nav.CAR).get(0);
        assertEquals(centre.latitude, Double.parseDouble(fence.lat), 1e-6);
        // The two btn_add taps leave the map at level 12, which is stored as the string "12.0".
        assertEquals("12.0", fence.mapLevel);
        // The 200 dp ring at zoom 12 reaches 100 px, about 2.9 km on the ground here.
        assertEquals(2900, fence.radius, 100);
        // A new fence is saved with enable_state "0"; each toggle confirmed by btn_confrim flips
        // it, "0" to "1" and back.
        assertEquals("0", fence.enable_state);

        host.tap("btn_offon");
        host.tap("btn_confrim");
        assertTrue(host.toasts().contains("围栏已停用"));
        assertEquals("1", NavigationOps.fences(Nav.CAR).get(0).enable_state);
        host.tap("btn_offon");
        host.tap("btn_confrim");
        assertEquals("0", NavigationOps.fences(Nav.CAR).get(0).enable_state);
    }

    @Test
    public void addressIsReadOffAPictureFromTheAlbumOrTheCamera() {
        AppHost host = Nav.openMap();
        host.tap("iv_scan");
        // The album is given a picture with an address, so iv_album reads that address and opens
        // the search list with it.
        host.album(new File("stubs/server/data/img/ocr/card.png"));
        host.tap("iv_album");
        host.waitSeconds(1);
        assertEquals(NavigationSearchList.class, host.activity().getClass());
        assertEquals("北京市东城区王府井大街138号", host.text("tv_title"));
        host.pick("inputlist", 0);
        assertEquals(NavigationSearch.class, host.activity().getClass());
        // The chosen tip sets the destination field to the tip's name, not the whole recognised
        // address.
        assertEquals("王府井大街", host.text("tx_over"));

        host.back();
        host.tap("iv_scan");
        host.tap("iv_light");
        // The camera path, with the light toggled, reads the same address into the search list.
        host.tap("iv_takepic");
        host.waitSeconds(1);
        assertEquals("北京市东城区王府井大街138号", host.text("tv_title"));
    }

    @Test
    public void shopsOfTheMakerInThePhonesCityAreShownTheFirstChosen() {
        AppHost host = Nav.openMap();
        host.tap("btn_periphery");
        host.tap("ll_01");
        assertEquals("北京东城4S店", host.text("poi_address"));
        AMap map = Nav.map(host, "mapView");
        // Counts station markers; the first one found must carry the large icon and the rest the
        // small one.
        int shops = 0;
        for (Marker marker : map.getMapScreenMarkers()) {
            if (marker.getObject() != null) {
                // the chosen shop has the big icon
                assertEquals(shops++ == 0 ? 56 : 32, marker.getIcons().get(0).getWidth());
            }
        }
        // Three shops are shown on the map.
        assertEquals(3, shops);
    }
}
