package com.welravia.common.https.music;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.MusicCategoryInfo;

import java.util.List;

/**
 * 获取类别音乐列表
 */
public class ResponseMusicCategoryList extends ResponseInfo<List<MusicCategoryInfo>>
{

}
