/*
 * Checks refusals on the car list, the add-car page, sharing and online service, starting from
 * PersonalWalk.profile or settings, or from a phone login. Each test drives the pages through
 * AppHost and then compares the toasts, often as a whole list, with literal messages or app
 * strings read through string. What the server kept is read back through zhangwei(host), so a
 * refused action is shown to leave the account unchanged.
 */
package com.welravia.sem4.phone.personal;

import static com.welravia.sem4.phone.personal.PersonalWalk.profile;
import static com.welravia.sem4.phone.personal.PersonalWalk.settings;
import static com.welravia.sem4.phone.personal.PersonalWalk.string;
import static com.welravia.sem4.phone.personal.PersonalWalk.zhangwei;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.login.LoginWalk;
import com.welravia.sem4.phone.personal.page.AddCarActivity;
import com.welravia.sem4.phone.setting.page.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import stub.host.AppHost;

/** The checks of the car and settings pages and of the server that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class CarsSettingsRulesTest {

    @Test
    public void theDefaultCarStaysUnlessAnotherIsConfirmedAndAPlateIsNeeded() {
        AppHost host = profile();
        host.tap("ll_personal_car_info");
        // Row 0 holds the default car, so ticking it again only toasts that it already is the
        // default; ticking row 1 asks for confirmation.
        host.tapInRow("cb_check", "rv_car_info_list", 0);
        host.tapInRow("cb_check", "rv_car_info_list", 1);
        // Cancelling leaves row 1 unticked and the first car still the default on the server.
        host.tap("btn_cancel");
        assertFalse(((CheckBox) PersonalWalk.rowView(host, "rv_car_info_list", 1).findViewById(R.id.cb_check)).isChecked());
        assertEquals("1", zhangwei(host).cars.get(0).is_default);

        host.tapInRow("tv_car_num", "rv_car_info_list", 1);
        // A plate of one space is refused with the plate prompt and the stored plate stays.
        host.type("et_car_num", " ");
        host.tap("btn_confrim");
        // The toast list must be exactly these two, in this order.
        assertEquals(Arrays.asList("已经是默认车辆了，不要重复设置", string(R.string.car_info_car_num)), host.toasts());
        assertEquals("京N6K520", zhangwei(host).cars.get(1).plateNum);
    }

    @Test
    public void onlyAnUnboundCarOfKnownVinAndEngineIsAdded() {
        AppHost host = profile();
        host.tap("ll_personal_car_info");
        host.tap("btn_add_car");
        // Completing with empty fields asks for the VIN first.
        host.tap("btn_complete");
        // This VIN and engine number belong to a car that is already bound, which the server
        // refuses.
        host.type("dr_vin_code", "LWR4A2150K3000003");
        host.type("dr_engine_code", "EW15T000003");
        host.tap("btn_complete");
        // With an unknown VIN the server finds no addable car; the page stays open and the user
        // keeps two cars.
        host.type("dr_vin_code", "LWR4A2150K3000099");
        host.tap("btn_complete");
        assertTrue(host.toasts().containsAll(Arrays.asList(string(R.string.car_info_vin_input),
                "该车辆已被绑定", "没有与该车架号和发动机号匹配的可添加车辆")));
        assertEquals(AddCarActivity.class, host.activity().getClass());
        assertEquals(2, zhangwei(host).cars.size());
    }

    @Test
    public void aWrongEngineNumberShowsOnlyTheServersRefusal() {
        AppHost host = profile();
        host.tap("ll_personal_car_info");
        host.tap("btn_add_car");
        // The VIN is of an addable car, but the engine number does not match it.
        host.type("dr_vin_code", "LWR4A2150K3000012");
        host.type("dr_engine_code", "EW15T000099");
        host.tap("btn_complete");
        // The request frame and the page both toast the refusal.
        assertEquals(Collections.singleton("没有与该车架号和发动机号匹配的可添加车辆"), new HashSet<>(host.toasts()));
    }

    @Test
    public void aScannedCodeFillsTheVinOrTheEngineNumber() throws Exception {
        AppHost host = profile();
        host.tap("ll_personal_car_info");
        host.tap("btn_add_car");
        // qrPicture makes a QR image of the text; it is put in the album before each scan, and
        // three seconds let it decode.
        host.album(LoginWalk.qrPicture("LWR4A2150K3000011"));
        host.tap("iv_scan_vin");
        host.waitSeconds(3);
        host.album(LoginWalk.qrPicture("EW15T000011"));
        host.tap("iv_scan_vin");
        host.waitSeconds(3);
        assertEquals(AddCarActivity.class, host.activity().getClass());
        // The same scan button fills the VIN field with the VIN code and the engine field with the
        // engine code.
        assertEquals("LWR4A2150K3000011", host.text("dr_vin_code"));
        assertEquals("EW15T000011", host.text("dr_engine_code"));
    }

    @Test
    public void sharingNeedsTheClientApp() {
        AppHost host = settings();
        host.tap("ll_soft_share");
        // Item 2 of the share grid needs its client app, which is missing here, so the toast is
        // the only result.
        host.pick("gv_share", 2);
        assertEquals(Arrays.asList(string(R.string.qq_not_installed)), host.toasts());
    }

    @Test
    public void aPhoneUserIsAskedToBindACarForOnlineService() {
        AppHost host = LoginWalk.phoneLogin("13711112222");
        // The phone user skips binding a car and opens settings from the home menu.
        host.tap("tv_skip");
        host.tap("iv_left");
        host.waitSeconds(1);
        host.tap("iv_setting");
        host.waitSeconds(1);
        host.tap("ll_online_service");
        assertEquals(SettingActivity.class, host.activity().getClass());
        // Online service stays on the settings page and shows the guest tip in place of the
        // service.
        assertEquals(string(R.string.music_guest_tip), host.text("tv_msg"));
    }
}
