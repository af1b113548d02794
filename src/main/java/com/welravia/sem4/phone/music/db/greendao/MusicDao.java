/*
 * Reads and writes DownloadRecord objects as rows of DOWNLOAD_RECORD for greenDAO's AbstractDao,
 * keyed by a nullable Long id in _id. Unlike DownloadMusicInfoDao, it mixes field kinds. status,
 * downloadId, fileSize, musicId and updatedTime are primitives kept in NOT NULL INTEGER columns;
 * they are always bound and read without a null check. The String fields are nullable TEXT.
 * Property ordinal n, column n of createTable, bind slot n+1 and cursor offset+n must stay in
 * step.
 */
package com.welravia.sem4.phone.music.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.music.storage.DownloadRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DOWNLOAD_RECORD": the stored play queue, one DownloadRecord a row.
 * Written in the form greenDAO's generator gives.
 */
public class MusicDao extends AbstractDao<DownloadRecord, Long> {

    /**
     * The same literal appears in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "DOWNLOAD_RECORD";

    /**
     * Properties of entity DownloadRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Typed int.class rather than Integer, so greenDAO treats it as never null, matching its
         * NOT NULL column.
         */
        public final static Property Status = new Property(1, int.class, "status", false, "STATUS");
        public final static Property DownloadId = new Property(2, long.class, "downloadId", false, "DOWNLOAD_ID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Artist = new Property(4, String.class, "artist", false, "ARTIST");
        public final static Property Album = new Property(5, String.class, "album", false, "ALBUM");
        /**
         * Here fileSize is a long in an INTEGER column, unlike the String fileSize of MusicInfo.
         */
        public final static Property FileSize = new Property(6, long.class, "fileSize", false, "FILE_SIZE");
        public final static Property LocalPath = new Property(7, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property MusicId = new Property(8, long.class, "musicId", false, "MUSIC_ID");
        public final static Property Url = new Property(9, String.class, "url", false, "URL");
        public final static Property CoverUrl = new Property(10, String.class, "coverUrl", false, "COVER_URL");
        public final static Property UpdatedTime = new Property(11, long.class, "updatedTime", false, "UPDATED_TIME");
        public final static Property Lyric = new Property(12, String.class, "lyric", false, "LYRIC");
        /**
         * Ordinal 13 is the last; bind slot 14 and cursor offset+13 correspond to it.
         */
        public final static Property Format = new Property(13, String.class, "format", false, "FORMAT");
    }

    public MusicDao(DaoConfig config, MusicDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true an existing table is kept; with false, SQLite fails if
        // DOWNLOAD_RECORD already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // NOT NULL on the five primitive columns matches bindValues, which binds them for every
        // entity; the TEXT columns stay nullable. _id as INTEGER PRIMARY KEY is SQLite's rowid, so
        // an insert without an id gets a new one.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"STATUS\" INTEGER NOT NULL," + // 1: status
                "\"DOWNLOAD_ID\" INTEGER NOT NULL," + // 2: downloadId
                "\"TITLE\" TEXT," + // 3: title
                "\"ARTIST\" TEXT," + // 4: artist
                "\"ALBUM\" TEXT," + // 5: album
                "\"FILE_SIZE\" INTEGER NOT NULL," + // 6: fileSize
                "\"LOCAL_PATH\" TEXT," + // 7: localPath
                "\"MUSIC_ID\" INTEGER NOT NULL," + // 8: musicId
                "\"URL\" TEXT," + // 9: url
                "\"COVER_URL\" TEXT," + // 10: coverUrl
                "\"UPDATED_TIME\" INTEGER NOT NULL," + // 11: updatedTime
                "\"LYRIC\" TEXT," + // 12: lyric
                "\"FORMAT\" TEXT);"); // 13: format
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table does nothing instead of raising an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_RECORD\"";
        db.execSQL(sql);
    }

    /**
     * Overload for greenDAO's Database wrapper. It must match the SQLiteStatement overload below
     * slot for slot.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadRecord entity) {
        // Clears the previous entity's values on this reused statement, so an unbound String field
        // is stored as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitives have no null case, so slots 2, 3, 7, 9 and 12 are bound every time. A zero
        // value is stored as 0, not NULL.
        stmt.bindLong(2, entity.getStatus());
        stmt.bindLong(3, entity.getDownloadId());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String artist = entity.getArtist();
        if (artist != null) {
            stmt.bindString(5, artist);
        }

        String album = entity.getAlbum();
        if (album != null) {
            stmt.bindString(6, album);
        }
        stmt.bindLong(7, entity.getFileSize());

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(8, localPath);
        }
        stmt.bindLong(9, entity.getMusicId());

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(10, url);
        }

        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(11, coverUrl);
        }
        stmt.bindLong(12, entity.getUpdatedTime());

        String lyric = entity.getLyric();
        if (lyric != null) {
            stmt.bindString(13, lyric);
        }

        String format = entity.getFormat();
        if (format != null) {
            stmt.bindString(14, format);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadRecord entity) {
        // Same reset as in the other overload, so null Strings become NULL here too.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getStatus());
        stmt.bindLong(3, entity.getDownloadId());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String artist = entity.getArtist();
        if (artist != null) {
            stmt.bindString(5, artist);
        }

        String album = entity.getAlbum();
        if (album != null) {
            stmt.bindString(6, album);
        }
        stmt.bindLong(7, entity.getFileSize());

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(8, localPath);
        }
        stmt.bindLong(9, entity.getMusicId());

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(10, url);
        }

        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(11, coverUrl);
        }
        stmt.bindLong(12, entity.getUpdatedTime());

        String lyric = entity.getLyric();
        if (lyric != null) {
            stmt.bindString(13, lyric);
        }

        String format = entity.getFormat();
        if (format != null) {
            stmt.bindString(14, format);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from _id at offset; NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DownloadRecord readEntity(Cursor cursor, int offset) {
        // Primitive columns are read with getInt and getLong directly, since their NOT NULL
        // constraint keeps them filled. Example with offset 0: status comes from column 1,
        // fileSize from column 6 and updatedTime from column 11.
        DownloadRecord entity = new DownloadRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // status
            cursor.getLong(offset + 2), // downloadId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // artist
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // album
            cursor.getLong(offset + 6), // fileSize
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // localPath
            cursor.getLong(offset + 8), // musicId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // url
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // coverUrl
            cursor.getLong(offset + 11), // updatedTime
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // lyric
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // format
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownloadRecord entity, int offset) {
        // Refreshes an existing instance in the same column order as the constructor above,
        // overwriting all fourteen fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStatus(cursor.getInt(offset + 1));
        entity.setDownloadId(cursor.getLong(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setArtist(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAlbum(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFileSize(cursor.getLong(offset + 6));
        entity.setLocalPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMusicId(cursor.getLong(offset + 8));
        entity.setUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCoverUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setUpdatedTime(cursor.getLong(offset + 11));
        entity.setLyric(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFormat(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }

    @Override
    protected final Long updateKeyAfterInsert(DownloadRecord entity, long rowId) {
        // The insert's row number is the _id value, so it is written back as the entity's key for
        // later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DownloadRecord entity) {
        // A null entity gives a null key instead of failing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownloadRecord entity) {
        // Expects a non-null entity; the result is false while id is null, before the first
        // insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets greenDAO change DownloadRecord instances, which it needs in order to set the
        // key after an insert.
        return true;
    }

}
