/*
 * Body with no fields of its own, used to load favourite-music details.
 */
package com.welravia.common.https.music;

import com.welravia.common.model.ModelBase;

/**
 * 收藏音乐明细
 */
public class RequestCollectMusicList extends ModelBase
{

    public RequestCollectMusicList()
    {
    }

}
