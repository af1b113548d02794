/*
 * Holds one song's details parsed from JSON, with snake_case fields matched to keys by name and
 * read through camelCase getters. lyric_text is the only field with a setter, so the lyrics can be
 * filled in after the song itself is parsed. flag has no setter and comes only from the payload.
 * An explicit serialVersionUID keeps the Java serialization version fixed as fields change.
 */
package com.welravia.common.model;

/**
 * <p>
 * 获取音频返回数据实体
 * </p>
 * 
 * 
 */
public class MusicDetail extends ModelBase {
	/**
	 * album_id:176919, album_logo:"", artist_id:0,
	 * artist_logo,
	 * artist_name:"未知歌手",
	 * listen_file,
	 * lyric:"", play_seconds:240,
	 * logo,
	 * song_id:13826, song_name:"And_I_Was_Thinking", lyric_text:'',
	 * album_name:"睿比音乐"
	 */
	private static final long serialVersionUID = -7530002691872771588L;
	private String album_id;
	private String album_logo;
	private String artist_id;
	private String artist_logo;
	private String artist_name;
	private String listen_file;
	private String lyric;
	private String play_seconds;
	private String logo;
	private String song_id;
	private String song_name;
	private String lyric_text;
	private String album_name;
	private String flag;
	private String isChecked;

	public String getAlbumId() {
		return album_id;
	}
	/**
	 * Writes lyric_text, which getLyricText then returns; the separate lyric field is left
	 * untouched.
	 */
	public void setLyricText(String lyricText) {
		lyric_text = lyricText;
	}

	public String getAlbumLogo() {
		return album_logo;
	}

	public String getAlbumName() {
		return album_name;
	}

	public String getArtistId() {
		return artist_id;
	}

	public String getArtistLogo() {
		return artist_logo;
	}

	public String getArtistName() {
		return artist_name;
	}

	public String getFlag()
	{
		return flag;
	}
	public String getListenFile() {
		return listen_file;
	}

	public String getLogo() {
		return logo;
	}

	public String getLyricText() {
		return lyric_text;
	}

	public String getPlaySeconds() {
		return play_seconds;
	}

	public String getSongId() {
		return song_id;
	}

	public String getSongName() {
		return song_name;
	}
}
