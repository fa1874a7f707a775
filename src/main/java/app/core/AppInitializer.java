package app.core;

import android.content.Context;

import com.zallanor.edu.play.db.dao.DaoMaster;
import com.zallanor.edu.play.db.dao.DaoSession;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Opens the app's local database once per process and hands out its greenDAO session and raw
 * database to the app.db.local helpers. It is created on the first getInstance call, so nothing
 * has to run at application start; the tables are created when the database file is new.
 */
public class AppInitializer {

    /** File name of the local database in the app's databases folder. */
    public static final String DB_NAME = "lessons.db";

    private static AppInitializer instance;

    private final Context context;
    private final Database database;
    private final DaoSession daoSession;

    private AppInitializer(Context context) {
        this.context = context;
        // greenDAO's DevOpenHelper drops and recreates every table when the schema version
        // changes, so stored rows do not survive such an upgrade.
        DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME);
        // Opened in the constructor, so the first getInstance call does disk work on the calling
        // thread.
        database = helper.getWritableDb();
        // No identity scope: the app.db.local helpers also change rows with plain SQL, so entities
        // must always be read fresh from the table instead of from a session cache.
        daoSession = new DaoMaster(database).newSession(IdentityScopeType.None);
    }

    /**
     * The single instance; the first call opens (and if needed creates) the database. Only the
     * application context is kept (a new application instance gets its own).
     */
    public static synchronized AppInitializer getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Compared by identity: only a different application context makes a second instance and
        // opens the database again.
        if (instance == null || instance.context != appContext) {
            instance = new AppInitializer(appContext);
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /** The raw database, for the helpers' parameterised SQL. */
    public Database getDatabase() {
        return database;
    }
}
