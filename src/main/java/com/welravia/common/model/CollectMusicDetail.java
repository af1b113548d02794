/*
 * A saved song as returned from the favourites list. It holds the collect id and the same song,
 * album, artist and playback fields as CollectMusic, plus two local flags. Getters read the parsed
 * values, and only the flags have setters, so the list can change them without touching server
 * data.
 */
package com.welravia.common.model;

import com.google.gson.annotations.SerializedName;

public class CollectMusicDetail extends ModelBase{

	/**
	 * Fixes the version id that Java serialization compares when this object is serialized.
	 */
	private static final long serialVersionUID = 1852568328125449989L;

	/**
	 * collect_id identifies the favourite entry, which is separate from song_id.
	 */
	@SerializedName("collect_id")
	private String collectId;
	@SerializedName("song_id")
	private String songId;
	@SerializedName("song_name")
	private String songName;
	@SerializedName("logo")
	private String songLogo;
	@SerializedName("album_id")
	private String albumId;
	@SerializedName("album_name")
	private String albumName;
	@SerializedName("album_logo")
	private String albumLogo;
	@SerializedName("artist_name")
	private String artistName;
	@SerializedName("artist_id")
	private String artistId;
	@SerializedName("artist_logo")
	private String artistLogo;
	@SerializedName("listen_file")
	private String playPath;
	@SerializedName("play_seconds")
	private String playSeconds;
	
	/**
	 * These two have no key override and are changed through their setters after parsing. A reply
	 * that lacks them leaves them null, so String checks on them must handle null.
	 */
	private String isDownload;
	private String isChecked;
	
	public String getSongId() {
		return songId;
	}
	public String getAlbumId() {
        return albumId;
    }
	public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }
	public String getAlbumLogo() {
    	return albumLogo;
    }
	public void setIsDownload(String isDownload) {
        this.isDownload = isDownload;
    }
	public String getAlbumName() {
        return albumName;
    }
	public String getArtistName() {
        return artistName;
    }
	public String getIsChecked() {
        return isChecked;
    }
	public String getIsDownload() {
        return isDownload;
    }
	public String getPlayPath() {
        return playPath;
    }
	public String getPlaySeconds() {
        return playSeconds;
    }
	public String getSongLogo() {
        return songLogo;
    }
	public String getSongName() {
        return songName;
    }
	
}
