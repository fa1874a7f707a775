/*
 * Persists download tasks in the DOWNLOAD_TASK table, keyed by the pair of uid and type, through
 * the DAO session and database held by AppInitializer. Inserts go through the greenDAO DAO.
 * Lookups, progress updates and deletions run raw SQL with bound arguments and take their column
 * names from DownloadTaskDao.Properties. deleteTask ties the pieces together: it calls
 * AudioLoader, removes the task row and its DownloadProgressDb record, then deletes the audio and
 * temp files on disk. Failures are printed and turned into false, except in deleteTask, which
 * catches only SQLException.
 */
package app.db.local;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

import com.zallanor.edu.play.db.dao.DownloadTaskDao;
import com.zallanor.edu.play.down.entity.DownloadTask;

import app.core.AppInitializer;
import app.util.StoragePathHelper;

import java.io.File;

/**
 * 下载任务数据库
 */
public class DownloadTaskDb {
    /**
     * 创建新的下载任务
     */
    public static boolean insertTask(Context context, DownloadTask task) {
        // Any exception from the DAO, such as a constraint failure on a duplicate key, is printed
        // and reported as false.
        try {
            AppInitializer.getInstance(context).getDaoSession().getDownloadTaskDao().insert(task);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 查询下载任务是否存在
     */
    public static boolean taskExists(Context context, String uid, int type) {
        Cursor cursor = null;
        try {
            String sql = "select * from DOWNLOAD_TASK WHERE " + DownloadTaskDao.Properties.uid.columnName + "=? and  " + DownloadTaskDao.Properties.type.columnName + "=?";
            // Both values are bound as text, so uid "a1" with type 2 becomes {"a1", "2"}; the
            // order must match the two placeholders.
            String[] selectionArgs = new String[]{uid, type + ""};
            cursor = AppInitializer.getInstance(context).getDatabase().rawQuery(sql, selectionArgs);
            // One row is enough to return true, and the finally block closes the cursor on every
            // path.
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
        // Reached both when no row matched and when the query failed, so a database error reads as
        // a missing task.
        return false;
    }

    /**
     * 更新任务进度
     */
    public static boolean updateTaskProgress(Context context, String uid, int type, int progress) {
        try {
            String sql = "UPDATE " + "DOWNLOAD_TASK" + " SET " + DownloadTaskDao.Properties.progress.columnName + " =?";
            sql += " where " + DownloadTaskDao.Properties.uid.columnName + "=? and " + DownloadTaskDao.Properties.type.columnName + "=?";
            // Progress comes first because its placeholder precedes the two in the where clause.
            String[] bindArgs = new String[]{progress + "", uid, type + ""};
            AppInitializer.getInstance(context).getDatabase().execSQL(sql, bindArgs);
            // True means the statement ran, not that a row matched, since execSQL reports no
            // count.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /***
     * 删除下载任务
     */
    public static void deleteTask(Context context, String uid, String audioType, int type) {
        try {
            if (AudioLoader.exists(context, uid)) {
                AudioLoader.updateFlag(context, uid, true);
            }
            // Rows are removed only when the task exists, and the progress record for the same uid
            // and type goes with it.
            if (DownloadTaskDb.taskExists(context, uid, type)) {
                DownloadTaskDb.deleteTaskRow(context, uid, type);
                DownloadProgressDb.delete(context, uid, type);
            }
            //清除音频和临时文件
            String audioPath = StoragePathHelper.getPath(context, "audio", uid + "." + audioType);
            // The file steps run whether or not a task row existed; uid "a1" with audioType "mp3"
            // gives a1.mp3 under the audio directory.
            File audio = new File(audioPath);
            if (audio.exists()) {
                audio.delete();
            }
            // The temp file is named from the uid alone, independent of audioType.
            String tempPath = StoragePathHelper.getPath(context, "temp", uid + ".temp");
            File tempFile = new File(tempPath);
            if (tempFile.exists()) {
                tempFile.delete();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /***
     * 删除下载任务
     */
    private static boolean deleteTaskRow(Context context, String id, int downloadType) {
        try {
            String sql = "DELETE FROM " + "DOWNLOAD_TASK";
            sql += " where " + DownloadTaskDao.Properties.uid.columnName + "=? and " + DownloadTaskDao.Properties.type.columnName + "=?";
            String[] bindArgs = new String[]{id, downloadType + ""};
            AppInitializer.getInstance(context).getDatabase().execSQL(sql, bindArgs);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
