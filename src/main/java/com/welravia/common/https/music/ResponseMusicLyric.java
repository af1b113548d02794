package com.welravia.common.https.music;

import com.welravia.common.https.ResponseInfo;
import com.welravia.common.model.MusicLyric;

/**
 * 音乐歌词
 */
public class ResponseMusicLyric extends ResponseInfo<MusicLyric>
{

}
