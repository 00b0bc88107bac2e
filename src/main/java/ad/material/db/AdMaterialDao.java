/*
 * Writes, reads and expires ad records in ad_material_info through AdDatabaseHelper's shared
 * connection. Writes turn an AdInfoModel into ContentValues keyed by column name, and queries
 * rebuild AdInfoModel objects column by column from each row. Failures in the database work are
 * caught and reported as false, null, or an empty or partial list rather than thrown. cleanupAsync
 * starts a thread that reads every row and deletes each one whose createTime plus the given
 * lifetime has passed.
 */
package ad.material.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.WorkerThread;

import ads.model.AdInfoModel;


import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

/**
 * Every method below locks the same Unit.INSTANCE object that AdDatabaseHelper locks, and the helper keeps a
 * single shared connection. Each call opens that connection, uses it and closes it in finally, all
 * while holding the lock, so one caller cannot close it under another.
 */
public final class AdMaterialDao {

    /**
     * This is the only instance, since the constructor is private. deleteExpired also works
     * through it.
     */
    public static final AdMaterialDao INSTANCE = new AdMaterialDao();

    /**
     * This is captured once when the class is initialized, so AdDatabaseHelper's singleton, and
     * with it SdkManager's config, must be ready by then.
     */
    private static AdDatabaseHelper helper = AdDatabaseHelper.getSharedInstance();

    private AdMaterialDao() {
    }

    /**
     * Writes all thirteen model fields and leaves _id to AUTOINCREMENT. With CONFLICT_REPLACE, an
     * existing row with the same adBundle is removed and the new one inserted, so inserting one
     * bundle twice leaves a single row holding the latest values. The result is true unless an
     * exception is thrown; the row id that insertWithOnConflict returns is not checked.
     */
    @WorkerThread
    public final boolean insert(AdInfoModel info) {
        Intrinsics.checkNotNullParameter(info, "info");
        // Java monitors are reentrant, so calling the helper's getWritableDb and closeDatabase
        // from inside this block, which lock Unit.INSTANCE again, does not deadlock.
        synchronized (Unit.INSTANCE) {
            boolean success = true;
            try {
                SQLiteDatabase db = helper.getWritableDb();
                ContentValues cv = new ContentValues();
                cv.put("adBundle", info.getAdBundle());
                cv.put("adName", info.getAdName());
                cv.put("adDownloadUrl", info.getAdDownloadUrl());
                cv.put("adIcon", info.getAdIcon());
                cv.put("adCompany", info.getAdCompany());
                cv.put("adDesc", info.getAdDesc());
                cv.put("adVersion", info.getAdVersion());
                cv.put("adType", info.getAdType());
                cv.put("adSourceType", info.getAdSourceType());
                cv.put("adFormType", info.getAdFormType());
                cv.put("savePath", info.getSavePath());
                cv.put("createTime", info.getCreateTime());
                cv.put("adId", info.getAdId());
                // With a null connection nothing is written, yet the method still returns true.
                if (db != null) {
                    db.insertWithOnConflict("ad_material_info", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                }
            } catch (Exception e) {
                success = false;
            } finally {
                // This runs after success and after failure alike. Closing clears the helper's
                // cached field, so the next DAO call opens a new connection.
                helper.closeDatabase();
            }

            return success;
        }
    }

    /**
     * Rewrites every column of the row whose adBundle equals the model's adBundle, setting
     * adBundle to its own value. If no row matches, nothing changes and the result is still true,
     * because the count that update returns is ignored.
     */
    @WorkerThread
    public final boolean update(AdInfoModel info) {
        Intrinsics.checkNotNullParameter(info, "info");
        synchronized (Unit.INSTANCE) {
            boolean success = true;
            try {
                SQLiteDatabase db = helper.getWritableDb();
                ContentValues cv = new ContentValues();
                cv.put("adBundle", info.getAdBundle());
                cv.put("adName", info.getAdName());
                cv.put("adDownloadUrl", info.getAdDownloadUrl());
                cv.put("adIcon", info.getAdIcon());
                cv.put("adCompany", info.getAdCompany());
                cv.put("adDesc", info.getAdDesc());
                cv.put("adVersion", info.getAdVersion());
                cv.put("adType", info.getAdType());
                cv.put("adSourceType", info.getAdSourceType());
                cv.put("adFormType", info.getAdFormType());
                cv.put("savePath", info.getSavePath());
                cv.put("createTime", info.getCreateTime());
                cv.put("adId", info.getAdId());
                if (db != null) {
                    db.update("ad_material_info", cv, "adBundle=?", new String[]{info.getAdBundle()});
                }
            } catch (Exception e) {
                success = false;
            } finally {
                helper.closeDatabase();
            }

            return success;
        }
    }

    /**
     * Removes at most one row, since adBundle is unique. A bundle with no row deletes nothing and
     * still returns true.
     */
    @WorkerThread
    public final boolean deleteByBundle(String adBundle) {
        Intrinsics.checkNotNullParameter(adBundle, "adBundle");
        synchronized (Unit.INSTANCE) {
            boolean success = true;
            try {
                SQLiteDatabase db = helper.getWritableDb();
                if (db != null) {
                    db.delete("ad_material_info", "adBundle=?", new String[]{adBundle});
                }
            } catch (Exception e) {
                success = false;
            } finally {
                helper.closeDatabase();
            }

            return success;
        }
    }

    /**
     * Removes every row whose adSourceType equals the argument. The number of rows removed is not
     * reported.
     */
    @WorkerThread
    public final boolean deleteBySourceType(String adSourceType) {
        Intrinsics.checkNotNullParameter(adSourceType, "adSourceType");
        synchronized (Unit.INSTANCE) {
            boolean success = true;
            try {
                SQLiteDatabase db = helper.getWritableDb();
                if (db != null) {
                    db.delete("ad_material_info", "adSourceType=?", new String[]{adSourceType});
                }
            } catch (Exception e) {
                success = false;
            } finally {
                helper.closeDatabase();
            }

            return success;
        }
    }

    // Deletes the expired records on a new thread. seconds is how long a record stays.
    public final void cleanupAsync(long seconds) {
        // Each call starts a new thread and returns at once. The caller gets no result and no
        // signal when the thread ends.
        new Thread(() -> deleteExpired(seconds)).start();
    }

    /**
     * Reads every row with queryAll, then deletes the expired ones one at a time. Each delete
     * takes the lock and opens and closes the connection on its own, so the lock is not held
     * across the whole pass. createTime is treated as epoch milliseconds, because it is compared
     * with System.currentTimeMillis.
     */
    private static void deleteExpired(long seconds) {
        List<AdInfoModel> adInfoModels = INSTANCE.queryAll();
        long createTime;
        long now = System.currentTimeMillis();
        for (AdInfoModel adInfoModel : adInfoModels) {
            // If createTime is not a decimal long, parseLong throws NumberFormatException. Nothing
            // catches it here, so the loop stops and the remaining rows stay.
            createTime = Long.parseLong(adInfoModel.getCreateTime());
            // Example: seconds = 3600 and createTime = 1,000,000 give a deadline of 1,000,000 +
            // 3,600,000 = 4,600,000 ms. The row is deleted once now reaches that value, including
            // exactly at it.
            if (now >= createTime + seconds * 1000) {
                INSTANCE.deleteByBundle(adInfoModel.getAdBundle());
            }
        }
    }

    /**
     * 该同步方法不能在主线程中执行
     */
    @WorkerThread
    public final List<AdInfoModel> queryAll() {
        // The list is created outside the lock and the try, so it can be returned as is when the
        // connection is null or a row fails partway through.
        List<AdInfoModel> list = new ArrayList<>();
        synchronized (Unit.INSTANCE) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = helper.getReadableDb();
                if (db == null) {
                    return list;
                }

                // Passing no selection and no ordering returns all columns and all rows, in
                // whatever order SQLite yields them.
                cursor = db.query("ad_material_info", null, null, null, null, null, null, null);
                // The getCount check ends the loop at once for an empty result. Otherwise
                // moveToNext steps from before the first row until it passes the last.
                while(cursor.getCount() > 0 && cursor.moveToNext()) {
                    ContentValues cv = new ContentValues();
                    // Each column is copied into ContentValues under its name, so the reads below
                    // go by column name rather than index.
                    DatabaseUtils.cursorRowToContentValues(cursor, cv);
                    String adBundle = cv.getAsString("adBundle");
                    // adBundle, adDownloadUrl, adType, adSourceType, createTime and adId must be
                    // non-null. A NULL in any of them throws, the empty catch swallows it, and the
                    // list keeps only the rows read before that one. The remaining columns may be
                    // null.
                    Intrinsics.checkNotNullExpressionValue(adBundle, "rowValues.getAsString(\"adBundle\")");
                    String adName = cv.getAsString("adName");
                    String adDownloadUrl = cv.getAsString("adDownloadUrl");
                    Intrinsics.checkNotNullExpressionValue(adDownloadUrl, "rowValues.getAsString(\"adDownloadUrl\")");
                    String adIcon = cv.getAsString("adIcon");
                    String adCompany = cv.getAsString("adCompany");
                    String adDesc = cv.getAsString("adDesc");
                    String adVersion = cv.getAsString("adVersion");
                    String adType = cv.getAsString("adType");
                    Intrinsics.checkNotNullExpressionValue(adType, "rowValues.getAsString(\"adType\")");
                    String adSourceType = cv.getAsString("adSourceType");
                    Intrinsics.checkNotNullExpressionValue(adSourceType, "rowValues.getAsString(\"adSourceType\")");
                    String adFormType = cv.getAsString("adFormType");
                    String savePath = cv.getAsString("savePath");
                    String createTime = cv.getAsString("createTime");
                    Intrinsics.checkNotNullExpressionValue(createTime, "rowValues.getAsString(\"createTime\")");
                    String adId = cv.getAsString("adId");
                    Intrinsics.checkNotNullExpressionValue(adId, "rowValues.getAsString(\"adId\")");
                    AdInfoModel info = new AdInfoModel(adBundle, adName, adDownloadUrl, adIcon, adCompany, adDesc, adVersion, adType, adSourceType, adFormType, savePath, createTime, adId);
                    list.add(info);
                }
            } catch (Exception e) {
            } finally {
                // The cursor is still null if the query was never reached, hence the check. Both
                // closes run whether or not the loop failed.
                if (cursor != null) cursor.close();
                helper.closeDatabase();
            }

            return list;
        }
    }

    /**
     * 该同步方法不能在主线程中执行
     */
    @WorkerThread
    public final List<AdInfoModel> queryByFormType(String formType) {
        // Uses the same row mapping and failure handling as queryAll, limited to rows with a given
        // adFormType. formType is bound as a parameter, so it is compared as a value and never
        // spliced into the SQL text.
        Intrinsics.checkNotNullParameter(formType, "formType");
        List<AdInfoModel> list = new ArrayList<>();
        synchronized (Unit.INSTANCE) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = helper.getReadableDb();
                if (db == null) {
                    return list;
                }

                // The = test on a TEXT column uses SQLite's default binary collation, so the match
                // is exact and case-sensitive.
                cursor = db.query("ad_material_info", null, "adFormType=?", new String[]{formType}, null, null, null, null);
                while(cursor.getCount() > 0 && cursor.moveToNext()) {
                    ContentValues cv = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, cv);
                    String adBundle = cv.getAsString("adBundle");
                    Intrinsics.checkNotNullExpressionValue(adBundle, "rowValues.getAsString(\"adBundle\")");
                    String adName = cv.getAsString("adName");
                    String adDownloadUrl = cv.getAsString("adDownloadUrl");
                    Intrinsics.checkNotNullExpressionValue(adDownloadUrl, "rowValues.getAsString(\"adDownloadUrl\")");
                    String adIcon = cv.getAsString("adIcon");
                    String adCompany = cv.getAsString("adCompany");
                    String adDesc = cv.getAsString("adDesc");
                    String adVersion = cv.getAsString("adVersion");
                    String adType = cv.getAsString("adType");
                    Intrinsics.checkNotNullExpressionValue(adType, "rowValues.getAsString(\"adType\")");
                    String adSourceType = cv.getAsString("adSourceType");
                    Intrinsics.checkNotNullExpressionValue(adSourceType, "rowValues.getAsString(\"adSourceType\")");
                    String adFormType = cv.getAsString("adFormType");
                    String savePath = cv.getAsString("savePath");
                    String createTime = cv.getAsString("createTime");
                    Intrinsics.checkNotNullExpressionValue(createTime, "rowValues.getAsString(\"createTime\")");
                    String adId = cv.getAsString("adId");
                    Intrinsics.checkNotNullExpressionValue(adId, "rowValues.getAsString(\"adId\")");
                    AdInfoModel info = new AdInfoModel(adBundle, adName, adDownloadUrl, adIcon, adCompany, adDesc, adVersion, adType, adSourceType, adFormType, savePath, createTime, adId);
                    list.add(info);
                }
            } catch (Exception e) {
            } finally {
                // Closing here also covers the empty-result case, where the loop body never ran.
                if (cursor != null) cursor.close();
                helper.closeDatabase();
            }

            return list;
        }
    }

    /**
     * 该同步方法不能在主线程中执行
     */
    @WorkerThread
    public final List<AdInfoModel> queryBySourceType(String souceType) {
        // Works like queryByFormType, but filters on adSourceType, the same column that
        // deleteBySourceType matches.
        Intrinsics.checkNotNullParameter(souceType, "souceType");
        List<AdInfoModel> list = new ArrayList<>();
        synchronized (Unit.INSTANCE) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = helper.getReadableDb();
                if (db == null) {
                    return list;
                }

                // An unmatched source type yields an empty cursor, and the method returns an empty
                // list rather than null.
                cursor = db.query("ad_material_info", null, "adSourceType=?", new String[]{souceType}, null, null, null, null);
                while(cursor.getCount() > 0 && cursor.moveToNext()) {
                    ContentValues cv = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, cv);
                    String adBundle = cv.getAsString("adBundle");
                    Intrinsics.checkNotNullExpressionValue(adBundle, "rowValues.getAsString(\"adBundle\")");
                    String adName = cv.getAsString("adName");
                    String adDownloadUrl = cv.getAsString("adDownloadUrl");
                    Intrinsics.checkNotNullExpressionValue(adDownloadUrl, "rowValues.getAsString(\"adDownloadUrl\")");
                    String adIcon = cv.getAsString("adIcon");
                    String adCompany = cv.getAsString("adCompany");
                    String adDesc = cv.getAsString("adDesc");
                    String adVersion = cv.getAsString("adVersion");
                    String adType = cv.getAsString("adType");
                    Intrinsics.checkNotNullExpressionValue(adType, "rowValues.getAsString(\"adType\")");
                    String adSourceType = cv.getAsString("adSourceType");
                    Intrinsics.checkNotNullExpressionValue(adSourceType, "rowValues.getAsString(\"adSourceType\")");
                    String adFormType = cv.getAsString("adFormType");
                    String savePath = cv.getAsString("savePath");
                    String createTime = cv.getAsString("createTime");
                    Intrinsics.checkNotNullExpressionValue(createTime, "rowValues.getAsString(\"createTime\")");
                    String adId = cv.getAsString("adId");
                    Intrinsics.checkNotNullExpressionValue(adId, "rowValues.getAsString(\"adId\")");
                    AdInfoModel info = new AdInfoModel(adBundle, adName, adDownloadUrl, adIcon, adCompany, adDesc, adVersion, adType, adSourceType, adFormType, savePath, createTime, adId);
                    list.add(info);
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) cursor.close();
                helper.closeDatabase();
            }

            return list;
        }
    }

    /**
     * 该同步方法不能在主线程中执行
     */
    @WorkerThread
    public final AdInfoModel queryByBundle(String adBundle) {
        // Returns the row for adBundle, or null in three cases: no connection, no matching row, or
        // an exception while reading, such as a NULL in a required column. Because adBundle is
        // unique, a single if in place of a loop reads everything there is.
        Intrinsics.checkNotNullParameter(adBundle, "adBundle");
        synchronized (Unit.INSTANCE) {
            Cursor cursor = null;
            try {
                SQLiteDatabase db = helper.getReadableDb();
                if (db == null) {
                    return null;
                }

                cursor = db.query("ad_material_info", null, "adBundle=?", new String[]{adBundle}, null, null, null, null);
                if (cursor.getCount() > 0 && cursor.moveToNext()) {
                    ContentValues cv = new ContentValues();
                    DatabaseUtils.cursorRowToContentValues(cursor, cv);
                    String adBundleSql = cv.getAsString("adBundle");
                    // The same non-null rule as in queryAll applies here. If the check fails, the
                    // method returns null instead of a partial model.
                    Intrinsics.checkNotNullExpressionValue(adBundleSql, "rowValues.getAsString(\"adBundle\")");
                    String adName = cv.getAsString("adName");
                    String adDownloadUrl = cv.getAsString("adDownloadUrl");
                    Intrinsics.checkNotNullExpressionValue(adDownloadUrl, "rowValues.getAsString(\"adDownloadUrl\")");
                    String adIcon = cv.getAsString("adIcon");
                    String adCompany = cv.getAsString("adCompany");
                    String adDesc = cv.getAsString("adDesc");
                    String adVersion = cv.getAsString("adVersion");
                    String adType = cv.getAsString("adType");
                    Intrinsics.checkNotNullExpressionValue(adType, "rowValues.getAsString(\"adType\")");
                    String adSourceType = cv.getAsString("adSourceType");
                    Intrinsics.checkNotNullExpressionValue(adSourceType, "rowValues.getAsString(\"adSourceType\")");
                    String adFormType = cv.getAsString("adFormType");
                    String savePath = cv.getAsString("savePath");
                    String createTime = cv.getAsString("createTime");
                    Intrinsics.checkNotNullExpressionValue(createTime, "rowValues.getAsString(\"createTime\")");
                    String adId = cv.getAsString("adId");
                    Intrinsics.checkNotNullExpressionValue(adId, "rowValues.getAsString(\"adId\")");
                    AdInfoModel info = new AdInfoModel(adBundleSql, adName, adDownloadUrl, adIcon, adCompany, adDesc, adVersion, adType, adSourceType, adFormType, savePath, createTime, adId);
                    // Returning from inside the try still runs finally, so the cursor and
                    // connection are closed before the caller gets the model.
                    return info;
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) cursor.close();
                helper.closeDatabase();
            }

            // Reached when no row matched or when reading the row threw.
            return null;
        }
    }
}
