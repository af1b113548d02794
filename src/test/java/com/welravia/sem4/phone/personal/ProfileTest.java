/*
 * Walks each profile job through the app's own pages to its successful end. Each test checks both
 * what the screen shows and what the server stored for user 80010001. After a login password is
 * changed or reset, the test logs in again with PersonalWalk.logIn and expects HomeActivity, which
 * proves the new value works. After the safety code is changed, turning fingerprint on with the
 * new code does the same job. Avatar tests use shownResource to tell the default head drawable
 * from a loaded picture.
 */
package com.welravia.sem4.phone.personal;

import static com.welravia.sem4.phone.personal.PersonalWalk.profile;
import static com.welravia.sem4.phone.personal.PersonalWalk.signed;
import static com.welravia.sem4.phone.personal.PersonalWalk.string;
import static com.welravia.sem4.phone.personal.PersonalWalk.typeSms;
import static com.welravia.sem4.phone.personal.PersonalWalk.zhangwei;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.login.LoginWalk;
import com.welravia.sem4.phone.home.page.HomeActivity;
import com.welravia.sem4.phone.login.page.LoginActivity;
import com.welravia.sem4.phone.login.page.RegisterActivity;
import com.welravia.sem4.phone.personal.page.CompletePersonalInfoActivity;
import com.welravia.sem4.phone.personal.page.PersonalInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.AppHost;

/** Each job from home's avatar (or the login page), through the app's own pages. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void profileShowsTheUsersBaseInfo() {
        AppHost host = profile();
        assertEquals(PersonalInfoActivity.class, host.activity().getClass());
        // The mobile number, user name and real-name status all come from zhangwei's server
        // account.
        assertEquals("13800138001", host.text("tv_personal_mobile"));
        assertEquals("zhangwei", host.text("tv_personal_user_name"));
        assertEquals(string(R.string.personal_real), host.text("tv_real_name_status"));
    }

    @Test
    public void aPhoneUserCompletesTheProfileByRegistering() {
        // The session comes from a phone-number login with 13711112222 through LoginWalk. After
        // it, the drawer's avatar leads to the page for completing the profile instead of
        // PersonalInfoActivity.
        AppHost host = LoginWalk.phoneLogin("13711112222");
        host.tap("tv_skip");
        host.tap("iv_left");
        host.waitSeconds(1);
        host.tap("iv_avatar");
        host.waitSeconds(1);
        assertEquals(CompletePersonalInfoActivity.class, host.activity().getClass());
        assertEquals("13711112222", host.text("tv_personal_mobile"));

        // Completing hands over to registration and carries the number in the "user_phone" extra.
        host.tap("btn_complete");
        assertEquals(RegisterActivity.class, host.activity().getClass());
        assertEquals("13711112222", host.activity().getIntent().getStringExtra("user_phone"));
    }

    @Test
    public void aPhotoTakenAndCroppedBecomesTheAvatarOnProfileAndHome() {
        AppHost host = profile();
        host.tap("ll_personal_head");
        // The camera option is chosen. The wait lets the crop page open before "save" is tapped.
        host.tapText("拍照");
        host.waitSeconds(1);
        host.tapText("保存");
        assertEquals(PersonalInfoActivity.class, host.activity().getClass());
        assertTrue(zhangwei(host).avatarPic.startsWith("img/upload/"));
        // shownResource returns 0 for a picture not built from a resource, so any value other than
        // the default head's id means a loaded picture is shown.
        assertNotEquals(R.drawable.setting_default_head, shownResource(host, "iv_personal_head"));

        // Back returns to home, whose drawer avatar must show the new picture as well.
        host.back();
        assertNotEquals(R.drawable.setting_default_head, shownResource(host, "iv_avatar"));
    }

    @Test
    public void theCropPageStillSavesAfterTheUserWasAway() {
        AppHost host = profile();
        host.tap("ll_personal_head");
        host.tapText("拍照");
        host.waitSeconds(1);
        // Another page in front, then back to the crop page.
        host.activity().startActivity(new android.content.Intent(host.activity(), com.welravia.sem4.phone.login.page.UserAgreementActivity.class));
        host.settle();
        host.back();
        android.widget.ImageView photo = (android.widget.ImageView) host.view("iv_image");
        // The crop page's bitmap must not be recycled after the page comes back, and it must still
        // be saved.
        assertFalse(((android.graphics.drawable.BitmapDrawable) photo.getDrawable()).getBitmap().isRecycled());
        host.tapText("保存");
        assertEquals(PersonalInfoActivity.class, host.activity().getClass());
        assertTrue(zhangwei(host).avatarPic.startsWith("img/upload/"));
    }

    @Test
    public void aNewUserNameShowsOnProfileAndHome() {
        AppHost host = profile();
        host.tap("ll_personal_user_name");
        host.type("dr_new_username", "zhangwei88");
        host.tap("btn_complete");
        assertEquals("zhangwei88", host.text("tv_personal_user_name"));
        assertEquals("zhangwei88", zhangwei(host).account);

        host.back();
        // Home's nickname also shows the new name after back.
        assertEquals("zhangwei88", host.text("tv_nickname"));
    }

    @Test
    public void aChangedLoginPasswordLogsIn() {
        AppHost host = profile();
        host.tap("ll_personal_login_pwd");
        host.type("dr_old_pwd", "Zw123456");
        host.type("dr_new_pwd", "Zw654321");
        host.type("dr_new_repeat_pwd", "Zw654321");
        host.tap("btn_complete");
        // A successful change ends on the login page with modify_pwd_success.
        assertEquals(LoginActivity.class, host.activity().getClass());
        assertTrue(host.toasts().contains(string(R.string.modify_pwd_success)));
        assertEquals(signed("Zw654321", 1), zhangwei(host).pwd);

        // logIn types on the account tab and passes the SMS step if the server asks for it.
        // Reaching HomeActivity proves the new password is accepted.
        PersonalWalk.logIn(host, "zhangwei", "Zw654321");
        assertEquals(HomeActivity.class, host.activity().getClass());
    }

    @Test
    public void aPasswordResetFromTheLoginPageLogsIn() {
        AppHost host = AppHost.start();
        host.tap("tv_skip");
        host.tap("tv_forget");
        host.type("dr_mobile", "13800138001");
        host.tap("tv_sms_code");
        // typeSms reads the code the server last sent to this number.
        typeSms(host, "dr_sms_code", "13800138001");
        host.type("dr_new_pwd", "Ab123456");
        host.type("dr_new_pwd_again", "Ab123456");
        host.tap("btn_complete");
        // The reset ends on the login page with forget_pwd_success.
        assertEquals(LoginActivity.class, host.activity().getClass());
        assertTrue(host.toasts().contains(string(R.string.forget_pwd_success)));

        PersonalWalk.logIn(host, "zhangwei", "Ab123456");
        assertEquals(HomeActivity.class, host.activity().getClass());
    }

    @Test
    public void aPasswordResetFromTheChangePasswordPageLogsIn() {
        AppHost host = profile();
        host.tap("ll_personal_login_pwd");
        // Reset is opened from the change page, which shows the account's number.
        host.tap("tv_forget_pwd");
        assertEquals("13800138001", host.text("tv_phone_num"));
        host.tap("tv_sms_code");
        typeSms(host, "dr_sms_code", "13800138001");
        host.type("dr_new_pwd", "Ab123456");
        host.type("dr_new_pwd_again", "Ab123456");
        host.tap("btn_complete");
        assertEquals(LoginActivity.class, host.activity().getClass());

        PersonalWalk.logIn(host, "zhangwei", "Ab123456");
        assertEquals(HomeActivity.class, host.activity().getClass());
    }

    @Test
    public void aNewMobileNumberShowsOnTheProfile() {
        AppHost host = profile();
        host.tap("ll_personal_mobile");
        host.tap("tv_sms_code");
        typeSms(host, "dr_sms_code", "13800138001");
        host.type("dr_new_mobile", "13612345678");
        host.tap("tv_new_sms_code");
        // The new number must also be confirmed with the code the server sent to it.
        typeSms(host, "dr_new_sms_code", "13612345678");
        host.tap("btn_complete");
        assertEquals(PersonalInfoActivity.class, host.activity().getClass());
        assertEquals("13612345678", host.text("tv_personal_mobile"));
        // The server's tel is updated, not only the screen.
        assertEquals("13612345678", zhangwei(host).tel);
    }

    @Test
    public void fingerprintTurnsOnAfterTheSafetyCodeAndOff() {
        AppHost host = profile();
        host.tap("rb_finger_on");
        // The right safety code, 123456, turns fingerprint on: remotePwdType becomes "1".
        host.type("input_pwd", "123456");
        host.tap("btn_confrim");
        assertTrue(host.toasts().contains(string(R.string.finger_open_success)));
        assertEquals("1", zhangwei(host).remotePwdType);

        // Turning it off asks for no code and sets "0".
        host.tap("rb_finger_off");
        assertTrue(host.toasts().contains(string(R.string.finger_close_success)));
        assertEquals("0", zhangwei(host).remotePwdType);
    }

    @Test
    public void aChangedSafetyCodePassesTheRemoteControlCheck() {
        AppHost host = profile();
        host.tap("ll_personal_vin");
        host.tap("tv_sms_code");
        typeSms(host, "dr_sms_code", "13800138001");
        host.type("dr_old_remote_pwd", "123456");
        host.type("dr_new_remote_pwd", "654321");
        host.type("dr_new_remote_pwd_repeat", "654321");
        host.tap("btn_complete");
        assertTrue(host.toasts().contains(string(R.string.vin_modify_success)));
        // The server keeps the signed form of the new code, kind 2.
        assertEquals(signed("654321", 2), zhangwei(host).ctlPwd);

        // Turning fingerprint on runs the remote-control check (1612) with the code first.
        host.tap("rb_finger_on");
        // The new code passes the check, while the old one is not tried.
        host.type("input_pwd", "654321");
        host.tap("btn_confrim");
        assertEquals("1", zhangwei(host).remotePwdType);
    }

    @Test
    public void aForgottenSafetyCodeIsResetWithTheSmsCodeAndIdCard() {
        AppHost host = profile();
        host.tap("ll_personal_vin");
        host.tap("tv_forget_remote_pwd");
        host.tap("tv_sms_code");
        typeSms(host, "dr_sms_code", "13800138001");
        // This ID card number, ending in 5, is the one the server accepts for zhangwei, unlike the
        // number ending in 4 that ProfileRulesTest rejects.
        host.type("dr_id_card", "110101198503071235");
        host.type("dr_new_remote_pwd", "246800");
        host.type("dr_new_remote_pwd_repeat", "246800");
        host.tap("btn_complete");
        // A successful reset returns to the profile page with vin_reset_success.
        assertEquals(PersonalInfoActivity.class, host.activity().getClass());
        assertTrue(host.toasts().contains(string(R.string.vin_reset_success)));
        assertEquals(signed("246800", 2), zhangwei(host).ctlPwd);
    }

    /** The resource a shown image came from, or 0 for a picture loaded from elsewhere. */
    static int shownResource(AppHost host, String id) {
        // Robolectric records the resource id a drawable was created from, and records 0 when it
        // was not created from one.
        return shadowOf(((ImageView) host.view(id)).getDrawable()).getCreatedFromResId();
    }
}
