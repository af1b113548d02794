package com.welravia.common.https.personal.mobile;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.MobileIsExist;

/**
 * 描述：手机号码是否存在响应
 */

public class ResponseMobileIsExist extends ResponseInfo<MobileIsExist> {
}
