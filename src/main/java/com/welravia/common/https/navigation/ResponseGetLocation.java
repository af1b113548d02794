/*
 * Response for the real-time location call, carrying one Location payload.
 */
package com.welravia.common.https.navigation;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.Location;

public class ResponseGetLocation extends ResponseInfo<Location> {
}
