package com.welravia.common.https.music;

import com.welravia.common.https.ResponseInfo;

/**
 * 收藏音乐
 */
public class ResponseCollectMusic extends ResponseInfo
{

}
