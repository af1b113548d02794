/*
 * Sends an add-car request through AddCarApi and relays the reply to one AddCarCallback. The api
 * is created with this object as its RequestManager.Callback, so the outcome comes back through
 * onSuccess or onFailure. Each of these forwards only responses whose header tag is "1213" and
 * ignores any other tag.
 */
package app.user.request;

import com.welravia.common.https.RequestInfo;
import com.welravia.common.https.RequestManager;
import com.welravia.common.https.ResponseInfo;
import com.welravia.common.https.personal.carinfo.AddCarApi;
import com.welravia.common.https.personal.carinfo.RequestAddCar;

public class AddCarRequester implements RequestManager.Callback {

    private AddCarApi api = new AddCarApi(this);
    private AddCarCallback callback;

    /**
     * Returns false and sends nothing when cb is null. Otherwise cb is stored before the request
     * starts, so the reply can find it. A second call replaces the stored callback.
     */
    public boolean submit(RequestAddCar addCar,AddCarCallback cb){
        if(cb == null)
            return false;
        callback = cb;
        api.addCar(addCar);
        return true;
    }

    public interface AddCarCallback{
        void onAddCarResult(ResponseInfo info, boolean isOk,String msg);
    }
    @Override
    public void onSuccess(RequestInfo requestInfo, ResponseInfo responseInfo) {
        String tag = responseInfo.getHeader().getTag();
        if ("1213".equals(tag)) {
            callback.onAddCarResult(responseInfo,true,"成功");
        }
    }

    @Override
    public void onFailure(RequestInfo requestInfo, ResponseInfo responseInfo) {
        String tag = responseInfo.getHeader().getTag();
        // A failed reply carries the server's own header message to the callback rather than a
        // fixed text.
        if ("1213".equals(tag)) {
            callback.onAddCarResult(responseInfo,false, responseInfo.getHeader().getMessage());
        }
    }
}
