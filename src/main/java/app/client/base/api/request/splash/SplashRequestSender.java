/*
 * Sends a splash-picture request through SplashRequester and hands every reply, with its success
 * flag and the server's header message, to the callback from the latest requestSplash call.
 */
package app.client.base.api.request.splash;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.splash.RequestSplash;
import com.welravia.common.https.splash.SplashRequester;
import com.welravia.common.model.SplashInfo;

/**
 * Asks the server for the splash pictures through SplashRequester and hands the reply to the
 * page's callback.
 */
public class SplashRequestSender implements RequestManager.Callback {
    private final SplashRequester requester = new SplashRequester(this);
    private SplashCallback callback;

    public interface SplashCallback {
        void onResult(ResponseInfo<SplashInfo> response, boolean success, String message);
    }

    public void requestSplash(RequestSplash request, SplashCallback callback) {
        // Not checked for null and not filtered by command, so each reply the requester returns
        // goes to this callback; a later call before the reply replaces it.
        this.callback = callback;
        requester.requestSplash(request);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(RequestInfo request, ResponseInfo response) {
        // The raw response is passed where ResponseInfo<SplashInfo> is expected, an unchecked
        // conversion that the annotation silences.
        callback.onResult(response, true, response.getHead().getMessage());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onFailure(RequestInfo request, ResponseInfo response) {
        callback.onResult(response, false, response.getHead().getMessage());
    }
}
