/*
 * Maps AudioRecord objects to rows of one SQLite table for greenDAO. Properties fixes each field's
 * column index and name, createTable and dropTable manage the schema, the two bindValues methods
 * write an entity into statement parameters 1 to 20, and readKey and the two readEntity methods
 * read a cursor row back from a given offset. The column order in Properties, in the CREATE TABLE
 * text, in the bind indexes (each one higher, since SQL parameters start at 1) and in the cursor
 * offsets must stay identical. Adding or moving a field means changing all of them together. The
 * key _id is a nullable Long that SQLite assigns on insert and updateKeyAfterInsert copies back
 * into the entity.
 */
package com.zallanor.edu.play.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.zallanor.edu.play.db.entity.AudioRecord;

/**
 * DAO for table "AUDIO_INFO" (entity AudioRecord), in greenDAO's generated form. Rows of the play list and the download records, read and written by app.db.local.AudioLoader.
 */
public class AudioRecordDao extends AbstractDao<AudioRecord, Long> {

    /**
     * The table name is also written literally in createTable and dropTable, so renaming the table
     * means changing all three places.
     */
    public static final String TABLENAME = "AUDIO_INFO";

    /**
     * Properties of entity AudioRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, primary key, column "_id". Each Property's ordinal equals its offset in the
         * cursor and is one less than its bind index.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property listType = new Property(1, int.class, "listType", false, "LIST_TYPE");
        /**
         * The Java boolean is stored in an INTEGER column as 1 or 0.
         */
        public final static Property flag = new Property(2, boolean.class, "flag", false, "FLAG");
        public final static Property timetableId = new Property(3, String.class, "timetableId", false, "TIMETABLE_ID");
        public final static Property timetableName = new Property(4, String.class, "timetableName", false, "TIMETABLE_NAME");
        public final static Property timetableDesc = new Property(5, String.class, "timetableDesc", false, "TIMETABLE_DESC");
        public final static Property courseId = new Property(6, String.class, "courseId", false, "COURSE_ID");
        public final static Property courseLogoUrl = new Property(7, String.class, "courseLogoUrl", false, "COURSE_LOGO_URL");
        public final static Property shareUrl = new Property(8, String.class, "shareUrl", false, "SHARE_URL");
        public final static Property fileUrl = new Property(9, String.class, "fileUrl", false, "FILE_URL");
        public final static Property fileExt = new Property(10, String.class, "fileExt", false, "FILE_EXT");
        public final static Property fileSize = new Property(11, long.class, "fileSize", false, "FILE_SIZE");
        public final static Property duration = new Property(12, long.class, "duration", false, "DURATION");
        public final static Property contentTimetableDurationStr = new Property(13, String.class, "contentTimetableDurationStr", false, "CONTENT_TIMETABLE_DURATION_STR");
        public final static Property playProgress = new Property(14, int.class, "playProgress", false, "PLAY_PROGRESS");
        public final static Property sortIndex = new Property(15, int.class, "sortIndex", false, "SORT_INDEX");
        public final static Property publishTime = new Property(16, long.class, "publishTime", false, "PUBLISH_TIME");
        public final static Property totalPlayTimes = new Property(17, int.class, "totalPlayTimes", false, "TOTAL_PLAY_TIMES");
        public final static Property status = new Property(18, int.class, "status", false, "STATUS");
        /**
         * The last ordinal is 19, which gives the table twenty columns.
         */
        public final static Property createTime = new Property(19, long.class, "createTime", false, "CREATE_TIME");
    }

    public AudioRecordDao(DaoConfig config) {
        super(config);
    }

    /**
     * greenDAO passes the DaoSession when the DAO is created through a session.
     */
    public AudioRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the text becomes "CREATE TABLE IF NOT EXISTS ". The trailing space
        // keeps it apart from the quoted table name.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns for primitive fields are INTEGER NOT NULL, because those fields can never be
        // null. String columns allow NULL. AUTOINCREMENT stops SQLite from reusing the ids of
        // deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"AUDIO_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LIST_TYPE\" INTEGER NOT NULL ," + // 1: listType
                "\"FLAG\" INTEGER NOT NULL ," + // 2: flag
                "\"TIMETABLE_ID\" TEXT ," + // 3: timetableId
                "\"TIMETABLE_NAME\" TEXT ," + // 4: timetableName
                "\"TIMETABLE_DESC\" TEXT ," + // 5: timetableDesc
                "\"COURSE_ID\" TEXT ," + // 6: courseId
                "\"COURSE_LOGO_URL\" TEXT ," + // 7: courseLogoUrl
                "\"SHARE_URL\" TEXT ," + // 8: shareUrl
                "\"FILE_URL\" TEXT ," + // 9: fileUrl
                "\"FILE_EXT\" TEXT ," + // 10: fileExt
                "\"FILE_SIZE\" INTEGER NOT NULL ," + // 11: fileSize
                "\"DURATION\" INTEGER NOT NULL ," + // 12: duration
                "\"CONTENT_TIMETABLE_DURATION_STR\" TEXT ," + // 13: contentTimetableDurationStr
                "\"PLAY_PROGRESS\" INTEGER NOT NULL ," + // 14: playProgress
                "\"SORT_INDEX\" INTEGER NOT NULL ," + // 15: sortIndex
                "\"PUBLISH_TIME\" INTEGER NOT NULL ," + // 16: publishTime
                "\"TOTAL_PLAY_TIMES\" INTEGER NOT NULL ," + // 17: totalPlayTimes
                "\"STATUS\" INTEGER NOT NULL ," + // 18: status
                "\"CREATE_TIME\" INTEGER NOT NULL );"); // 19: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this builds DROP TABLE IF EXISTS "AUDIO_INFO", which does nothing
        // when the table is absent instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUDIO_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AudioRecord entity) {
        // Statements can be reused, and clearBindings resets every parameter to NULL first.
        // Without it, a null field that is skipped below would keep the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite picks the _id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getListType());
        // SQLite has no boolean type, so true is written as 1 and false as 0.
        stmt.bindLong(3, entity.getFlag() ? 1L: 0L);

        String timetableId = entity.getTimetableId();
        // Each null String is skipped and, after clearBindings, stored as NULL.
        if (timetableId != null) {
            stmt.bindString(4, timetableId);
        }

        String timetableName = entity.getTimetableName();
        if (timetableName != null) {
            stmt.bindString(5, timetableName);
        }

        String timetableDesc = entity.getTimetableDesc();
        if (timetableDesc != null) {
            stmt.bindString(6, timetableDesc);
        }

        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(7, courseId);
        }

        String courseLogoUrl = entity.getCourseLogoUrl();
        if (courseLogoUrl != null) {
            stmt.bindString(8, courseLogoUrl);
        }

        String shareUrl = entity.getShareUrl();
        if (shareUrl != null) {
            stmt.bindString(9, shareUrl);
        }

        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(10, fileUrl);
        }

        String fileExt = entity.getFileExt();
        if (fileExt != null) {
            stmt.bindString(11, fileExt);
        }
        // Primitive fields are always bound, since they cannot be null and their columns are NOT
        // NULL.
        stmt.bindLong(12, entity.getFileSize());
        stmt.bindLong(13, entity.getDuration());

        String contentTimetableDurationStr = entity.getContentTimetableDurationStr();
        if (contentTimetableDurationStr != null) {
            stmt.bindString(14, contentTimetableDurationStr);
        }
        stmt.bindLong(15, entity.getPlayProgress());
        stmt.bindLong(16, entity.getSortIndex());
        stmt.bindLong(17, entity.getPublishTime());
        stmt.bindLong(18, entity.getTotalPlayTimes());
        stmt.bindLong(19, entity.getStatus());
        // Parameter 20 is the last one. Each bind index is the column's ordinal plus one, so
        // createTime, ordinal 19, binds at 20.
        stmt.bindLong(20, entity.getCreateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AudioRecord entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getListType());
        stmt.bindLong(3, entity.getFlag() ? 1L: 0L);

        String timetableId = entity.getTimetableId();
        if (timetableId != null) {
            stmt.bindString(4, timetableId);
        }

        String timetableName = entity.getTimetableName();
        if (timetableName != null) {
            stmt.bindString(5, timetableName);
        }

        String timetableDesc = entity.getTimetableDesc();
        if (timetableDesc != null) {
            stmt.bindString(6, timetableDesc);
        }

        String courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindString(7, courseId);
        }

        String courseLogoUrl = entity.getCourseLogoUrl();
        if (courseLogoUrl != null) {
            stmt.bindString(8, courseLogoUrl);
        }

        String shareUrl = entity.getShareUrl();
        if (shareUrl != null) {
            stmt.bindString(9, shareUrl);
        }

        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(10, fileUrl);
        }

        String fileExt = entity.getFileExt();
        if (fileExt != null) {
            stmt.bindString(11, fileExt);
        }
        stmt.bindLong(12, entity.getFileSize());
        stmt.bindLong(13, entity.getDuration());

        String contentTimetableDurationStr = entity.getContentTimetableDurationStr();
        if (contentTimetableDurationStr != null) {
            stmt.bindString(14, contentTimetableDurationStr);
        }
        stmt.bindLong(15, entity.getPlayProgress());
        stmt.bindLong(16, entity.getSortIndex());
        stmt.bindLong(17, entity.getPublishTime());
        stmt.bindLong(18, entity.getTotalPlayTimes());
        stmt.bindLong(19, entity.getStatus());
        stmt.bindLong(20, entity.getCreateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id at the given offset; a NULL column gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AudioRecord readEntity(Cursor cursor, int offset) {
        // The offset lets the row start at a later cursor column, as in a joined query: with
        // offset 5, timetableId is read from column 8. Arguments must follow AudioRecord's
        // constructor parameter order. Any nonzero flag value reads back as true.
        AudioRecord entity = new AudioRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // listType
            cursor.getShort(offset + 2) != 0, // flag
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // timetableId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // timetableName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // timetableDesc
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // courseId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // courseLogoUrl
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // shareUrl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // fileUrl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // fileExt
            cursor.getLong(offset + 11), // fileSize
            cursor.getLong(offset + 12), // duration
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // contentTimetableDurationStr
            cursor.getInt(offset + 14), // playProgress
            cursor.getInt(offset + 15), // sortIndex
            cursor.getLong(offset + 16), // publishTime
            cursor.getInt(offset + 17), // totalPlayTimes
            cursor.getInt(offset + 18), // status
            cursor.getLong(offset + 19) // createTime
        );
        // A fresh object holding the row's values.
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AudioRecord entity, int offset) {
        // Fills an existing entity in place with the same offsets as the constructor form,
        // overwriting every field, including setting id to null when the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setListType(cursor.getInt(offset + 1));
        // Any nonzero stored value becomes true, which matches the 1 or 0 written by bindValues.
        entity.setFlag(cursor.getShort(offset + 2) != 0);
        entity.setTimetableId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTimetableName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTimetableDesc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCourseId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCourseLogoUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setShareUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFileUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFileExt(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setFileSize(cursor.getLong(offset + 11));
        entity.setDuration(cursor.getLong(offset + 12));
        entity.setContentTimetableDurationStr(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPlayProgress(cursor.getInt(offset + 14));
        entity.setSortIndex(cursor.getInt(offset + 15));
        entity.setPublishTime(cursor.getLong(offset + 16));
        entity.setTotalPlayTimes(cursor.getInt(offset + 17));
        entity.setStatus(cursor.getInt(offset + 18));
        entity.setCreateTime(cursor.getLong(offset + 19));
     }

    @Override
    protected final Long updateKeyAfterInsert(AudioRecord entity, long rowId) {
        // The rowid SQLite returned becomes the entity's id, so later updates or deletes on this
        // object find its row. For an INTEGER PRIMARY KEY column, the rowid and _id are the same
        // value.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AudioRecord entity) {
        // A null entity gives a null key here instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AudioRecord entity) {
        // True once an id is set, either after insert or when the record was read from the table;
        // a new record with a null id has no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows rows of this table to be updated in place by key.
        return true;
    }

}
