/*
 * Response type carrying a BlueKeyRecord payload, used for accredit log uploads.
 */
package com.welravia.common.https.bluetooth;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.BlueKeyRecord;

public class ResponseGetAccreditlogCategory extends ResponseInfo<BlueKeyRecord>{
}
