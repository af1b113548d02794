package com.welravia.common.https.personal.mobile;

import com.welravia.common.https.ResponseInfo;

/**
 * 描述：修改手机号码响应
 */

public class ResponseModifyUserMobile extends ResponseInfo {
}
