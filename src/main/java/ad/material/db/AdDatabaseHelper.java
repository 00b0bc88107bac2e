/*
 * Stores ad records in one SQLite table, ad_material_info, and keeps a single cached connection
 * for the DAO to use. The static singleton takes its context from SdkManager's config, so that
 * config must be set before this class is first used. The two getters reuse the cached connection
 * while it is open. closeDatabase clears it so that the next getter call reopens it. All three
 * lock the global Unit.INSTANCE object.
 */
package ad.material.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.download.sdk.SdkManager;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;


public final class AdDatabaseHelper extends SQLiteOpenHelper {

    public AdDatabaseHelper(Context context) {
        super(context, "ad_material_sec.db", null, 1);
    }

    private SQLiteDatabase database;

    private static final AdDatabaseHelper instance = new AdDatabaseHelper(
        SdkManager.instance.getConfig().getApplication());

    public static final AdDatabaseHelper getSharedInstance() {
        return instance;
    }

    private final void createTable(SQLiteDatabase db, String tableName) {
        // Dropping the table first means it is always built fresh with this column set. adBundle
        // is unique, and the DAO's replace-on-conflict insert relies on that.
        db.execSQL("DROP TABLE IF EXISTS " + tableName + ";");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " " + "(_id INTEGER PRIMARY KEY AUTOINCREMENT ,adBundle TEXT unique,adName TEXT,adDownloadUrl TEXT,adIcon TEXT,adCompany TEXT,adDesc TEXT,adVersion TEXT,adType TEXT,adSourceType TEXT,adFormType TEXT,savePath TEXT,createTime TEXT,adId TEXT);");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Intrinsics.checkNotNullParameter(db, "db");
        this.createTable(db, "ad_material_info");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Intrinsics.checkNotNullParameter(db, "db");
    }

    public final SQLiteDatabase getReadableDb() {
        synchronized (Unit.INSTANCE) {
            // An open connection is reused even if getWritableDb opened it, so this getter can
            // return a writable connection. A null or closed connection is reopened through the
            // static instance, not this object.
            if (!(this.database != null && this.database.isOpen())) {
                this.database = instance.getReadableDatabase();
            }

            return this.database;
        }
    }

    public final SQLiteDatabase getWritableDb() {
        synchronized (Unit.INSTANCE) {
            if (!(this.database != null && this.database.isOpen())) {
                this.database = instance.getWritableDatabase();
            }

            return this.database;
        }
    }

    public final void closeDatabase() {
        synchronized (Unit.INSTANCE) {
            if (this.database != null && this.database.isOpen()) {
                if (this.database != null) {
                    this.database.close();
                }

                // Setting the field to null makes the next getter open a new connection instead of
                // returning a closed one.
                this.database = null;
            }

        }
    }
    public static final Companion Companion = new AdDatabaseHelper.Companion();

    public static final class Companion {

        public final AdDatabaseHelper getInstance() {
            return AdDatabaseHelper.getSharedInstance();
        }

        private Companion() {

        }
    }
}
