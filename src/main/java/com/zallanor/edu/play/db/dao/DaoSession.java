/*
 * Builds one unit of work over the shared database. It copies each of the five table configs from
 * the master's map, gives every copy its own identity cache of the requested kind, and wraps each
 * copy in its DAO. It then registers each DAO under its entity class so the generic session calls
 * can find it. Entities cached here are visible only through this session.
 */
package com.zallanor.edu.play.db.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.zallanor.edu.play.db.entity.AudioRecord;
import com.zallanor.edu.play.down.entity.DownloadProgress;
import com.zallanor.edu.play.down.entity.DownloadTask;
import com.zallanor.edu.play.entity.SingerInfo;
import com.zallanor.edu.play.entity.VideoInfo;

/**
 * {@inheritDoc}
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig audioRecordDaoConfig;
    private final DaoConfig singerInfoDaoConfig;
    private final DaoConfig videoInfoDaoConfig;
    private final DaoConfig downloadTaskDaoConfig;
    private final DaoConfig downloadProgressDaoConfig;

    private final AudioRecordDao audioRecordDao;
    private final SingerInfoDao singerInfoDao;
    private final VideoInfoDao videoInfoDao;
    private final DownloadTaskDao downloadTaskDao;
    private final DownloadProgressDao downloadProgressDao;

    /**
     * daoConfigMap must hold an entry for each of the five DAO classes, as DaoMaster's constructor
     * registers them. A missing entry throws a NullPointerException at the clone call.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone keeps this session's cache apart from the master's template and from every
        // other session; without it all sessions would share one cache.
        audioRecordDaoConfig = daoConfigMap.get(AudioRecordDao.class).clone();
        audioRecordDaoConfig.initIdentityScope(type);

        singerInfoDaoConfig = daoConfigMap.get(SingerInfoDao.class).clone();
        singerInfoDaoConfig.initIdentityScope(type);

        videoInfoDaoConfig = daoConfigMap.get(VideoInfoDao.class).clone();
        videoInfoDaoConfig.initIdentityScope(type);

        downloadTaskDaoConfig = daoConfigMap.get(DownloadTaskDao.class).clone();
        downloadTaskDaoConfig.initIdentityScope(type);

        downloadProgressDaoConfig = daoConfigMap.get(DownloadProgressDao.class).clone();
        downloadProgressDaoConfig.initIdentityScope(type);

        audioRecordDao = new AudioRecordDao(audioRecordDaoConfig, this);
        singerInfoDao = new SingerInfoDao(singerInfoDaoConfig, this);
        videoInfoDao = new VideoInfoDao(videoInfoDaoConfig, this);
        downloadTaskDao = new DownloadTaskDao(downloadTaskDaoConfig, this);
        downloadProgressDao = new DownloadProgressDao(downloadProgressDaoConfig, this);

        // Maps entity class to DAO so inherited calls like insert(entity) or load(Class, key) pick
        // the right table. An entity class not registered here cannot go through those calls.
        registerDao(AudioRecord.class, audioRecordDao);
        registerDao(SingerInfo.class, singerInfoDao);
        registerDao(VideoInfo.class, videoInfoDao);
        registerDao(DownloadTask.class, downloadTaskDao);
        registerDao(DownloadProgress.class, downloadProgressDao);
    }

    /**
     * Empties all five caches. Call it after rows change outside this session, through raw SQL or
     * another session, or later loads may return stale cached objects.
     */
    public void clear() {
        audioRecordDaoConfig.clearIdentityScope();
        singerInfoDaoConfig.clearIdentityScope();
        videoInfoDaoConfig.clearIdentityScope();
        downloadTaskDaoConfig.clearIdentityScope();
        downloadProgressDaoConfig.clearIdentityScope();
    }

    public AudioRecordDao getAudioRecordDao() {
        return audioRecordDao;
    }

    public SingerInfoDao getSingerInfoDao() {
        return singerInfoDao;
    }

    public VideoInfoDao getVideoInfoDao() {
        return videoInfoDao;
    }

    public DownloadTaskDao getDownloadTaskDao() {
        return downloadTaskDao;
    }

    public DownloadProgressDao getDownloadProgressDao() {
        return downloadProgressDao;
    }

}
