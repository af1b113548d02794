package com.welravia.common.https.music;

import com.welravia.common.model.ModelBase;

/**
 * 音乐分类
 */
public class RequestMusicCategory extends ModelBase
{

}
