/*
 * Serializable bean describing one music track, with a getter and setter per field. Apart from the
 * Long id, every attribute is held as a String, including size, year, bitrate and track number, so
 * callers convert numbers themselves. equals is not overridden, so two instances are equal only
 * when they are the same object, unlike DownloadRecord.
 */
package app.music.storage;

import java.io.Serializable;

public class MusicInfo implements Serializable {

    /**
     * Boxed so it can be null.
     */
    private Long id;

    private String name;

    /**
     * A free-form string; nothing in this class restricts its values.
     */
    private String status;

    private String artist;
    private String album;
    private String mediaUrl;
    private String coverUrl;

    /**
     * Kept as text, unlike DownloadRecord's long size, so numeric comparison needs parsing first.
     */
    private String fileSize;
    private String path;

    private String lyric;
    private String genre;
    private String year;
    private String bitrate;
    private String format;
    /**
     * Compared as text, "10" sorts before "2", so ordering by track needs conversion to a number.
     */
    private String trackNumber;

    /**
     * Leaves every field null.
     */
    public MusicInfo() {

    }

    /**
     * The parameter order differs from field order: status comes last although the field is
     * declared right after name, so positional callers must follow this signature.
     */
    public MusicInfo(Long id, String name, String artist, String album,
                     String mediaUrl, String coverUrl, String fileSize, String path,
                     String lyric, String genre, String year, String bitrate,
                     String format, String trackNumber, String status) {
        this.id = id;
        this.name = name;
        this.artist = artist;
        this.album = album;
        this.mediaUrl = mediaUrl;
        this.coverUrl = coverUrl;
        this.fileSize = fileSize;
        this.path = path;
        this.lyric = lyric;
        this.genre = genre;
        this.year = year;
        this.bitrate = bitrate;
        this.format = format;
        this.trackNumber = trackNumber;
        this.status = status;
    }

    public String getArtist() {
        return artist;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

    public Long getId() {
        return id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPath() {
        return path;
    }

    public void setTrackNumber(String trackNumber) {
        this.trackNumber = trackNumber;
    }

    public String getTrackNumber() {
        return trackNumber;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getYear() {
        return year;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public String getBitrate() {
        return bitrate;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getFormat() {
        return format;
    }

    public void setLyric(String lyric) {
        this.lyric = lyric;
    }

    public String getLyric() {
        return lyric;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }

    public String getGenre() {
        return genre;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getStatus() {
        return status;
    }
}
