package com.welravia.common.https.music;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.MusicDetail;

/**
 * 获取音乐信息
 */
public class ResponseMusicDetail extends ResponseInfo<MusicDetail>
{

}
