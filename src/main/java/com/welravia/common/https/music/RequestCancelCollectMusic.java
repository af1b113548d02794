/*
 * Body naming the songs to remove from favourites, as one string sent under "song_ids"; how
 * several ids are joined is left to the caller.
 */
package com.welravia.common.https.music;

import com.welravia.common.model.ModelBase;
import com.google.gson.annotations.SerializedName;

/**
 * 取消收藏音乐
 */
public class RequestCancelCollectMusic extends ModelBase
{

    @SerializedName(value = "song_ids")
    private String songIds;

    public void setSongIds(String songIds)
    {
        this.songIds = songIds;
    }

}
