/*
 * Maps DownloadTask objects to an eleven-column table whose primary key is the caller's own string
 * taskId rather than a generated number. The base greenDAO DAO calls bindValues to fill insert and
 * update statements, and readKey and readEntity to turn cursor rows back into objects. It calls
 * updateKeyAfterInsert after each insert, but because the caller supplies the key, that step only
 * returns it. Column order in createTable, Property ordinals, bind indexes and cursor offsets must
 * stay in step.
 */
package com.zallanor.edu.play.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.zallanor.edu.play.down.entity.DownloadTask;

/**
 * DAO for table "DOWNLOAD_TASK" (entity DownloadTask), in greenDAO's generated form. Used by app.db.local.DownloadTaskDb.
 */
public class DownloadTaskDao extends AbstractDao<DownloadTask, String> {

    public static final String TABLENAME = "DOWNLOAD_TASK";

    /**
     * Properties of entity DownloadTask.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * taskId is the primary key and is a String, matching the second type argument of
         * AbstractDao, so lookups such as load take that string.
         */
        public final static Property taskId = new Property(0, String.class, "taskId", true, "TASK_ID");
        public final static Property uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property status = new Property(3, int.class, "status", false, "STATUS");
        public final static Property progress = new Property(4, long.class, "progress", false, "PROGRESS");
        public final static Property fileSize = new Property(5, long.class, "fileSize", false, "FILE_SIZE");
        public final static Property taskName = new Property(6, String.class, "taskName", false, "TASK_NAME");
        public final static Property fileUrl = new Property(7, String.class, "fileUrl", false, "FILE_URL");
        public final static Property fileExt = new Property(8, String.class, "fileExt", false, "FILE_EXT");
        public final static Property filePath = new Property(9, String.class, "filePath", false, "FILE_PATH");
        public final static Property createTime = new Property(10, long.class, "createTime", false, "CREATE_TIME");
    }

    public DownloadTaskDao(DaoConfig config) {
        super(config);
    }

    public DownloadTaskDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TASK_ID is TEXT PRIMARY KEY NOT NULL. An insert with a null taskId fails on the
        // constraint, and a second plain insert with the same taskId fails as a duplicate, whereas
        // insertOrReplace overwrites the row.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_TASK\" (" + //
                "\"TASK_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: taskId
                "\"UID\" TEXT ," + // 1: uid
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"STATUS\" INTEGER NOT NULL ," + // 3: status
                "\"PROGRESS\" INTEGER NOT NULL ," + // 4: progress
                "\"FILE_SIZE\" INTEGER NOT NULL ," + // 5: fileSize
                "\"TASK_NAME\" TEXT ," + // 6: taskName
                "\"FILE_URL\" TEXT ," + // 7: fileUrl
                "\"FILE_EXT\" TEXT ," + // 8: fileExt
                "\"FILE_PATH\" TEXT ," + // 9: filePath
                "\"CREATE_TIME\" INTEGER NOT NULL );"); // 10: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_TASK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadTask entity) {
        // Clearing first keeps a reused statement from carrying over the previous task's strings
        // when this task's are null; unbound slots go to SQLite as NULL.
        stmt.clearBindings();

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(1, taskId);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        // The four numeric fields are primitives and their columns are NOT NULL, so they are bound
        // on every call without a null check; int values widen to long.
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getStatus());
        stmt.bindLong(5, entity.getProgress());
        stmt.bindLong(6, entity.getFileSize());

        String taskName = entity.getTaskName();
        if (taskName != null) {
            stmt.bindString(7, taskName);
        }

        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(8, fileUrl);
        }

        String fileExt = entity.getFileExt();
        if (fileExt != null) {
            stmt.bindString(9, fileExt);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(10, filePath);
        }
        // createTime is column index 10 but bind index 11, since SQLite counts bind parameters
        // from 1.
        stmt.bindLong(11, entity.getCreateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadTask entity) {
        stmt.clearBindings();

        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(1, taskId);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getStatus());
        stmt.bindLong(5, entity.getProgress());
        stmt.bindLong(6, entity.getFileSize());

        String taskName = entity.getTaskName();
        if (taskName != null) {
            stmt.bindString(7, taskName);
        }

        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(8, fileUrl);
        }

        String fileExt = entity.getFileExt();
        if (fileExt != null) {
            stmt.bindString(9, fileExt);
        }

        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(10, filePath);
        }
        stmt.bindLong(11, entity.getCreateTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor. With offset 0 the key
        // is column 0 and status is column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DownloadTask readEntity(Cursor cursor, int offset) {
        // Only the TEXT columns are checked for NULL, because the schema keeps every integer
        // column NOT NULL.
        DownloadTask entity = new DownloadTask( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // taskId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.getInt(offset + 2), // type
            cursor.getInt(offset + 3), // status
            cursor.getLong(offset + 4), // progress
            cursor.getLong(offset + 5), // fileSize
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // taskName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fileUrl
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // fileExt
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // filePath
            cursor.getLong(offset + 10) // createTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownloadTask entity, int offset) {
        // Overwrites every field of the existing object, including the key, so an object refreshed
        // from a different row takes that row's identity.
        entity.setTaskId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setStatus(cursor.getInt(offset + 3));
        entity.setProgress(cursor.getLong(offset + 4));
        entity.setFileSize(cursor.getLong(offset + 5));
        entity.setTaskName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFileUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFileExt(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFilePath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCreateTime(cursor.getLong(offset + 10));
     }

    /**
     * rowId is ignored because the table is keyed by taskId; SQLite's internal row id never
     * reaches the entity.
     */
    @Override
    protected final String updateKeyAfterInsert(DownloadTask entity, long rowId) {
        return entity.getTaskId();
    }

    @Override
    public String getKey(DownloadTask entity) {
        if(entity != null) {
            // A null entity gives a null key rather than an exception.
            return entity.getTaskId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownloadTask entity) {
        // False only when taskId is null, a row the schema refuses to store. Unlike getKey, this
        // method does not accept a null entity.
        return entity.getTaskId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True allows in-place refresh and update of existing task objects through the
        // three-argument readEntity.
        return true;
    }

}
