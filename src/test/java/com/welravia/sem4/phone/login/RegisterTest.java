/*
 * Robolectric tests of the three-step registration reached from a new phone's welcome page: first
 * the car's VIN and engine number, then name, ID number and three ID photos, then account,
 * password and safety code. Each test starts from LoginWalk.toRegister, and the first two steps
 * are shared through LoginWalk.toAccountStep. Toasts are compared as whole lists, and the tests
 * rely on each read returning only the toasts shown since the previous one.
 */
package com.welravia.sem4.phone.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welravia.sem4.phone.home.page.HomeActivity;
import com.welravia.sem4.phone.login.page.AgreementContentActivity;
import com.welravia.sem4.phone.login.page.LoginActivity;
import com.welravia.sem4.phone.login.page.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stub.host.AppHost;
import stub.server.Accounts;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void registerInThreeStepsWithTheIdPhotosThenTheNewAccountLogsIn() {
        AppHost host = LoginWalk.toRegister();
        LoginWalk.toAccountStep(host);
        host.type("dr_user", "wangxm01");
        host.type("dr_pwd", "Wx123456");
        host.type("dr_repeat_pwd", "Wx123456");
        host.type("dr_safe_pwd", "135790");
        host.type("dr_repeat_safe_pwd", "135790");
        host.tap("cb_agreement");
        // Completing returns to the login form, and the server now holds the new account, tied to
        // the new phone, the ID number and the car's VIN.
        host.tap("tv_step3_complete");
        assertEquals(LoginActivity.class, host.activity().getClass());
        Accounts.User user = host.server().accounts().byAccount("wangxm01");
        assertEquals(LoginWalk.NEW_PHONE, user.tel);
        assertEquals("110101199003071233", user.idcard);
        assertEquals("LWR4A2150K3000011", user.cars.get(0).vin);
        // Switching to the account tab and logging in with the new credentials must reach home.
        host.tap("tv_user_head");
        host.waitSeconds(1);
        host.type("dr_user", "wangxm01");
        host.type("dr_user_password", "Wx123456");
        host.tap("tv_login");
        assertEquals(HomeActivity.class, host.activity().getClass());
    }

    @Test
    public void eachStepChecksItsFieldsAndTheServersAnswers() {
        AppHost host = LoginWalk.toRegister();
        // This VIN has 16 characters, one short, so step one refuses it. The next pair has a
        // 9-character engine number, then comes a full-length VIN that is still reported invalid,
        // and last a VIN that does not match the engine number.
        host.type("dr_vin", "LWR4A2150K300001");
        host.tap("tv_step1_next");
        host.type("dr_vin", "LWR4A2150K3999999");
        host.type("dr_engine", "EW15T0001");
        host.tap("tv_step1_next");
        host.type("dr_engine", "EW15T000011");
        host.tap("tv_step1_next");
        host.type("dr_vin", "LWR4A2150K3000012");
        host.tap("tv_step1_next");
        assertEquals(Arrays.asList("VIN码无效", "发动机号无效", "VIN码无效",
                "VIN码与发动机号不匹配"), host.toasts());
        LoginWalk.toAccountStep(host);
        host.type("dr_user", "zhangwei");
        host.type("dr_pwd", "Wx123456");
        host.type("dr_repeat_pwd", "Wx123457");
        // With the agreement unticked, completing does nothing and shows no toast, even though the
        // passwords differ.
        host.tap("tv_step3_complete");
        // The list is empty because the four earlier toasts were already read by the previous
        // assertion.
        assertEquals(Arrays.asList(), host.toasts());
        host.tap("cb_agreement");
        host.tap("tv_step3_complete");
        host.type("dr_repeat_pwd", "Wx123456");
        host.type("dr_safe_pwd", "135790");
        host.type("dr_repeat_safe_pwd", "135791");
        host.tap("tv_step3_complete");
        host.type("dr_repeat_safe_pwd", "135790");
        // With every field accepted by the page, the server refuses the taken user name, so no
        // account is set for the new phone's user.
        host.tap("tv_step3_complete");
        assertEquals(Arrays.asList("两次输入的密码不一致", "两次输入的安全码不一致", "该用户名已被注册"), host.toasts());
        assertEquals(RegisterActivity.class, host.activity().getClass());
        assertNull(host.server().accounts().byTel(LoginWalk.NEW_PHONE).account);
        host.tapText("用户协议");
        assertEquals(AgreementContentActivity.class, host.activity().getClass());
    }

    @Test
    public void theIdStepWantsAValidNumberAndAllThreePhotos() {
        AppHost host = LoginWalk.toRegister();
        host.type("dr_vin", "LWR4A2150K3000011");
        host.type("dr_engine", "EW15T000011");
        host.tap("tv_step1_next");
        host.waitSeconds(1);
        host.tap("tv_step2_next");
        host.type("dr_name", "王");
        host.tap("tv_step2_next");
        host.type("dr_name", "王小明");
        // This ID number differs from the accepted one only in its last digit, which the page
        // rejects as a wrong check digit.
        host.type("dr_id_number", "110101199003071234");
        host.tap("tv_step2_next");
        host.type("dr_id_number", "110101199003071233");
        host.tap("tv_step2_next");
        // Only the front photo is supplied, so the next attempt asks for the back photo and the
        // page stays on step two.
        host.tap("sdv_positive");
        host.tap("tv_content_one");
        host.waitSeconds(1);
        host.tap("com_header_right");
        host.tap("tv_step2_next");
        assertEquals(Arrays.asList("请输入姓名", "姓名至少2个字",
                "身份证号码的校验位错误", "请上传身份证正面照片",
                "请上传身份证反面照片"), host.toasts());
        assertTrue(host.view("sdv_positive").isShown());
    }
}
