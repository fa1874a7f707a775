/*
 * Maps SingerInfo objects to a four-column table keyed by an autoincrement long id, with two
 * nullable text columns and a required creation time. The inherited greenDAO DAO methods call
 * bindValues to fill insert and update statements, and readKey and readEntity to build objects
 * from cursor rows. They call updateKeyAfterInsert to give a newly inserted object its generated
 * id.
 */
package com.zallanor.edu.play.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.zallanor.edu.play.entity.SingerInfo;

/**
 * DAO for table "SINGER_INFO" (entity SingerInfo), in greenDAO's generated form. Used by app.db.local.SingerInfoDb.
 */
public class SingerInfoDao extends AbstractDao<SingerInfo, Long> {

    public static final String TABLENAME = "SINGER_INFO";

    /**
     * Properties of entity SingerInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's offset from the entity's first cursor column and one less
         * than its bind index. For example, imageUrl, ordinal 2, is read at offset + 2 and bound
         * at index 3.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property singerName = new Property(1, String.class, "singerName", false, "SINGER_NAME");
        public final static Property imageUrl = new Property(2, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property createTime = new Property(3, long.class, "createTime", false, "CREATE_TIME");
    }

    public SingerInfoDao(DaoConfig config) {
        super(config);
    }

    public SingerInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only CREATE_TIME is NOT NULL. A singer with no name or image URL is stored with NULL
        // there, and readEntity turns that NULL back into null.
        db.execSQL("CREATE TABLE " + constraint + "\"SINGER_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SINGER_NAME\" TEXT ," + // 1: singerName
                "\"IMAGE_URL\" TEXT ," + // 2: imageUrl
                "\"CREATE_TIME\" INTEGER NOT NULL );"); // 3: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SINGER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SingerInfo entity) {
        // Without clearing, a null singerName or imageUrl would leave the earlier entity's value
        // bound in that slot of the reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id binds as NULL, which SQLite turns into a fresh autoincrement id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String singerName = entity.getSingerName();
        if (singerName != null) {
            stmt.bindString(2, singerName);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(3, imageUrl);
        }
        stmt.bindLong(4, entity.getCreateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SingerInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String singerName = entity.getSingerName();
        if (singerName != null) {
            stmt.bindString(2, singerName);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(3, imageUrl);
        }
        stmt.bindLong(4, entity.getCreateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the key column is NULL, which the boxed Long key type allows.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SingerInfo readEntity(Cursor cursor, int offset) {
        SingerInfo entity = new SingerInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // singerName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // imageUrl
            cursor.getLong(offset + 3) // createTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SingerInfo entity, int offset) {
        // Overwrites all four fields of an existing object; the base DAO uses this for refresh,
        // which isEntityUpdateable permits.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSingerName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImageUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreateTime(cursor.getLong(offset + 3));
     }

    @Override
    protected final Long updateKeyAfterInsert(SingerInfo entity, long rowId) {
        // rowId equals the new _id because an INTEGER PRIMARY KEY column is SQLite's row id. For
        // example, the first insert into an empty table gives rowId 1 and entity id 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SingerInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SingerInfo entity) {
        // A singer with a null id counts as not yet stored. A null entity throws here, whereas
        // getKey returns null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
