/*
 * Reads and writes MusicInfo objects as rows of the MUSIC_INFO table for greenDAO's AbstractDao,
 * keyed by a nullable Long id stored in _id. Four things follow the same sequence: the Properties
 * ordinals, the column order in createTable, the bind slots in bindValues and the cursor offsets
 * in readEntity. Ordinal n is column n, bind slot n+1 and cursor offset+n, so adding or moving a
 * column means changing all four. Every field is nullable: null fields stay unbound and are stored
 * as NULL, and NULL columns read back as null. MusicDaoSession builds this DAO with a config
 * cloned from MusicDaoMaster's map.
 */
package com.welravia.sem4.phone.music.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.music.storage.MusicInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MUSIC_INFO": the downloaded songs, one MusicInfo a row.
 * Written in the form greenDAO's generator gives; the key property is named idProperty, as
 * its callers name it.
 */
public class DownloadMusicInfoDao extends AbstractDao<MusicInfo, Long> {

    /**
     * The same literal is written into the createTable and dropTable SQL, so a rename must change
     * all three.
     */
    public static final String TABLENAME = "MUSIC_INFO";

    /**
     * Properties of entity MusicInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, flagged as primary key by the fourth argument, maps to column _id. This is
         * the key that readKey reads and updateKeyAfterInsert sets.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Artist = new Property(2, String.class, "artist", false, "ARTIST");
        public final static Property Album = new Property(3, String.class, "album", false, "ALBUM");
        public final static Property MediaUrl = new Property(4, String.class, "mediaUrl", false, "MEDIA_URL");
        public final static Property CoverUrl = new Property(5, String.class, "coverUrl", false, "COVER_URL");
        /**
         * The file size is kept here as a String and stored in a TEXT column.
         */
        public final static Property FileSize = new Property(6, String.class, "fileSize", false, "FILE_SIZE");
        public final static Property Path = new Property(7, String.class, "path", false, "PATH");
        public final static Property Lyric = new Property(8, String.class, "lyric", false, "LYRIC");
        public final static Property Genre = new Property(9, String.class, "genre", false, "GENRE");
        public final static Property Year = new Property(10, String.class, "year", false, "YEAR");
        public final static Property Bitrate = new Property(11, String.class, "bitrate", false, "BITRATE");
        public final static Property Format = new Property(12, String.class, "format", false, "FORMAT");
        public final static Property TrackNumber = new Property(13, String.class, "trackNumber", false, "TRACK_NUMBER");
        /**
         * Ordinal 14 is the last; bind slot 15 and cursor offset+14 correspond to it.
         */
        public final static Property Status = new Property(14, String.class, "status", false, "STATUS");
    }

    /**
     * The config carries this table's column metadata and identity scope; the session passed in is
     * the one that registers this DAO for MusicInfo.
     */
    public DownloadMusicInfoDao(DaoConfig config, MusicDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement skips an existing table; with false, SQLite fails
        // if MUSIC_INFO already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid, so an insert with an
        // unbound id gets a fresh row number, which updateKeyAfterInsert copies back. Every other
        // column is TEXT and accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MUSIC_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"ARTIST\" TEXT," + // 2: artist
                "\"ALBUM\" TEXT," + // 3: album
                "\"MEDIA_URL\" TEXT," + // 4: mediaUrl
                "\"COVER_URL\" TEXT," + // 5: coverUrl
                "\"FILE_SIZE\" TEXT," + // 6: fileSize
                "\"PATH\" TEXT," + // 7: path
                "\"LYRIC\" TEXT," + // 8: lyric
                "\"GENRE\" TEXT," + // 9: genre
                "\"YEAR\" TEXT," + // 10: year
                "\"BITRATE\" TEXT," + // 11: bitrate
                "\"FORMAT\" TEXT," + // 12: format
                "\"TRACK_NUMBER\" TEXT," + // 13: trackNumber
                "\"STATUS\" TEXT);"); // 14: status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table does nothing instead of raising an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUSIC_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Used with greenDAO's Database wrapper. The SQLiteStatement overload below binds the same
     * slots, and the two must change together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MusicInfo entity) {
        // The statement is reused across entities, so earlier values are cleared first. A null
        // field here is then stored as NULL instead of keeping the previous row's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Slot 1 is _id. It stays unbound for a new entity so that SQLite assigns the key.
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            // Example: name is property 1, so it binds to slot 2, which is the NAME column.
            stmt.bindString(2, name);
        }

        String artist = entity.getArtist();
        if (artist != null) {
            stmt.bindString(3, artist);
        }

        String album = entity.getAlbum();
        if (album != null) {
            stmt.bindString(4, album);
        }

        String mediaUrl = entity.getMediaUrl();
        if (mediaUrl != null) {
            stmt.bindString(5, mediaUrl);
        }

        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(6, coverUrl);
        }

        String fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindString(7, fileSize);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(8, path);
        }

        String lyric = entity.getLyric();
        if (lyric != null) {
            stmt.bindString(9, lyric);
        }

        String genre = entity.getGenre();
        if (genre != null) {
            stmt.bindString(10, genre);
        }

        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(11, year);
        }

        String bitrate = entity.getBitrate();
        if (bitrate != null) {
            stmt.bindString(12, bitrate);
        }

        String format = entity.getFormat();
        if (format != null) {
            stmt.bindString(13, format);
        }

        String trackNumber = entity.getTrackNumber();
        if (trackNumber != null) {
            stmt.bindString(14, trackNumber);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(15, status);
        }
    }

    /**
     * Same bindings, for a raw Android SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MusicInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String artist = entity.getArtist();
        if (artist != null) {
            stmt.bindString(3, artist);
        }

        String album = entity.getAlbum();
        if (album != null) {
            stmt.bindString(4, album);
        }

        String mediaUrl = entity.getMediaUrl();
        if (mediaUrl != null) {
            stmt.bindString(5, mediaUrl);
        }

        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(6, coverUrl);
        }

        String fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindString(7, fileSize);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(8, path);
        }

        String lyric = entity.getLyric();
        if (lyric != null) {
            stmt.bindString(9, lyric);
        }

        String genre = entity.getGenre();
        if (genre != null) {
            stmt.bindString(10, genre);
        }

        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(11, year);
        }

        String bitrate = entity.getBitrate();
        if (bitrate != null) {
            stmt.bindString(12, bitrate);
        }

        String format = entity.getFormat();
        if (format != null) {
            stmt.bindString(13, format);
        }

        String trackNumber = entity.getTrackNumber();
        if (trackNumber != null) {
            stmt.bindString(14, trackNumber);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(15, status);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MusicInfo readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start, 0 for a plain query. With
        // offset 3, for example, id comes from column 3 and status from column 17. The constructor
        // arguments follow property order.
        MusicInfo entity = new MusicInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // artist
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // album
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // mediaUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // coverUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fileSize
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // path
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // lyric
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // genre
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // year
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // bitrate
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // format
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // trackNumber
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // status
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MusicInfo entity, int offset) {
        // Fills an existing instance in the same column order as the constructor call above. It
        // overwrites every field, and columns holding NULL set their field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setArtist(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAlbum(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMediaUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCoverUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFileSize(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLyric(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGenre(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setYear(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBitrate(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setFormat(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTrackNumber(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setStatus(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }

    @Override
    protected final Long updateKeyAfterInsert(MusicInfo entity, long rowId) {
        // rowId is the row number the insert produced. Because _id is the rowid, that number is
        // the entity's key, and writing it back lets later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MusicInfo entity) {
        // A null entity gives a null key instead of failing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MusicInfo entity) {
        // Expects a non-null entity; the result is false while id is still null, as before the
        // first insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true marks MusicInfo as changeable, which greenDAO needs in order to write the new key
        // back after an insert.
        return true;
    }

}
