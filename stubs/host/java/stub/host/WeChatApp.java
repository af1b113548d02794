/*
 * Stand-in for the WeChat app on the phone and its pay service (billing). The app's WeChat SDK
 * finds it as it finds WeChat: the package com.tencent.mm, signed with the certificate that the
 * SDK checks, naming its pay entry in its meta-data. A pay request is answered as WeChat answers:
 * the SDK's own channel starts the app's .wxapi.WXPayEntryActivity with a PayResp. The answer is
 * unpaid (the payer backed out) unless a test's own call (answerPaid) says otherwise; a paid
 * answer first tells the merchant's server (the server stand-in's /wxpay/notify).
 */
package stub.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stub.server.StubServer;

public class WeChatApp {
    static final String PACKAGE = "com.tencent.mm";
    private static final String PAY_ENTRY = PACKAGE + ".pay.PayEntry";

    private final Application app;
    private final StubServer server;
    private boolean paid;
    private int payments;

    WeChatApp(Application app, StubServer server) {
        this.app = app;
        this.server = server;
    }

    /** Puts WeChat on the phone, as the SDK looks for it. */
    void install() {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", PAY_ENTRY);
        try {
            java.lang.reflect.Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
            certificate.setAccessible(true);
            info.signatures = new Signature[]{new Signature((String) certificate.get(null))};
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** From now on the payer pays: the pay service takes each payment asked. */
    public void answerPaid() {
        paid = true;
    }

    /** Takes an intent for WeChat; false when it is none. */
    boolean handle(Intent intent) {
        if (intent.getComponent() == null || !PACKAGE.equals(intent.getComponent().getPackageName())) {
            return false;
        }
        if (PAY_ENTRY.equals(intent.getComponent().getClassName())) {
            pay(intent);
        }
        return true;
    }

    private void pay(Intent intent) {
        PayReq req = new PayReq();
        req.fromBundle(intent.getExtras());
        PayResp resp = new PayResp();
        resp.prepayId = req.prepayId;
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        if (paid && notifyMerchant(req.prepayId)) {
            resp.errCode = BaseResp.ErrCode.ERR_OK;
        }
        System.out.println("(WeChat: " + (resp.errCode == BaseResp.ErrCode.ERR_OK ? "paid " : "not paid ") + req.prepayId + ")");
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = intent.getStringExtra("_mmessage_appPackage");
        answer.targetClassName = answer.targetPkgName + ".wxapi.WXPayEntryActivity";
        answer.content = "weixin://sendresp?appid=" + req.appId;
        answer.bundle = bundle;
        MMessageActV2.send(app, answer);
    }

    /** The pay service tells the merchant's server that the prepay was paid; true when it took it. */
    private boolean notifyMerchant(String prepayId) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(server.url("wxpay/notify")).openConnection();
            http.setDoOutput(true);
            http.setRequestMethod("POST");
            try (OutputStream out = http.getOutputStream()) {
                out.write(("{\"prepayid\":\"" + prepayId + "\",\"transaction_id\":\"42000" + (++payments) + System.currentTimeMillis() + "\"}")
                        .getBytes(StandardCharsets.UTF_8));
            }
            int code = http.getResponseCode();
            http.disconnect();
            return code == 200;
        } catch (IOException e) {
            return false;
        }
    }
}
