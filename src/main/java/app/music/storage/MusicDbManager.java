/*
 * Process-wide holder for the greenDAO music database. getInstance lazily creates the single
 * instance. init must then be called with a Context to open the writable database, start a session
 * and cache the two DAOs; until then both DAO getters return null.
 */
package app.music.storage;

import android.content.Context;

import com.welravia.sem4.phone.music.db.greendao.DownloadMusicInfoDao;
import com.welravia.sem4.phone.music.db.greendao.MusicDao;
import com.welravia.sem4.phone.music.db.greendao.MusicDaoMaster;
import com.welravia.sem4.phone.music.db.greendao.MusicDaoSession;

import org.greenrobot.greendao.database.Database;

public class MusicDbManager {

    private static MusicDbManager instance;

    private MusicDao musicDao;
    private DownloadMusicInfoDao downloadMusicInfoDao;

    public static synchronized MusicDbManager getInstance() {
        if (instance == null) {
            instance = new MusicDbManager();
        }

        return instance;
    }

    public DownloadMusicInfoDao getDownloadMusicInfoDao() {
        return downloadMusicInfoDao;
    }

    /**
     * Each call opens a new helper and session and replaces the cached DAOs.
     */
    public void init(Context context) {
        MusicDaoMaster.DevOpenHelper helper = new MusicDaoMaster.DevOpenHelper(
                context, "database");
        Database db = helper.getWritableDb();
        MusicDaoSession daoSession = new MusicDaoMaster(db).newSession();
        musicDao = daoSession.getMusicDao();
        downloadMusicInfoDao = daoSession.getDownloadMusicInfoDao();
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private MusicDbManager() {
    }

    public MusicDao getMusicDao() {
        return musicDao;
    }

}
