/*
 * Response type carrying BlueKeyGetInfo, shared by checkBlueCode and fetchBlueKeyInfo.
 */
package com.welravia.common.https.bluetooth;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.BlueKeyGetInfo;

public class ResponseGetBuleKeyInfoCategory extends ResponseInfo<BlueKeyGetInfo> {
}
