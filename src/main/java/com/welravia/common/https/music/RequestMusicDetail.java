/*
 * Body naming one song, sent under the key "song_id" rather than its Java name songId.
 */
package com.welravia.common.https.music;

import com.welravia.common.model.ModelBase;
import com.google.gson.annotations.SerializedName;

/**
 * 获取音乐信息
 */
public class RequestMusicDetail extends ModelBase
{
    @SerializedName(value = "song_id")
    private String songId;

    public void setSongId(String songId)
    {
        this.songId = songId;
    }

}
