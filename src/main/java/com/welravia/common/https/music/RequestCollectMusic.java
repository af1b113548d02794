/*
 * Body listing the songs to add as favourites, sent as a list under the key "musics".
 */
package com.welravia.common.https.music;

import com.welravia.common.model.CollectMusic;
import com.welravia.common.model.ModelBase;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 收藏音乐
 */
public class RequestCollectMusic extends ModelBase
{
    /**
     * Static, so Gson skips it by default; RequestGetMusicHotWord has the same value.
     */
    private static final long serialVersionUID = -5259397314049165047L;

    @SerializedName(value = "musics")
    private List<CollectMusic> mCollectMusics;

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show up in
     * this body.
     */
    public void setCollectMusics(List<CollectMusic> mCollectMusics)
    {
        this.mCollectMusics = mCollectMusics;
    }

}
