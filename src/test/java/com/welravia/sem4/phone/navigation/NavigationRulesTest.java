package com.welravia.sem4.phone.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.iflytek.cloud.SpeechSynthesizer;
import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseHead;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.navigation.AddElecfenceApi;
import com.welravia.common.https.navigation.AddUserPoiApi;
import com.welravia.common.https.navigation.DelUserPoiApi;
import com.welravia.common.https.navigation.GetFoursInfoApi;
import com.welravia.common.https.navigation.RequestAddElecfence;
import com.welravia.common.https.navigation.RequestAddUserPoi;
import com.welravia.common.https.navigation.RequestDelUserPoi;
import com.welravia.common.https.navigation.RequestGetFoursInfo;
import com.welravia.common.https.navigation.RequestSendToCar;
import com.welravia.common.https.navigation.RequestUpdateElecfenceState;
import com.welravia.common.https.navigation.SendToCarApi;
import com.welravia.common.https.navigation.UpdateElecfenceStateApi;
import com.welravia.common.model.AddUserPoi;
import com.welravia.sem4.phone.navigation.page.NavigationActivity;
import com.welravia.sem4.phone.navigation.page.NavigationCamera;
import com.welravia.sem4.phone.navigation.page.NavigationSearchLine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stub.host.AppHost;

/**
 * The checks, branches and refusals that the navigation jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationRulesTest {
    private final List<ResponseInfo> replies = new ArrayList<>();
    private final RequestManager.Callback collect = new RequestManager.Callback() {
        @Override
        public void onSuccess(RequestInfo request, ResponseInfo response) {
            replies.add(response);
        }

        @Override
        public void onFailure(RequestInfo request, ResponseInfo response) {
            replies.add(response);
        }
    };

    @Test
    public void routeFormAndPlacePickerSayWhatIsMissing() {
        AppHost host = Nav.openMap();
        host.tap("tv_title");
        host.tap("iv_search");
        host.tap("iv_add");
        host.tap("tx_over");
        host.type("tv_title", "火星");
        Nav.pickPlace(host, "外滩");
        host.tap("iv_search");
        assertEquals(List.of("Logged in", "Enter a destination", "No matching place was found", "Enter each way point or remove it"),
                host.toasts());
    }

    @Test
    public void voiceRoutesToTheSavedPlacesAndSaysWhatItCannotDo() {
        AppHost host = Nav.openMap();
        host.tap("iv_voice");
        host.hold("rl_record", 0);
        assertEquals("长按说话", host.text("tv_tip"));
        host.hold("rl_record", 2);
        host.waitSeconds(1);
        assertEquals("Sorry, that was not understood. Please say it again", host.text("btn_left"));
        host.microphone(new File("stubs/server/data/audio/home.amr"));
        host.hold("rl_record", 2);
        host.waitSeconds(1);
        assertEquals("No matching place was found", host.text("btn_left"));
        List<String> spoken = SpeechSynthesizer.spoken();
        assertEquals("No matching place was found", spoken.get(spoken.size() - 1));
        assertEquals("Sorry, that was not understood. Please say it again", spoken.get(spoken.size() - 2));

        host.microphone(new File("stubs/server/data/audio/company.amr"));
        host.hold("rl_record", 2);
        host.waitSeconds(1);
        assertEquals(NavigationSearchLine.class, host.activity().getClass());
    }

    @Test
    public void pictureWithoutAnAddressIsNotSearched() {
        AppHost host = Nav.openMap();
        host.tap("iv_scan");
        host.tap("iv_album");
        host.waitSeconds(1);
        assertEquals(NavigationCamera.class, host.activity().getClass());
        assertTrue(host.toasts().contains("识别失败"));
        host.album(new File("stubs/server/data/img/ocr/note.png"));
        host.tap("iv_takepic");
        host.waitSeconds(1);
        assertEquals(NavigationActivity.class, host.activity().getClass());
    }

    @Test
    public void serverRefusesWhatItCannotKeepOrSend() throws Exception {
        Nav.openMap();
        RequestSendToCar send = new RequestSendToCar();
        send.setTid("T0010003");
        send.setRowLat("31.2");
        send.setRowLon("121.4");
        new SendToCarApi(collect).sendToCar(send);
        assertRefused("This car is not bound to your account");
        send.setTid(Nav.CAR);
        send.setRowLat("north");
        new SendToCarApi(collect).sendToCar(send);
        assertRefused("The place has no valid position");

        RequestAddElecfence fence = new RequestAddElecfence();
        fence.setTid(Nav.CAR);
        fence.setLat("39.9");
        fence.setLon("116.4");
        new AddElecfenceApi(collect).addElecfence(fence);
        assertRefused("The fence radius must be more than 0 and at most 100 km");
        RequestUpdateElecfenceState state = new RequestUpdateElecfenceState();
        state.setTid(Nav.CAR);
        state.setEnableState("0");
        new UpdateElecfenceStateApi(collect).updateElecfenceState(state);
        assertRefused("This car has no fence");

        RequestAddUserPoi again = new RequestAddUserPoi();
        again.setPoiType("0");
        again.setPoiName("颐和园");
        again.setMapId("B000A7HFIE");
        again.setLatitude("39.9999");
        again.setLongitude("116.2755");
        new AddUserPoiApi(collect).addUserPoi(again);
        ResponseInfo kept = reply();
        assertEquals("This place is already in your favourites", kept.getHead().getResDesc());
        assertEquals("1", ((AddUserPoi) kept.getBody()).getResult());
        RequestDelUserPoi unknown = new RequestDelUserPoi();
        unknown.setMapId("B000A60DA1");
        unknown.setPoiType("0");
        new DelUserPoiApi(collect).delUserPoi(unknown);
        assertRefused("The place is not in your favourites");

        RequestGetFoursInfo shops = new RequestGetFoursInfo();
        shops.setAutoEnterpriseCode("DNQC");
        new GetFoursInfoApi(collect).getFoursInfo(shops);
        assertRefused("No city given");
    }

    private void assertRefused(String message) throws InterruptedException {
        ResponseHead head = reply().getHead();
        assertEquals("400", head.getResCode());
        assertEquals(message, head.getResDesc());
    }

    private ResponseInfo reply() throws InterruptedException {
        for (int i = 0; i < 500 && replies.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return replies.remove(0);
    }
}
