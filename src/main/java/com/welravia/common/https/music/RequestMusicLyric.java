/*
 * Body naming the song whose lyrics are wanted, sent under "song_id", the same key
 * RequestMusicDetail uses.
 */
package com.welravia.common.https.music;

import com.welravia.common.model.ModelBase;
import com.google.gson.annotations.SerializedName;

/**
 * 音乐歌词
 */
public class RequestMusicLyric extends ModelBase
{

    /**
     * Static, so Gson leaves it out by default.
     */
    private static final long serialVersionUID = -7228523918152884921L;

    @SerializedName(value = "song_id")
    private String songId;

    public void setSongId(String songId)
    {
        this.songId = songId;
    }

}
