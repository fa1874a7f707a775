package app.db.local;

import android.content.Context;

import com.zallanor.edu.play.db.dao.AudioRecordDao;
import com.zallanor.edu.play.db.entity.AudioRecord;
import com.zallanor.edu.play.entity.AudioInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.core.AppInitializer;

/**
 * 音频信息数据库 (table AUDIO_INFO). It keeps two lists of lessons: the player's play list (rows
 * with listType 0, in insertion order) and the download records (listType 1, one per lesson, with
 * the download state in status: 0 downloaded, other values still downloading). A download record
 * whose download was deleted stays in the table with its flag set and no longer counts.
 */
public class AudioLoader {

    /**
     * 播放列表: the stored play list in play order; an empty list when nothing is stored, null
     * when the query fails.
     */
    public static List<AudioInfo> queryAll(Context context) {
        try {
            // Ids are assigned on insert (toRecord passes null), so ascending id is the order the
            // lessons were appended.
            List<AudioRecord> records = dao(context).queryBuilder()
                    .where(AudioRecordDao.Properties.listType.eq(AudioRecord.LIST_PLAY))
                    .orderAsc(AudioRecordDao.Properties.id).list();
            return toAudioInfos(records);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 清空播放列表: removes every play-list row; download records are kept.
     */
    public static boolean deleteAll(Context context) {
        try {
            // With no session cache (IdentityScopeType.None) there are no loaded entities to
            // detach.
            dao(context).queryBuilder()
                    .where(AudioRecordDao.Properties.listType.eq(AudioRecord.LIST_PLAY))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Stores lessons in one transaction. With isDownload false they are appended to the play list
     * in list order; with isDownload true each becomes the lesson's download record (replacing an
     * older record of the same lesson, flag cleared), with the download state taken from
     * AudioInfo.getStatus().
     */
    public static boolean insertAll(Context context, final List<AudioInfo> audioInfos, final boolean isDownload) {
        if (audioInfos == null) {
            return false;
        }
        try {
            final AudioRecordDao dao = dao(context);
            // One transaction: an exception in any insert rolls back all of them and the method
            // returns false.
            AppInitializer.getInstance(context).getDaoSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (AudioInfo audioInfo : audioInfos) {
                        // Null entries are skipped; the call still returns true.
                        if (audioInfo == null) {
                            continue;
                        }
                        if (isDownload) {
                            // Deleting first keeps one download record per lesson. The new row
                            // also clears a deleted flag and gets a fresh createTime, which moves
                            // it to the top of the newest-first lists.
                            dao.queryBuilder()
                                    .where(AudioRecordDao.Properties.listType.eq(AudioRecord.LIST_DOWNLOAD),
                                            AudioRecordDao.Properties.timetableId.eq(audioInfo.getTimetableId()))
                                    .buildDelete().executeDeleteWithoutDetachingEntities();
                        }
                        // Play-list rows are not deduplicated: appending a lesson twice stores it
                        // twice.
                        dao.insert(toRecord(audioInfo, isDownload ? AudioRecord.LIST_DOWNLOAD : AudioRecord.LIST_PLAY));
                    }
                }
            });
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 是否有下载记录: whether the lesson has a download record, deleted or not.
     */
    public static boolean exists(Context context, String timetableId) {
        try {
            // Unlike isDownloaded, this also counts records whose download was deleted.
            return dao(context).queryBuilder()
                    .where(AudioRecordDao.Properties.listType.eq(AudioRecord.LIST_DOWNLOAD),
                            AudioRecordDao.Properties.timetableId.eq(timetableId))
                    .count() > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 更新下载记录的删除标记: true marks the lesson's download record as deleted, false restores it.
     */
    public static boolean updateFlag(Context context, String timetableId, boolean flag) {
        try {
            AudioRecordDao dao = dao(context);
            List<AudioRecord> records = dao.queryBuilder()
                    .where(AudioRecordDao.Properties.listType.eq(AudioRecord.LIST_DOWNLOAD),
                            AudioRecordDao.Properties.timetableId.eq(timetableId))
                    .list();
            // With no matching record the list is empty and the call still returns true.
            for (AudioRecord record : records) {
                record.setFlag(flag);
            }
            dao.updateInTx(records);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 是否已下载
     */
    public static boolean isDownloaded(Context context, String timetableId) {
        // Also false when the record is flagged deleted, is still downloading, or the query fails.
        return queryDownloaded(context, timetableId) != null;
    }

    /**
     * 是否下载中
     */
    public static boolean isDownloading(Context context, String timetableId) {
        try {
            // Any non-zero status counts as downloading; flagged records are left out.
            return dao(context).queryBuilder()
                    .where(AudioRecordDao.Properties.listType.eq(AudioRecord.LIST_DOWNLOAD),
                            AudioRecordDao.Properties.timetableId.eq(timetableId),
                            AudioRecordDao.Properties.flag.eq(false),
                            AudioRecordDao.Properties.status.notEq(0))
                    .count() > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The lesson's finished download record, or null. Its fileUrl is where the download was
     * saved once the download has finished.
     */
    public static AudioInfo queryDownloaded(Context context, String timetableId) {
        try {
            List<AudioRecord> records = dao(context).queryBuilder()
                    .where(AudioRecordDao.Properties.listType.eq(AudioRecord.LIST_DOWNLOAD),
                            AudioRecordDao.Properties.timetableId.eq(timetableId),
                            AudioRecordDao.Properties.flag.eq(false),
                            AudioRecordDao.Properties.status.eq(0))
                    .limit(1).list();
            return records.isEmpty() ? null : toAudioInfo(records.get(0));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The local file of a downloaded lesson, or null when it has none on disk.
     */
    public static String getDownloadedPath(Context context, String timetableId) {
        AudioInfo downloaded = queryDownloaded(context, timetableId);
        if (downloaded == null || downloaded.getFileUrl() == null) {
            return null;
        }
        // The record can outlive its file; isFile also turns down a directory at that path.
        File file = new File(downloaded.getFileUrl());
        return file.isFile() ? file.getAbsolutePath() : null;
    }

    /**
     * 下载中的课次: download records still downloading, newest first.
     */
    public static List<AudioInfo> loadAudioLessons(Context context) {
        return loadDownloads(context, false);
    }

    /**
     * 已下载的课次: finished download records, newest first.
     */
    public static List<AudioInfo> loadAudioCourses(Context context) {
        return loadDownloads(context, true);
    }

    private static List<AudioInfo> loadDownloads(Context context, boolean finished) {
        try {
            List<AudioRecord> records = dao(context).queryBuilder()
                    .where(AudioRecordDao.Properties.listType.eq(AudioRecord.LIST_DOWNLOAD),
                            AudioRecordDao.Properties.flag.eq(false),
                            finished ? AudioRecordDao.Properties.status.eq(0) : AudioRecordDao.Properties.status.notEq(0))
                    .orderDesc(AudioRecordDao.Properties.createTime, AudioRecordDao.Properties.id).list();
            return toAudioInfos(records);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed query gives an empty list here, whereas queryAll gives null.
            return new ArrayList<>();
        }
    }

    private static AudioRecordDao dao(Context context) {
        return AppInitializer.getInstance(context).getDaoSession().getAudioRecordDao();
    }

    private static List<AudioInfo> toAudioInfos(List<AudioRecord> records) {
        List<AudioInfo> audioInfos = new ArrayList<>();
        for (AudioRecord record : records) {
            audioInfos.add(toAudioInfo(record));
        }
        return audioInfos;
    }

    private static AudioRecord toRecord(AudioInfo audioInfo, int listType) {
        // A null id lets the database assign one, and flag false stores the record as not deleted.
        // createTime is the time of storing, not of the lesson.
        return new AudioRecord(null, listType, false, audioInfo.getTimetableId(), audioInfo.getTimetableName(),
                audioInfo.getTimetableDesc(), audioInfo.getCourseId(), audioInfo.getCourseLogoUrl(),
                audioInfo.getShareUrl(), audioInfo.getFileUrl(), audioInfo.getFileExt(), audioInfo.getFileSize(),
                audioInfo.getDuration(), audioInfo.getContentTimetableDurationStr(), audioInfo.getPlayProgress(),
                audioInfo.getSortIndex(), audioInfo.getPublishTime(), audioInfo.getTotalPlayTimes(),
                audioInfo.getStatus(), System.currentTimeMillis());
    }

    private static AudioInfo toAudioInfo(AudioRecord record) {
        // listType, flag, id and createTime are not carried back into the AudioInfo.
        AudioInfo audioInfo = new AudioInfo();
        audioInfo.setTimetableId(record.getTimetableId());
        audioInfo.setTimetableName(record.getTimetableName());
        audioInfo.setTimetableDesc(record.getTimetableDesc());
        audioInfo.setCourseId(record.getCourseId());
        audioInfo.setCourseLogoUrl(record.getCourseLogoUrl());
        audioInfo.setShareUrl(record.getShareUrl());
        audioInfo.setFileUrl(record.getFileUrl());
        audioInfo.setFileExt(record.getFileExt());
        audioInfo.setFileSize(record.getFileSize());
        audioInfo.setDuration(record.getDuration());
        audioInfo.setContentTimetableDurationStr(record.getContentTimetableDurationStr());
        audioInfo.setPlayProgress(record.getPlayProgress());
        audioInfo.setSortIndex(record.getSortIndex());
        audioInfo.setPublishTime(record.getPublishTime());
        audioInfo.setTotalPlayTimes(record.getTotalPlayTimes());
        audioInfo.setStatus(record.getStatus());
        return audioInfo;
    }
}
