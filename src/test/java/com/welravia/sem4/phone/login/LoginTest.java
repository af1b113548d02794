/*
 * Robolectric tests of login: password login and what it stores, confirming a new device by SMS,
 * automatic login from a remembered password, and phone-code login with its countdown. They also
 * cover the welcome page for a new phone, the agreement links, and the field rules and server
 * refusals on both tabs. Most tests tap tv_skip first to get past the opening page to the login
 * form, then type into and tap views by id.
 */
package com.welravia.sem4.phone.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welravia.common.model.UserInfo;
import com.welravia.common.util.PhoneInfoUtils;
import com.welravia.common.util.SpUtils;
import com.welravia.sem4.phone.home.page.HomeActivity;
import com.welravia.sem4.phone.login.page.LoginActivity;
import com.welravia.sem4.phone.login.page.UserAgreementActivity;
import com.welravia.sem4.phone.login.page.UserPrivacyActivity;
import com.welravia.sem4.phone.login.page.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.host.AppHost;
import stub.server.Accounts;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void passwordLoginStoresTheSessionAndOpensHomeWithTheUserInfo() {
        AppHost host = AppHost.start().logIn("zhangwei", "Zw123456");
        assertEquals(HomeActivity.class, host.activity().getClass());
        // The home page receives the logged-in user as the serializable extra user_info.
        assertEquals("zhangwei", ((UserInfo) host.activity().getIntent().getSerializableExtra("user_info")).getAccount());
        assertEquals("80010001", SpUtils.getString("userid", ""));
        // The stored token must equal the one the server issued for this user id.
        assertEquals(host.server().accounts().token("80010001"), SpUtils.getString("token", ""));
        assertEquals("T0010001", SpUtils.getString("tid", ""));
        assertTrue(SpUtils.getBoolean("is_login", false));
    }

    @Test
    public void newDeviceIsConfirmedWithTheCodeSentToTheAccountsPhone() {
        AppHost host = AppHost.start();
        host.tap("tv_skip");
        host.type("dr_user", "lina");
        host.type("dr_user_password", "Ln123456");
        host.tap("tv_login");
        // This account's device is not yet known, so login stops at the new-device dialog, which
        // takes the code sent to the account's phone.
        assertEquals("新设备登录", host.text("tv_title"));
        host.type("input_pwd", host.server().accounts().smsCode("13900139002"));
        host.tap("btn_confrim");
        assertEquals(HomeActivity.class, host.activity().getClass());
        // Confirming adds the phone's unique id to the account's devices on the server.
        assertTrue(host.server().accounts().byAccount("lina").devices.contains(PhoneInfoUtils.getUniqueId(host.activity())));
    }

    @Test
    public void rememberedPasswordLogsInByItselfOnTheNextStart() {
        AppHost host = AppHost.start();
        host.tap("tv_skip");
        // Remember is ticked before login, so the password is stored under user_pwd.
        host.tap("tv_remember");
        host.type("dr_user", "zhangwei");
        host.type("dr_user_password", "Zw123456");
        host.tap("tv_login");
        host.type("input_pwd", host.server().accounts().smsCode("13800138001"));
        host.tap("btn_confrim");
        // The stored password is not the typed one in Base64.
        assertFalse(new String(android.util.Base64.decode(SpUtils.getString("user_pwd", ""), android.util.Base64.NO_WRAP)).contains("Zw123456"));
        // After a restart, skipping the opening page goes straight to home without anything being
        // typed.
        host.restart();
        host.tap("tv_skip");
        assertEquals(HomeActivity.class, host.activity().getClass());
    }

    @Test
    public void phoneLoginCountsDownAndOpensWelcomeForAPhoneWithoutAccount() {
        AppHost host = AppHost.start();
        host.tap("tv_skip");
        host.tap("tv_phone_head");
        host.waitSeconds(1);
        host.type("dr_phone", LoginWalk.NEW_PHONE);
        host.tap("tv_sms_time");
        host.waitSeconds(2);
        // Two seconds after the code request the label reads 57 seconds, and the button is not
        // clickable during the countdown.
        assertEquals("57秒后重发", host.text("tv_sms_time"));
        assertFalse(host.view("tv_sms_time").isClickable());
        host.type("phone_sms", host.server().accounts().smsCode(LoginWalk.NEW_PHONE));
        host.tap("tv_login");
        // A phone without an account gets the welcome page, and the server creates a user of type
        // 1 for it.
        assertEquals(WelcomeActivity.class, host.activity().getClass());
        assertEquals("1", host.server().accounts().byTel(LoginWalk.NEW_PHONE).userType);
    }

    @Test
    public void welcomeSkipOpensHomeWithTheUserInfo() {
        AppHost host = LoginWalk.phoneLogin(LoginWalk.NEW_PHONE);
        host.tap("tv_skip");
        assertEquals(HomeActivity.class, host.activity().getClass());
        UserInfo info = (UserInfo) host.activity().getIntent().getSerializableExtra("user_info");
        assertEquals(host.server().accounts().byTel(LoginWalk.NEW_PHONE).userId, info.getUserId());
    }

    @Test
    public void agreementAndPrivacyOpenFromTheLinksOfTheLoginTips() {
        AppHost host = AppHost.start();
        host.tap("tv_skip");
        host.tapText("《用户注册服务协议》");
        assertEquals(UserAgreementActivity.class, host.activity().getClass());
        assertTrue(host.text("tv_agreement_content").startsWith("用户协议"));
        host.back();
        host.tapText("《隐私政策》");
        assertEquals(UserPrivacyActivity.class, host.activity().getClass());
        // The privacy page's own back button returns to the login form, as the system back did
        // from the agreement page.
        host.tap("iv_back");
        assertEquals(LoginActivity.class, host.activity().getClass());
    }

    @Test
    public void accountTabChecksThePasswordRulesThenShowsTheServersRefusals() {
        AppHost host = AppHost.start();
        host.tap("tv_skip");
        // Each tap tests one rule in turn: empty account, empty password, a password that is too
        // short, one without mixed case, a wrong password on the server, then the right password
        // followed by a wrong SMS code in the new-device dialog.
        host.tap("tv_login");
        host.type("dr_user", "zhangwei");
        host.tap("tv_login");
        host.type("dr_user_password", "Zw12");
        host.tap("tv_login");
        host.type("dr_user_password", "zw123456");
        host.tap("tv_login");
        host.type("dr_user_password", "Zw654321");
        host.tap("tv_login");
        host.type("dr_user_password", "Zw123456");
        host.tap("tv_login");
        host.type("input_pwd", "000000");
        host.tap("btn_confrim");
        // The list pins the exact order and number of toasts, so any toast added or lost in any
        // step fails here.
        assertEquals(java.util.Arrays.asList("请输入账号", "请输入密码",
                "密码不能少于8位", "密码须为8-16位字母和数字组合，且包含大小写字母",
                "密码错误", "密码错误", "短信验证码错误", "短信验证码错误"), host.toasts());
        assertEquals(LoginActivity.class, host.activity().getClass());
        // No token is stored, because no attempt succeeded.
        assertTrue(SpUtils.getString("token", "").isEmpty());
    }

    @Test
    public void phoneTabChecksThePhoneAndCodeAndLogsAnOwnerIntoHome() {
        AppHost host = AppHost.start();
        host.tap("tv_skip");
        host.tap("tv_phone_head");
        host.waitSeconds(1);
        // The code button is tapped with an empty phone and with a 10-digit one; login is then
        // tried with a 5-digit code and with a wrong 6-digit code.
        host.tap("tv_sms_time");
        host.type("dr_phone", "1380013800");
        host.tap("tv_sms_time");
        host.type("dr_phone", "13800138001");
        host.type("phone_sms", "12345");
        host.tap("tv_login");
        host.type("phone_sms", "123456");
        host.tap("tv_login");
        assertEquals(java.util.Arrays.asList("请输入手机号", "请输入11位手机号",
                "短信验证码为6位数字", "短信验证码错误", "短信验证码错误"), host.toasts());
        // A fresh code request followed by the server's code logs this phone's owner in and stores
        // that owner's user id.
        host.tap("tv_sms_time");
        host.type("phone_sms", host.server().accounts().smsCode("13800138001"));
        host.tap("tv_login");
        assertEquals(HomeActivity.class, host.activity().getClass());
        Accounts.User owner = host.server().accounts().byTel("13800138001");
        assertEquals(owner.userId, SpUtils.getString("userid", ""));
    }
}
