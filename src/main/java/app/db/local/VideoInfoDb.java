/*
 * Keeps video records in the VIDEO_INFO table, identified by their hash, through the DAO session
 * and database held by AppInitializer. Saving goes through the greenDAO DAO, while the existence
 * check and the status update run raw SQL with bound arguments. Failures are printed and reported
 * as false.
 */
package app.db.local;

import android.content.Context;
import android.database.Cursor;

import com.zallanor.edu.play.db.dao.VideoInfoDao;
import com.zallanor.edu.play.entity.VideoInfo;

import app.core.AppInitializer;

/**
 * 视频信息
 */
public class VideoInfoDb {

    /**
     * 将视频信息保存到数据库
     */
    public static boolean insertVideoInfo(Context context, VideoInfo videoInfo) {
        try {
            // Uses save rather than insert: greenDAO updates the entity when it already has a key
            // and inserts it otherwise.
            AppInitializer.getInstance(context).getDaoSession().getVideoInfoDao().save(videoInfo);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * 查询视频信息是否新增
     */
    public static boolean videoInfoExists(Context context, String hash) {
        Cursor cursor = null;
        try {
            // Existence is decided by hash alone; any single matching row makes the result true.
            String sql = "select * from VIDEO_INFO where " + VideoInfoDao.Properties.hash.columnName + "=?";
            String[] selectionArgs = new String[]{hash};
            cursor = AppInitializer.getInstance(context).getDatabase().rawQuery(sql, selectionArgs);
            if (cursor.moveToNext()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * 更新下载状态
     */
    public static boolean updateVideoStatus(Context context, String hash, int status) {
        try {
            // The status is bound as text, status first, then hash.
            String sql = "UPDATE " + "VIDEO_INFO" + " SET " + VideoInfoDao.Properties.status.columnName + " =?";
            sql += " where " + VideoInfoDao.Properties.hash.columnName + "=?";
            String[] bindArgs = new String[]{status + "", hash};
            // Returns true once the statement runs, even if no row has this hash.
            AppInitializer.getInstance(context).getDatabase().execSQL(sql, bindArgs);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
