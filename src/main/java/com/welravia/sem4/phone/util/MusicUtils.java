package com.welravia.sem4.phone.util;

import android.content.ContentUris;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Helpers for showing songs.
 */
public class MusicUtils {

    private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");

    /**
     * The second row of a song in the lists: "artist - album", leaving out an empty part; the song
     * name when both are empty.
     */
    public static String getSongDesc(String artist, String album, String songName) {
        if (TextUtils.isEmpty(artist) && TextUtils.isEmpty(album)) {
            return songName == null ? "" : songName;
        }
        if (TextUtils.isEmpty(album)) {
            return artist;
        }
        if (TextUtils.isEmpty(artist)) {
            return album;
        }
        return artist + " - " + album;
    }

    /**
     * The media store's cover art of an album.
     */
    public static Uri getAlbumArtUri(long albumId) {
        return ContentUris.withAppendedId(ALBUM_ART_URI, albumId);
    }
}
