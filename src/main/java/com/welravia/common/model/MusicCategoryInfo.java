/*
 * Holds one song from an audio listing, with snake_case fields matching JSON keys by name and
 * camelCase getters over them. Besides the song data it carries three string flags, isDownload,
 * flag and isChecked. These are the only fields with setters, so list code can mark each song
 * after parsing. The explicit serialVersionUID fixes the Java serialization version, so adding
 * fields does not change it.
 */
package com.welravia.common.model;

/**
 * <p>
 * 获取音频返回数据实体
 * </p>
 * 
 * 
 */
public class MusicCategoryInfo extends ModelBase {
	/**
	 * album_id:176919, album_logo:"",
	 * artist_id:0,
	 * artist_logo,
	 * artist_name:"未知歌手",
	 * listen_file,
	 * lyric:"", play_seconds:240,
	 * logo,
	 * song_id:13826, song_name:"And_I_Was_Thinking", lyric_text:'',
	 * album_name:"睿比音乐", source , isDownload, flag, isChecked
	 */
	private static final long serialVersionUID = 7296365919839846504L;
	private String album_id;
	private String album_logo;
	private String artist_id;
	private String artist_logo;
	private String artist_name;
	private String listen_file;
	private String lyric;
	/**
	 * Kept as a string, so callers must parse it before any arithmetic.
	 */
	private String play_seconds;
	private String logo;
	private String song_id;
	private String song_name;
	private String lyric_text;
	private String album_name;
	private String source;
	private String isDownload;// 下载状态
	private String flag;//是否第一次添加默认播放界面 true则添加，false不添加
	private String isChecked;//true 被勾选，false 未勾选
	public String getAlbumId() {
		return album_id;
	}

	public void setFlag(String flag)
	{
		this.flag = flag;

	}
	public String getAlbumLogo() {
		return album_logo;
	}

	/**
	 * Takes the checked state as a string, not a boolean, so callers pass the text form.
	 */
	public void setIsChecked(String isChecked)
	{
		this.isChecked = isChecked;
	}
	public String getAlbumName() {
		return album_name;
	}
	public void setIsDownload(String isDownload)
	{

		this.isDownload = isDownload;
	}

	public String getArtistLogo() {
		return artist_logo;
	}

	public String getArtistName() {
		return artist_name;
	}

	/**
	 * Returns null until setFlag is called or the payload carries a flag key.
	 */
	public String getFlag()
	{
		return flag;
	}

	public String getIsChecked(){
		return isChecked;
	}

	public String getIsDownload(){
		return isDownload;
	}

	public String getListenFile() {
		return listen_file;
	}

	public String getLogo() {
		return logo;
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
