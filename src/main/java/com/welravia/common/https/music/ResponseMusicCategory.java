package com.welravia.common.https.music;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.MusicCategory;

import java.util.List;

/**
 * 音乐分类
 */
public class ResponseMusicCategory extends ResponseInfo<List<MusicCategory>>
{


}
