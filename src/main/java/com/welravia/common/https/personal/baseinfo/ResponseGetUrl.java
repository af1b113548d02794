/*
 * Reply type whose payload is a list of WebUrl entries.
 */
package com.welravia.common.https.personal.baseinfo;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.WebUrl;

import java.util.List;

public class ResponseGetUrl extends ResponseInfo<List<WebUrl>> {
}
