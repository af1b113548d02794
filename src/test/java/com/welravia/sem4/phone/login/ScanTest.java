/*
 * Robolectric tests of scanning from registration step one: a QR picture chosen from the album
 * fills the VIN, and the camera fills the engine number once a code appears. The pictures are QR
 * codes drawn by LoginWalk.qrPicture and placed in the stubbed album.
 */
package com.welravia.sem4.phone.login;

import static org.junit.Assert.assertEquals;

import com.welravia.sem4.phone.login.page.RegisterActivity;
import com.welravia.sem4.phone.login.page.ScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import stub.host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @Test
    public void aQrPictureFromTheAlbumFillsTheVin() throws Exception {
        AppHost host = LoginWalk.toRegister();
        host.tap("iv_scan_vin");
        // No album picture is set yet, so recognition fails with a toast and the scan page stays
        // open.
        host.tap("iv_album");
        assertEquals(Collections.singletonList("识别失败"), host.toasts());
        assertEquals(ScanActivity.class, host.activity().getClass());
        host.album(LoginWalk.qrPicture("LWR4A2150K3000011"));
        host.tap("iv_album");
        assertEquals(RegisterActivity.class, host.activity().getClass());
        assertEquals("LWR4A2150K3000011", host.text("dr_vin"));
    }

    @Test
    public void theCameraScansUntilACodeComesIntoViewAndFillsTheEngineNumber() throws Exception {
        AppHost host = LoginWalk.toRegister();
        host.tap("iv_scan_engine");
        // With no code in view, the camera keeps scanning, so after two seconds the scan page is
        // still showing.
        host.waitSeconds(2);
        assertEquals(ScanActivity.class, host.activity().getClass());
        host.album(LoginWalk.qrPicture("EW15T000011"));
        host.waitSeconds(3);
        assertEquals(RegisterActivity.class, host.activity().getClass());
        assertEquals("EW15T000011", host.text("dr_engine"));
    }
}
