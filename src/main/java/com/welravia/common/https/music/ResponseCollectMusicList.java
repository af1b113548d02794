/*
 * Reply type for favourite music details, fixing the ResponseInfo payload to a list of
 * CollectMusicDetail entries.
 */
package com.welravia.common.https.music;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.CollectMusicDetail;

import java.util.List;

/**
 * 收藏音乐明细
 */
public class ResponseCollectMusicList extends ResponseInfo<List<CollectMusicDetail>>
{

    public ResponseCollectMusicList()
    {
    }

}
