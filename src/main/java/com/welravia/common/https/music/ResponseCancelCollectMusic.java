package com.welravia.common.https.music;

import com.welravia.common.https.ResponseInfo;

/**
 * 取消收藏音乐
 */
public class ResponseCancelCollectMusic extends ResponseInfo
{

}
