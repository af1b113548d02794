/*
 * Reply for search guide words. It extends raw ResponseInfo and reads the key "hotWord" into a
 * list of string-to-string maps.
 */
package com.welravia.common.https.music;

import com.welravia.common.https.ResponseInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

/**
 * 音乐搜索引导词条
 */
public class ResponseGetMusicHotWord extends ResponseInfo
{
	@SerializedName(value = "hotWord")
	private List<Map<String, String>> hotWordList;



}
