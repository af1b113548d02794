/*
 * Checks, through UserLoginApi, how the network layer handles the server's reply envelope. A
 * success carries code 200 and echoes the request's command type. A refused login reaches the
 * callback with the server's description, which is also shown as a toast. An unknown session token
 * starts a service with the token_error action and reaches no callback. An unreadable body comes
 * back as code 800 with a single toast that has no stack-trace lines. Each test resets StubServer,
 * gathers replies from both callbacks into one list and polls the main looper until something
 * arrives.
 */
package com.welravia.common.https;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonPrimitive;
import com.welravia.common.https.UserLogin.RequestBodyGetSMS;
import com.welravia.common.https.UserLogin.RequestBodyUserLogin;
import com.welravia.common.https.UserLogin.UserLoginApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

/**
 * The envelope rules of the server that the app's network layer rests on, through UserLoginApi.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerEnvelopeTest {
    /**
     * Both callbacks append here, so success and failure are gathered alike; awaitReply reads only
     * the first entry.
     */
    private final List<ResponseInfo> replies = new ArrayList<>();
    private UserLoginApi api;

    @Before
    public void setUp() {
        // StubServer.get() hands back one shared server, so it is reset before each test builds
        // its api; a handler one test registers does not carry into the next.
        StubServer.get().reset();
        api = new UserLoginApi(new RequestManager.Callback() {
            @Override
            public void onSuccess(RequestInfo request, ResponseInfo response) {
                replies.add(response);
            }

            @Override
            public void onFailure(RequestInfo request, ResponseInfo response) {
                replies.add(response);
            }
        });
    }

    @Test
    public void successEchoesTheCommand() throws Exception {
        RequestBodyGetSMS sms = new RequestBodyGetSMS();
        sms.setUim("13800138001");
        api.sendSmsCode(sms);
        ResponseHead head = awaitReply().getHead();
        assertEquals("200", head.getResCode());
        assertEquals("0206", head.getCmdType());
    }

    @Test
    public void wrongPasswordFailsWithTheServerMessage() throws Exception {
        RequestBodyUserLogin login = new RequestBodyUserLogin();
        login.setAccount("zhangwei");
        login.setPwd("not-the-password");
        api.loginByAccount(login);
        ResponseHead head = awaitReply().getHead();
        assertEquals("0101", head.getCmdType());
        assertEquals("密码错误", head.getResDesc());
        // The same description also reaches the user as the latest toast.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownTokenEndsTheSessionWithoutCallback() throws Exception {
        // No callback is expected here, so the loop waits for the started service instead; it
        // gives up after 500 rounds of 10 ms, about five seconds, leaving started null.
        api.logout();
        Intent started = null;
        for (int i = 0; i < 500 && started == null; i++) {
            Thread.sleep(10);
            // Runs tasks posted to the main looper so that work handed back from the request can
            // take place before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        assertEquals("token_error", started.getAction());
        assertTrue(replies.isEmpty());
    }

    @Test
    public void anUnreadableReplyIsToldOnceWithoutAStackTrace() throws Exception {
        // Replaces the 0101 handler so the login request gets a bare JSON string in place of its
        // usual reply.
        StubServer.get().register("0101", request -> new JsonPrimitive("not a login"));
        RequestBodyUserLogin login = new RequestBodyUserLogin();
        login.setAccount("zhangwei");
        login.setPwd("Zw123456");
        api.loginByAccount(login);
        assertEquals("800", awaitReply().getHead().getResCode());
        assertEquals(1, ShadowToast.shownToastCount());
        // A tab followed by "at " is how Java prints stack-trace frames, so this rejects a toast
        // that carries a trace.
        assertFalse(ShadowToast.getTextOfLatestToast().contains("\tat "));
    }

    /**
     * Polls every 10 ms for up to 500 rounds, idling the main looper each time so posted callbacks
     * run; if nothing arrived, replies.get(0) throws IndexOutOfBoundsException and the test fails.
     */
    private ResponseInfo awaitReply() throws InterruptedException {
        for (int i = 0; i < 500 && replies.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return replies.get(0);
    }
}
