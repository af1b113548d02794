/*
 * Checks that the profile pages refuse bad input. Each test starts its own AppHost, usually logged
 * in as zhangwei and on the profile page, and enters values that break one rule after another. It
 * then checks the toasts gathered so far and, in most tests, that the server's record of user
 * 80010001 kept its old value. PersonalWalk supplies the walk there, the server record, the app's
 * signing of passwords (kind 1) and safety codes (kind 2), resource texts, and SMS codes read back
 * from the server. The last test is the one success case: an album picture is saved as the avatar.
 */
package com.welravia.sem4.phone.personal;

import static com.welravia.sem4.phone.personal.PersonalWalk.profile;
import static com.welravia.sem4.phone.personal.PersonalWalk.signed;
import static com.welravia.sem4.phone.personal.PersonalWalk.string;
import static com.welravia.sem4.phone.personal.PersonalWalk.typeSms;
import static com.welravia.sem4.phone.personal.PersonalWalk.zhangwei;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.hardware.fingerprint.FingerprintManager;

import com.welravia.sem4.phone.R;
import com.welravia.sem4.phone.personal.page.ForgetPwdOneActivity;
import com.welravia.sem4.phone.personal.page.ForgetRemotePwdActivity;
import com.welravia.sem4.phone.personal.page.ModifyMobileActivity;
import com.welravia.sem4.phone.personal.page.ModifyPwdActivity;
import com.welravia.sem4.phone.personal.page.ModifySafePwdActivity;
import com.welravia.sem4.phone.personal.page.PersonalInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

import stub.host.AppHost;

/** The checks of the pages and of the server that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class ProfileRulesTest {

    @Test
    public void aUserNameMustBeLongEnoughAndFree() {
        // profile() logs zhangwei in and opens the avatar in home's drawer, so the test starts on
        // the personal info page.
        AppHost host = profile();
        host.tap("ll_personal_user_name");
        // A name of only spaces should give regist_input_user.
        host.type("dr_new_username", "  ");
        host.tap("btn_complete");
        // "zw88" is expected to be too short, giving regist_error_user_short.
        host.type("dr_new_username", "zw88");
        host.tap("btn_complete");
        host.type("dr_new_username", "lina88");
        // The server account of lina is renamed to "lina88" after the text is typed and before the
        // tap, so the name is already taken when it is sent and the server answers with its own
        // literal message.
        host.server().accounts().byAccount("lina").account = "lina88";
        host.tap("btn_complete");
        // containsAll only checks that all three messages appeared, not their order or whether
        // there were others.
        assertTrue(host.toasts().containsAll(java.util.Arrays.asList(string(R.string.regist_input_user),
                string(R.string.regist_error_user_short), "该用户名已被使用")));
        assertEquals("zhangwei", zhangwei(host).account);
        // The refused name stays on its page, to be changed and sent again.
        assertEquals("lina88", host.text("dr_new_username"));
    }

    @Test
    public void aNewLoginPasswordFollowsTheRules() {
        AppHost host = profile();
        host.tap("ll_personal_login_pwd");
        // A wrong old password is refused first, while the new-password fields are still empty.
        host.type("dr_old_pwd", "Zw000000");
        host.tap("btn_complete");
        host.type("dr_old_pwd", "Zw123456");
        // A new password equal to the old one should give modify_pwd_same.
        host.type("dr_new_pwd", "Zw123456");
        host.tap("btn_complete");
        // "zw654321" has no capital letter, unlike the accepted "Zw654321", and should give
        // not_safe_pwd.
        host.type("dr_new_pwd", "zw654321");
        host.tap("btn_complete");
        host.type("dr_new_pwd", "Zw654321");
        // The repeat differs only in its last digit, which should give regist_error_pwd_differ.
        host.type("dr_new_repeat_pwd", "Zw654320");
        host.tap("btn_complete");
        // This assertEquals compares the whole list, so these four toasts must appear in exactly
        // this order, one for each tap.
        assertEquals(java.util.Arrays.asList(string(R.string.modify_pwd_error_old_pwd), string(R.string.modify_pwd_same),
                string(R.string.not_safe_pwd), string(R.string.regist_error_pwd_differ)), host.toasts());
        assertEquals(ModifyPwdActivity.class, host.activity().getClass());
        // The stored password is still the signed form of the original password, kind 1.
        assertEquals(signed("Zw123456", 1), zhangwei(host).pwd);
    }

    @Test
    public void aPasswordResetNeedsAKnownNumberAndItsSmsCode() {
        // No login here: tv_skip leaves the splash for the login page, and tv_forget opens the
        // reset page.
        AppHost host = AppHost.start();
        host.tap("tv_skip");
        host.tap("tv_forget");
        // A ten-digit number should be refused for its length when the code is requested.
        host.type("dr_mobile", "1380013800");
        host.tap("tv_sms_code");
        // This is a well-formed eleven-digit number that belongs to no account, so completing
        // should give forget_pwd_is_no_exist.
        host.type("dr_mobile", "13700137000");
        host.type("dr_sms_code", "123456");
        host.type("dr_new_pwd", "Ab123456");
        host.type("dr_new_pwd_again", "Ab123456");
        host.tap("btn_complete");
        assertTrue(host.toasts().containsAll(java.util.Arrays.asList(
                string(R.string.control_phone_length_error), string(R.string.forget_pwd_is_no_exist))));

        host.type("dr_mobile", "13800138001");
        host.tap("tv_sms_code");
        // The code typed always differs from the one sent: "111111" if the server happened to send
        // "000000", otherwise "000000".
        host.type("dr_sms_code", "000000".equals(host.server().accounts().smsCode("13800138001")) ? "111111" : "000000");
        host.tap("btn_complete");
        assertTrue(host.toasts().contains("短信验证码错误"));
        assertEquals(ForgetPwdOneActivity.class, host.activity().getClass());
        // The failed reset leaves zhangwei's password as it was.
        assertEquals(signed("Zw123456", 1), zhangwei(host).pwd);
    }

    @Test
    public void aNewMobileNumberMustBeValidAndFree() {
        AppHost host = profile();
        host.tap("ll_personal_mobile");
        // A ten-digit new number should fail the length check before any code is sent.
        host.type("dr_new_mobile", "1361234567");
        host.tap("tv_new_sms_code");
        assertTrue(host.toasts().contains(string(R.string.control_phone_length_error)));

        // The current number 13800138001 is verified with its own SMS code first.
        host.tap("tv_sms_code");
        typeSms(host, "dr_sms_code", "13800138001");
        // The test expects 13900139002 to belong to another account, so the server refuses it with
        // its already-registered message.
        host.type("dr_new_mobile", "13900139002");
        host.tap("tv_new_sms_code");
        typeSms(host, "dr_new_sms_code", "13900139002");
        host.tap("btn_complete");
        assertTrue(host.toasts().contains("该手机号已注册"));
        assertEquals(ModifyMobileActivity.class, host.activity().getClass());
        assertEquals("13800138001", zhangwei(host).tel);
    }

    @Test
    public void fingerprintNeedsASensorAndTheRightSafetyCode() {
        AppHost host = profile();
        host.tap("rb_finger_on");
        // Five digits should be refused as a malformed safety code.
        host.type("input_pwd", "12345");
        host.tap("btn_confrim");
        // This six-digit code is wrong, since zhangwei's code is 123456 in ProfileTest, so the
        // server refuses it.
        host.type("input_pwd", "111111");
        host.tap("btn_confrim");
        assertEquals(java.util.Arrays.asList(string(R.string.regist_error_safe_pwd_differ), "安全码错误"), host.toasts());
        // Cancel closes the dialog. remotePwdType stays "0", the value ProfileTest shows after
        // fingerprint is turned off.
        host.tap("btn_cancel");
        assertEquals("0", zhangwei(host).remotePwdType);

        // Without an enrolled finger no code is asked and the switch stays off.
        ShadowFingerprintManager sensor = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        // This sets Robolectric's shadow of the system FingerprintManager to report no enrolled
        // fingerprints.
        sensor.setDefaultFingerprints(0);
        host.tap("rb_finger_on");
        // No safety-code dialog appears.
        assertNull(host.view("input_pwd"));
        assertEquals("0", zhangwei(host).remotePwdType);
    }

    @Test
    public void aSafetyCodeChangeNeedsTheOldCode() {
        AppHost host = profile();
        host.tap("ll_personal_vin");
        host.tap("tv_sms_code");
        typeSms(host, "dr_sms_code", "13800138001");
        // "111111" is not the old code, which is 123456 as the last assertion shows.
        host.type("dr_old_remote_pwd", "111111");
        host.type("dr_new_remote_pwd", "654321");
        // The repeat does not match, so vin_input_diff is expected before the old code matters.
        host.type("dr_new_remote_pwd_repeat", "654320");
        host.tap("btn_complete");
        // With the repeat now matching, the server refuses the wrong old code.
        host.type("dr_new_remote_pwd_repeat", "654321");
        host.tap("btn_complete");
        assertTrue(host.toasts().containsAll(java.util.Arrays.asList(string(R.string.vin_input_diff), "安全码错误")));
        assertEquals(ModifySafePwdActivity.class, host.activity().getClass());
        // The stored safety code is still the signed form of 123456, kind 2.
        assertEquals(signed("123456", 2), zhangwei(host).ctlPwd);
    }

    @Test
    public void aSafetyCodeResetNeedsTheUsersOwnIdCard() {
        AppHost host = profile();
        host.tap("ll_personal_vin");
        host.tap("tv_forget_remote_pwd");
        host.type("dr_sms_code", "123456");
        // This number differs from the accepted 110101198503071235 in ProfileTest only in its last
        // digit, so it should fail the ID card check digit.
        host.type("dr_id_card", "110101198503071234");
        host.tap("btn_complete");
        // A valid number that is not zhangwei's own should give vin_idcard_diff.
        host.type("dr_id_card", "310104199001152343");
        host.tap("btn_complete");
        // Exactly two toasts are expected, and the check-digit message comes first.
        assertEquals(java.util.Arrays.asList("身份证号码的校验位错误", string(R.string.vin_idcard_diff)), host.toasts());
        assertEquals(ForgetRemotePwdActivity.class, host.activity().getClass());
    }

    @Test
    public void anAlbumPictureBecomesTheAvatarToo() {
        AppHost host = profile();
        host.tap("ll_personal_head");
        // The album is chosen instead of the camera. The wait lets the crop page come up before it
        // is saved.
        host.tapText("从相册获取");
        host.waitSeconds(1);
        host.tapText("保存");
        assertEquals(PersonalInfoActivity.class, host.activity().getClass());
        // A successful upload sets the server's avatar path under img/upload/.
        assertTrue(zhangwei(host).avatarPic.startsWith("img/upload/"));
    }
}
