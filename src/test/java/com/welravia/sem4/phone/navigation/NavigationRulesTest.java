/*
 * Checks the refusals and branches of the navigation pages: empty or unknown form fields, voice
 * input that is too short, unheard or has no saved place to go to, and pictures with no readable
 * address. Each test starts from Nav.openMap and reads the toasts, the texts of the voice dialog,
 * the spoken sentences or the activity that ends up in front.
 */
package com.welravia.sem4.phone.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.iflytek.cloud.SpeechSynthesizer;
import com.welravia.sem4.phone.navigation.page.NavigationActivity;
import com.welravia.sem4.phone.navigation.page.NavigationCamera;
import com.welravia.sem4.phone.navigation.page.NavigationSearchLine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

import stub.host.AppHost;

/**
 * The checks, branches and refusals that the navigation jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationRulesTest {

    @Test
    public void routeFormAndPlacePickerSayWhatIsMissing() {
        AppHost host = Nav.openMap();
        host.tap("tv_title");
        // Searching with no destination refuses first; then a way point is added, an unknown word
        // typed, and a destination picked.
        host.tap("iv_search");
        host.tap("iv_add");
        host.tap("tx_over");
        host.type("tv_title", "火星");
        Nav.pickPlace(host, "外滩");
        host.tap("iv_search");
        // Toasts are compared in order from app start: the login toast, the missing destination,
        // the unknown place, then the empty way point.
        assertEquals(List.of("登录成功", "请输入终点", "未找到相关地点", "请输入途经点或将其删除"),
                host.toasts());
    }

    @Test
    public void voiceRoutesToTheSavedPlacesAndSaysWhatItCannotDo() {
        AppHost host = Nav.openMap();
        host.tap("iv_voice");
        // A hold of zero seconds records nothing, so the dialog keeps its hold-to-talk tip.
        host.hold("rl_record", 0);
        assertEquals("长按说话", host.text("tv_tip"));
        // With no microphone file set, a two-second hold yields the not-heard answer.
        host.hold("rl_record", 2);
        host.waitSeconds(1);
        assertEquals("抱歉，没有听清，请再说一遍", host.text("btn_left"));
        host.microphone(new File("stubs/server/data/audio/home.amr"));
        host.hold("rl_record", 2);
        host.waitSeconds(1);
        // The home recording gives the no-place answer; the last two spoken sentences are these
        // two answers in order.
        assertEquals("未找到相关地点", host.text("btn_left"));
        List<String> spoken = SpeechSynthesizer.spoken();
        assertEquals("未找到相关地点", spoken.get(spoken.size() - 1));
        assertEquals("抱歉，没有听清，请再说一遍", spoken.get(spoken.size() - 2));

        host.microphone(new File("stubs/server/data/audio/company.amr"));
        host.hold("rl_record", 2);
        host.waitSeconds(1);
        // The company recording opens the route-plans page, since a company address is set for
        // this user.
        assertEquals(NavigationSearchLine.class, host.activity().getClass());
    }

    @Test
    public void pictureWithoutAnAddressIsNotSearched() {
        AppHost host = Nav.openMap();
        host.tap("iv_scan");
        // The album is tapped before any picture is given, so recognition fails and the camera
        // page stays open.
        host.tap("iv_album");
        host.waitSeconds(1);
        assertEquals(NavigationCamera.class, host.activity().getClass());
        assertTrue(host.toasts().contains("识别失败"));
        host.album(new File("stubs/server/data/img/ocr/note.png"));
        host.tap("iv_takepic");
        host.waitSeconds(1);
        // A picture without an address leads back to the map page instead of a search.
        assertEquals(NavigationActivity.class, host.activity().getClass());
    }
}
