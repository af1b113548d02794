/*
 * Wraps a song's lyric text, read from the JSON key singleLyric into the lyric field.
 */
package com.welravia.common.model;

import com.google.gson.annotations.SerializedName;

/**
 * <p>
 * 获取音频歌词实体
 * </p>
 * 
 * 
 */
public class MusicLyric extends ModelBase {

	private static final long serialVersionUID = 6412403221826096396L;
	@SerializedName("singleLyric")
	private String lyric;

	public String getLyric() {
		return lyric;
	}
}
