/*
 * Holds one downloaded track's metadata and state as a serializable bean, with a getter and setter
 * per field. Equality is custom: two records match when the compared record has a positive
 * download id equal to this one's, or otherwise when title, artist, album and music id all match.
 */
package app.music.storage;

import android.text.TextUtils;

import java.io.Serializable;

public class DownloadRecord implements Serializable {

    /**
     * Boxed so it can be null, unlike the other numeric fields.
     */
    private Long id;

    private int status;
    private long downloadId;
    private String title;
    private String artist;
    private String album;

    private long fileSize;
    private String localPath;
    private long musicId;

    private String url;
    private String coverUrl;
    private long updatedTime;

    private String lyric;
    private String format;

    /**
     * Leaves objects null and numbers at zero, so a fresh record has downloadId 0 and equals falls
     * back to comparing metadata.
     */
    public DownloadRecord() {

    }

    /**
     * Takes every field in declaration order and stores each argument as given, with no checks.
     */
    public DownloadRecord(Long id, int status, long downloadId, String title,
                          String artist, String album, long fileSize, String localPath,
                          long musicId, String url, String coverUrl, long updatedTime,
                          String lyric, String format) {
        this.id = id;
        this.status = status;
        this.downloadId = downloadId;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.fileSize = fileSize;
        this.localPath = localPath;
        this.musicId = musicId;
        this.url = url;
        this.coverUrl = coverUrl;
        this.updatedTime = updatedTime;
        this.lyric = lyric;
        this.format = format;
    }

    public String getAlbum() {
        return album;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setMusicId(long musicId) {
        this.musicId = musicId;
    }

    public String getArtist() {
        return artist;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public long getMusicId() {
        return musicId;
    }

    public void setLyric(String lyric) {
        this.lyric = lyric;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getId() {
        return id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLyric() {
        return lyric;
    }

    public String getFormat() {
        return format;
    }

    public String getUrl() {
        return url;
    }

    public long getDownloadId() {
        return downloadId;
    }

    public String getTitle() {
        return title;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof also rejects null, so equals(null) returns false.
        if (!(obj instanceof DownloadRecord)) {
            return false;
        }
        DownloadRecord compare = (DownloadRecord) obj;
        // Only the argument's id must be positive. Example: ids 5 and 5 match here; ids 0 and 0 do
        // not, and neither do ids 5 and 7, so both pairs fall through and the metadata below can
        // still make them equal.
        if (compare.downloadId > 0 && compare.downloadId == downloadId) {
            return true;
        } else if (TextUtils.equals(compare.title, title)
                && TextUtils.equals(compare.artist, artist)
                && TextUtils.equals(compare.album, album)
                && compare.musicId == musicId) {
            // TextUtils.equals counts two nulls as equal, so records with null title, artist and
            // album and the same musicId match.
            return true;
        } else {
            return false;
        }
    }
}
