/*
 * Builds the music database's DAOs for one session from the master's config map. Each DAO config
 * is cloned and given an identity scope of the requested type, and MusicDao and
 * DownloadMusicInfoDao are created from the copies. Each DAO is then registered under its entity
 * class, DownloadRecord or MusicInfo. The map must hold both DAO classes, as MusicDaoMaster's
 * constructor registers them.
 */
package com.welravia.sem4.phone.music.db.greendao;

import app.music.storage.DownloadRecord;
import app.music.storage.MusicInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Session of the music database: one DAO per entity.
 * Written in the form greenDAO's generator gives.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class MusicDaoSession extends AbstractDaoSession {

    private final DaoConfig musicDaoConfig;
    private final DaoConfig downloadMusicInfoDaoConfig;

    private final MusicDao musicDao;
    private final DownloadMusicInfoDao downloadMusicInfoDao;

    public MusicDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloned so that this session sets its identity scope on its own copy, leaving the
        // master's entry free to serve further sessions.
        musicDaoConfig = daoConfigMap.get(MusicDao.class).clone();
        musicDaoConfig.initIdentityScope(type);

        downloadMusicInfoDaoConfig = daoConfigMap.get(DownloadMusicInfoDao.class).clone();
        downloadMusicInfoDaoConfig.initIdentityScope(type);

        musicDao = new MusicDao(musicDaoConfig, this);
        downloadMusicInfoDao = new DownloadMusicInfoDao(downloadMusicInfoDaoConfig, this);

        // Registering by entity class lets the session's generic methods find the right DAO for an
        // object: DownloadRecord goes to musicDao and MusicInfo goes to downloadMusicInfoDao.
        registerDao(DownloadRecord.class, musicDao);
        registerDao(MusicInfo.class, downloadMusicInfoDao);
    }

    public MusicDao getMusicDao() {
        return musicDao;
    }

    public DownloadMusicInfoDao getDownloadMusicInfoDao() {
        return downloadMusicInfoDao;
    }

}
