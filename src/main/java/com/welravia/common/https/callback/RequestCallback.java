package com.welravia.common.https.callback;

import com.welravia.common.https.RequestManager;

/**
 * The callback of a request, under the name that the requesters implement.
 */
public interface RequestCallback extends RequestManager.Callback {
}
