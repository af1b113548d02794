/*
 * Sends the remote-control security-code check to the server. Each instance wraps the caller's
 * callback in its own RequestManager. checkSafePwd hands that client one RequestInfo carrying the
 * URL, the command type, the body and the expected reply class.
 */
package com.welravia.common.https.RemoteControl;

import com.welravia.common.https.HttpConfig;
import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;

/**
 * @Description 用户远程控制
 */
public class RemoteControlApi {
    /**
     * Created once per instance in the constructor, and every request of this object goes through
     * it.
     */
    private RequestManager client;

    // 校验远程控制安全码
    private final String securityCodeCheckUrl = HttpConfig.url + "semi4-remotecontrol-service/remoteControl/remoteSecurityCodeCheck";


    public RemoteControlApi(RequestManager.Callback callback) {
        client = new RequestManager(callback);
    }


    /**
     * 校验远程控制安全码
     *
     * @param requestCheckSafePwd request
     */
    public void checkSafePwd(RequestCheckSafePwd requestCheckSafePwd) {
        RequestInfo requestInfo = new RequestInfo<RequestCheckSafePwd>();
        requestInfo.setUrl(securityCodeCheckUrl);
        requestInfo.getHead().setCmdType("1612");
        requestInfo.setBody(requestCheckSafePwd);
        requestInfo.setResponseType(ResponseCheckSafePwd.class);
        client.request(requestInfo);
    }

}
