/*
 * Reply type whose payload is a list of MyOnlineMsg entries.
 */
package com.welravia.common.https.personal.baseinfo;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.MyOnlineMsg;

import java.util.List;

public class ResponseGetMyOnlineMsg extends ResponseInfo<List<MyOnlineMsg>> {

}
