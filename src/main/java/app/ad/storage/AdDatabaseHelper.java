/*
 * Creates the SQLite database file with one table of download records and hands out a single
 * cached connection to it. The static instance is built when the class loads, using the app
 * context from AdSdk, so AdSdk must already hold that context by then. openWriteLink and
 * openReadLink reuse the cached connection while it is open and otherwise reopen it through that
 * static instance. closeLink closes the connection and clears it. All three lock Unit.INSTANCE,
 * the same object AdDownloadDao locks.
 */
package app.ad.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ad.core.AdSdk;

import kotlin.Unit;

public final class AdDatabaseHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "ad_opt_sec.db";
    private static final int DB_VERSION = 1;
    public static final String TABLE_NAME_ACTION = "ad_download_info";
    public static final DbHelperCompanion Companion = new DbHelperCompanion();
    private static final AdDatabaseHelper instance = new AdDatabaseHelper(AdSdk.INSTANCE.getApp$adp_release());
    private SQLiteDatabase mDB;

    public AdDatabaseHelper(final Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db, TABLE_NAME_ACTION);
    }

    private final void createTable(SQLiteDatabase database, String tableName) {
        // SQLiteOpenHelper calls onCreate only when the database file is first created. Dropping
        // the table first still guarantees that it starts empty with the schema below.
        database.execSQL("DROP TABLE IF EXISTS " + tableName + ";");
        // taskId is UNIQUE, which lets AdDownloadDao's CONFLICT_REPLACE insert replace the
        // existing row for a task instead of adding a second one. Every other column is TEXT,
        // including the three time columns.
        database.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (_id INTEGER PRIMARY KEY AUTOINCREMENT ,taskId TEXT unique,state TEXT," + "packageName TEXT,appName TEXT,iconUrl TEXT,downloadUrl TEXT,sdkPath TEXT," + "manualPath TEXT,nextRewardTime TEXT,expirationTime TEXT,localOpenTime TEXT" + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public final SQLiteDatabase openWriteLink() {
        SQLiteDatabase database = null;
        synchronized (Unit.INSTANCE) {
            if (mDB == null || !mDB.isOpen()) {
                this.mDB = instance.getWritableDatabase();
            }
            database = mDB;
        }
        return database;
    }

    public final SQLiteDatabase openReadLink() {
        SQLiteDatabase database = null;
        synchronized (Unit.INSTANCE) {
            // A connection that is still open from openWriteLink is reused here, so a reader may
            // be handed a writable connection.
            if (mDB == null || !mDB.isOpen()) {
                this.mDB = instance.getReadableDatabase();
            }
            database = mDB;
        }
        return database;
    }

    public final void closeLink() {
        synchronized (Unit.INSTANCE) {
            // With nothing open, closeLink does nothing. This lets it run in every finally block,
            // even after an open has failed.
            boolean isOpen = mDB != null && mDB.isOpen();
            if (isOpen) {
                if (mDB != null) {
                    mDB.close();
                }
                mDB = null;
            }
        }
    }

    /**
     * Gives other code access to the shared instance. The private constructor means only the
     * Companion field exists.
     */
    public static final class DbHelperCompanion {
        private DbHelperCompanion() {
        }

        public final AdDatabaseHelper getInstance() {
            return instance;
        }
    }

}
