/*
 * Maps DownloadProgress objects to rows of a five-column table keyed by an autoincrement long.
 * greenDAO's base DAO drives the methods: on insert or update it calls bindValues with a prepared
 * statement. On query it calls readKey and readEntity with the cursor and the entity's first
 * column, and after an insert it calls updateKeyAfterInsert to store the new row id. Property
 * ordinals, column order in createTable, bind indexes and cursor offsets must all line up.
 */
package com.zallanor.edu.play.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.zallanor.edu.play.down.entity.DownloadProgress;

/**
 * DAO for table "DOWNLOAD_PROGRESS" (entity DownloadProgress), in greenDAO's generated form. Used by app.db.local.DownloadProgressDb.
 */
public class DownloadProgressDao extends AbstractDao<DownloadProgress, Long> {

    public static final String TABLENAME = "DOWNLOAD_PROGRESS";

    /**
     * Properties of entity DownloadProgress.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is cursor column offset + n and bind index n + 1. For example, downloadedSize,
         * ordinal 4, is read at offset + 4 and bound at index 5, so a new column means changing
         * Properties, createTable, both bindValues and both readEntity together.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property uid = new Property(1, String.class, "uid", false, "UID");
        public final static Property type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property threadId = new Property(3, int.class, "threadId", false, "THREAD_ID");
        public final static Property downloadedSize = new Property(4, long.class, "downloadedSize", false, "DOWNLOADED_SIZE");
    }

    public DownloadProgressDao(DaoConfig config) {
        super(config);
    }

    public DownloadProgressDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_PROGRESS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"UID\" TEXT ," + // 1: uid
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"THREAD_ID\" INTEGER NOT NULL ," + // 3: threadId
                "\"DOWNLOADED_SIZE\" INTEGER NOT NULL );"); // 4: downloadedSize
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_PROGRESS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadProgress entity) {
        // Clearing first matters because the statement is reused. A null id or uid is simply not
        // bound, and only after clearing does that slot go to SQLite as NULL instead of the
        // previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves the key column NULL, so an insert gets the next autoincrement row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getThreadId());
        stmt.bindLong(5, entity.getDownloadedSize());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadProgress entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String uid = entity.getUid();
        if (uid != null) {
            stmt.bindString(2, uid);
        }
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getThreadId());
        stmt.bindLong(5, entity.getDownloadedSize());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor: 0 for a plain select of this
        // table, larger when other columns come first. With offset 3, the key is read from column
        // 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DownloadProgress readEntity(Cursor cursor, int offset) {
        DownloadProgress entity = new DownloadProgress( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uid
            cursor.getInt(offset + 2), // type
            cursor.getInt(offset + 3), // threadId
            cursor.getLong(offset + 4) // downloadedSize
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DownloadProgress entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setThreadId(cursor.getInt(offset + 3));
        entity.setDownloadedSize(cursor.getLong(offset + 4));
     }

    @Override
    protected final Long updateKeyAfterInsert(DownloadProgress entity, long rowId) {
        // Copies the new row id into the entity so a later update or delete of the same object
        // finds its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DownloadProgress entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DownloadProgress entity) {
        // Unlike getKey, a null entity is not handled here and throws.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets the base DAO refresh an existing object in place through the three-argument
        // readEntity.
        return true;
    }

}
