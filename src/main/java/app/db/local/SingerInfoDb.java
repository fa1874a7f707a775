/*
 * Stores singer records in the SINGER_INFO table through the DAO session and database held by
 * AppInitializer. Inserts go through the greenDAO DAO and the name query uses the greenDAO query
 * builder. The existence check and both deletions run raw SQL with bound arguments. Records are
 * found by singer name or by image URL. Errors are printed and turned into false, or into a null
 * list for the query.
 */
package app.db.local;

import android.content.Context;
import android.database.Cursor;

import com.zallanor.edu.play.db.dao.SingerInfoDao;
import com.zallanor.edu.play.entity.SingerInfo;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

import app.core.AppInitializer;

/**
 * 歌手信息
 */
public class SingerInfoDb {

    /**
     * 将歌手信息插入数据库
     */
    public static boolean insertSingerInfo(Context context, SingerInfo singerInfo) {
        // An insert that throws, for example on a constraint failure, returns false instead of
        // propagating.
        try {
            AppInitializer.getInstance(context).getDaoSession().getSingerInfoDao().insert(singerInfo);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 根据歌手的名字获取列表，按创建时间倒序
     */
    public static List<SingerInfo> querySingerInfos(Context context, String singerName) {
        // Stays null if the query throws, so callers must tell a null result from an empty list.
        List<SingerInfo> singerInfos = null;
        try {
            // The where clause is a raw string condition built from the column name, with the
            // singer name bound to its placeholder; rows with the newest createTime come first.
            singerInfos = AppInitializer.getInstance(context).getDaoSession().getSingerInfoDao().queryBuilder().where(new WhereCondition.StringCondition(SingerInfoDao.Properties.singerName.columnName + "=?", singerName)).orderDesc(SingerInfoDao.Properties.createTime).list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return singerInfos;
    }

    /**
     * 查询歌手是否已经新增
     */
    public static boolean singerInfoExists(Context context, String url) {
        Cursor cursor = null;
        try {
            // Here the image URL is the identity: a singer counts as added when any row has this
            // URL.
            String sql = "select * from SINGER_INFO WHERE " + SingerInfoDao.Properties.imageUrl.columnName + "=?";
            String[] selectionArgs = new String[]{url};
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
        // False covers both no match and a failed query.
        return false;
    }

    /***
     * 根据歌手的名字删除歌手
     */
    public static boolean deleteSingerInfoByName(Context context, String singerName) {
        // Removes every row with this name; true means the statement ran, not that anything was
        // deleted.
        try {
            String sql = "DELETE FROM " + "SINGER_INFO";
            sql += " where " + SingerInfoDao.Properties.singerName.columnName + "=?";
            String[] bindArgs = new String[]{singerName};
            AppInitializer.getInstance(context).getDatabase().execSQL(sql, bindArgs);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /***
     * 根据图片地址删除歌手
     */
    public static boolean deleteSingerInfoByImageUrl(Context context, String url) {
        try {
            // Every matching row is removed.
            String sql = "DELETE FROM " + "SINGER_INFO";
            sql += " where " + SingerInfoDao.Properties.imageUrl.columnName + "=?";
            String[] bindArgs = new String[]{url};
            AppInitializer.getInstance(context).getDatabase().execSQL(sql, bindArgs);
            // True even when no row had this URL.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
