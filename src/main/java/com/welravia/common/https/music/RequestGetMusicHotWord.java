/*
 * Body carrying the typed search text for which guide words are fetched.
 */
package com.welravia.common.https.music;

import com.welravia.common.model.ModelBase;

/**
 * 音乐搜索引导词条
 */
public class RequestGetMusicHotWord extends ModelBase
{
    /**
     * Static, so Gson leaves it out by default.
     */
    private static final long serialVersionUID = -5259397314049165047L;

    private String keyWord;

    public void setKeyWord(String keyWord)
    {
        this.keyWord = keyWord;
    }

}
