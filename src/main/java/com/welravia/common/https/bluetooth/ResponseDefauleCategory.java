/*
 * Response type with a UserInfo payload; saveOperationLog sets it as its reply class.
 */
package com.welravia.common.https.bluetooth;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.UserInfo;

public class ResponseDefauleCategory extends ResponseInfo<UserInfo> {
}
