/*
 * A song to be added to favourites, built field by field through setters. The setters cover the
 * song, album and artist names and logos, the play path and the duration. Keys are snake_case to
 * match the JSON that CollectMusicDetail reads back, and songId is the only field with a getter
 * here.
 */
package com.welravia.common.model;

import com.google.gson.annotations.SerializedName;

public class CollectMusic extends ModelBase {
	
	@SerializedName("album_id")
	private String albumId ;
	@SerializedName("album_logo")
	private String albumLogo;
	@SerializedName("album_name")
	private String albumName;
	@SerializedName("artist_logo")
	private String artistLogo;
	@SerializedName("artist_name")
	private String artistName;
	/**
	 * listen_file is held as playPath.
	 */
	@SerializedName("listen_file")
	private String playPath;
	/**
	 * The duration stays a String, so callers convert it before any arithmetic.
	 */
	@SerializedName("play_seconds")
	private String playSeconds;
	@SerializedName("song_id")
	private String songId;
	/**
	 * The bare logo key is the song's own logo, separate from album_logo and artist_logo.
	 */
	@SerializedName("logo")
	private String songLogo;
	@SerializedName("song_name")
	private String songName;
	
	public String getSongId() {
		return songId;
	}
	
	public void setAlbumId(String albumId) {
		this.albumId = albumId;
	}
	public void setAlbumLogo(String albumLogo) {
		this.albumLogo = albumLogo;
	}
	public void setAlbumName(String albumName) {
		this.albumName = albumName;
	}
	public void setArtistLogo(String artistLogo) {
		this.artistLogo = artistLogo;
	}
	public void setArtistName(String artistName) {
		this.artistName = artistName;
	}
	public void setPlayPath(String playPath) {
		this.playPath = playPath;
	}
	public void setPlaySeconds(String playSeconds) {
		this.playSeconds = playSeconds;
	}
	public void setSongId(String songId) {
		this.songId = songId;
	}
	public void setSongLogo(String songLogo) {
		this.songLogo = songLogo;
	}
	public void setSongName(String songName) {
		this.songName = songName;
	}
}
