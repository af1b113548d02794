package com.welravia.sem4.phone.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welravia.sem4.phone.base.AppManager;
import com.welravia.sem4.phone.flow.page.FlowBuyPackageFailActivity;
import com.welravia.sem4.phone.flow.page.FlowBuyPackageSuccessActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Where WeChat hands back the outcome of a data-plan payment (the SDK calls this activity by its
 * name): a paid order opens the success page with the time it was paid, any other outcome the
 * failure page. It shows nothing itself and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * The app id that the pay pages register with WeChat.
     */
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                // The success page shows AppManager's phone number as the pay time.
                AppManager.getInstance().setPhoneNumber(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
                startActivity(new Intent(this, FlowBuyPackageSuccessActivity.class));
            } else {
                startActivity(new Intent(this, FlowBuyPackageFailActivity.class));
            }
        }
        finish();
    }
}
