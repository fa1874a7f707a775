package app.db.local;

import android.content.Context;
import android.database.Cursor;

import com.zallanor.edu.play.db.dao.DownloadProgressDao;
import com.zallanor.edu.play.down.entity.DownloadProgress;

import java.util.List;

import app.core.AppInitializer;

/**
 * 下载进度数据库: the bytes each download thread of a task has written (table DOWNLOAD_PROGRESS).
 * A task is named by uid and type, as in DOWNLOAD_TASK.
 */
public class DownloadProgressDb {

    /**
     * 获取已下载的大小: the sum over the task's thread rows, 0 when there is none or the query fails.
     */
    public static long getDownloadedSize(Context context, String uid, int type) {
        Cursor cursor = null;
        try {
            // SQL sum over no rows is NULL rather than 0, hence the isNull check below.
            String sql = "select sum(" + DownloadProgressDao.Properties.downloadedSize.columnName + ") from DOWNLOAD_PROGRESS WHERE "
                    + DownloadProgressDao.Properties.uid.columnName + "=? and " + DownloadProgressDao.Properties.type.columnName + "=?";
            // type goes in as text; the integer column's affinity makes SQLite compare it as a
            // number.
            String[] selectionArgs = new String[]{uid, type + ""};
            cursor = AppInitializer.getInstance(context).getDatabase().rawQuery(sql, selectionArgs);
            if (cursor.moveToNext()) {
                return cursor.isNull(0) ? 0 : cursor.getLong(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * 保存下载进度: the bytes thread threadId of the task has written so far (its row is replaced).
     */
    public static boolean save(Context context, String uid, int type, int threadId, long downloadedSize) {
        try {
            DownloadProgressDao dao = AppInitializer.getInstance(context).getDaoSession().getDownloadProgressDao();
            // The existing row is looked up so that its id is reused. insertOrReplace then
            // overwrites it instead of adding a second row for the same thread.
            List<DownloadProgress> rows = dao.queryBuilder().where(DownloadProgressDao.Properties.uid.eq(uid),
                    DownloadProgressDao.Properties.type.eq(type), DownloadProgressDao.Properties.threadId.eq(threadId)).list();
            // A new row gets its id from the database.
            DownloadProgress row = rows.isEmpty() ? new DownloadProgress(null, uid, type, threadId, 0) : rows.get(0);
            row.setDownloadedSize(downloadedSize);
            dao.insertOrReplace(row);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 删除任务的下载进度: every thread row of the task.
     */
    public static boolean delete(Context context, String uid, int type) {
        try {
            String sql = "DELETE FROM DOWNLOAD_PROGRESS where " + DownloadProgressDao.Properties.uid.columnName + "=? and "
                    + DownloadProgressDao.Properties.type.columnName + "=?";
            String[] bindArgs = new String[]{uid, type + ""};
            // Plain SQL past the DAO; with no session cache, later DAO reads see the deletion.
            AppInitializer.getInstance(context).getDatabase().execSQL(sql, bindArgs);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 清空某类型的下载进度: every row of the given task type.
     */
    public static boolean clearAll(Context context, int type) {
        try {
            // Removes the progress of every task of that type, whatever its uid.
            String sql = "DELETE FROM DOWNLOAD_PROGRESS where " + DownloadProgressDao.Properties.type.columnName + "=?";
            String[] bindArgs = new String[]{type + ""};
            AppInitializer.getInstance(context).getDatabase().execSQL(sql, bindArgs);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
