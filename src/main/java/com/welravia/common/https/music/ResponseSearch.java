/*
 * Reply type for a music search, with a list of MusicSearchDetail entries as its payload.
 */
package com.welravia.common.https.music;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.MusicSearchDetail;

import java.util.List;

/**
 * 搜索接口
 */
public class ResponseSearch extends ResponseInfo<List<MusicSearchDetail>> {

    public ResponseSearch() {
    }

}
