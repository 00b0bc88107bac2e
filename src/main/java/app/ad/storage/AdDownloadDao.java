/*
 * Inserts, updates, reads and deletes download status records, keyed by taskId, in the table
 * AdDatabaseHelper creates, and checks whether a package can be launched. Each database method
 * locks Unit.INSTANCE, opens the shared connection, runs one operation and closes the connection
 * in finally. As a result no connection stays open between calls, and calls from different threads
 * run one at a time. The helper locks the same object, which is fine because Java monitors are
 * reentrant. Exceptions are caught: writes return false, queryByTaskId returns null, and qureyAll
 * returns the rows it read before the failure.
 */
package app.ad.storage;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.WorkerThread;

import ad.core.AdSdk;
import download.state.DownloadState;
import app.ad.tasknet.AdRecordManager;
import ad.model.AdStatusInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * 描述: 下载的 状态详情 表
 */
public final class AdDownloadDao {
    public static final AdDownloadDao INSTANCE = new AdDownloadDao();

    private AdDownloadDao() {
    }

    /**
     * Reading this field at class load also builds AdDatabaseHelper's static instance, so AdSdk
     * must hold its app context before this class is first used.
     */
    private static AdDatabaseHelper helper = AdDatabaseHelper.Companion.getInstance();

    @WorkerThread
    public final boolean isAppInstalled(String packageName) {
        if (packageName == null) {
            return false;
        }
        PackageManager mPackageManager = AdSdk.INSTANCE.getApp$adp_release().getPackageManager();
        Intent checkIntentForPackage = mPackageManager.getLaunchIntentForPackage(packageName);
        return checkIntentForPackage != null;
    }

    @WorkerThread
    public final boolean deletByTaskId(String taskId) {
        boolean isSuccess;
        synchronized (Unit.INSTANCE) {
            try {
                SQLiteDatabase mDB = helper.openWriteLink();
                if (mDB != null) {
                    mDB.delete(AdDatabaseHelper.TABLE_NAME_ACTION, "taskId=?", new String[]{taskId});
                }
                // true means only that no exception was thrown. A null connection or zero matched
                // rows also give true, because delete's row count is ignored.
                isSuccess = true;
            } catch (Exception e) {
                isSuccess = false;
            } finally {
                // Closing after every call means the next DAO call reopens the database file.
                helper.closeLink();
            }
        }
        return isSuccess;
    }

    @WorkerThread
    public final boolean deleteAll() {
        boolean isSuccess;
        synchronized (Unit.INSTANCE) {
            SQLiteDatabase mDB = null;
            try {
                mDB = helper.openWriteLink();
                if (mDB != null) {
                    // A null where-clause deletes every row. The table itself and its
                    // AUTOINCREMENT counter remain.
                    mDB.delete(AdDatabaseHelper.TABLE_NAME_ACTION, null, null);
                }
                isSuccess = true;
            } catch (Exception e) {
                e.printStackTrace();
                isSuccess = false;
            } finally {
                helper.closeLink();
            }
        }
        return isSuccess;
    }


    @WorkerThread
    public final boolean insert(AdStatusInfo info) {
        boolean isSuccess = false;
        synchronized (Unit.INSTANCE) {
            SQLiteDatabase mDB;
            try {
                mDB = helper.openWriteLink();
                ContentValues values = new ContentValues();
                values.put("taskId", info.getTaskId());
                // info.getState() must not be null. Otherwise the NullPointerException is caught
                // here and insert returns false without writing anything.
                values.put("state", info.getState().getState());
                values.put("packageName", info.getPackageName());
                values.put("appName", info.getAppName());
                values.put("iconUrl", info.getIconUrl());
                values.put("downloadUrl", info.getDownloadUrl());
                values.put("sdkPath", info.getSdkPath());
                values.put("manualPath", info.getManualPath());
                values.put("nextRewardTime", info.getNextRewardTime());
                values.put("expirationTime", info.getExpirationTime());
                values.put("localOpenTime", info.getLocalOpenTime());
                if (mDB != null)
                    mDB.insertWithOnConflict(AdDatabaseHelper.TABLE_NAME_ACTION, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                isSuccess = true;
            } catch (Exception e) {
            } finally {
                helper.closeLink();
            }
        }
        return isSuccess;
    }

    @WorkerThread
    public final boolean updateInfo(AdStatusInfo info) {
        boolean isSuccess = false;
        synchronized (Unit.INSTANCE) {
            SQLiteDatabase mDB;
            try {
                mDB = helper.openWriteLink();
                ContentValues values = new ContentValues();
                values.put("taskId", info.getTaskId());
                values.put("state", info.getState().getState());
                values.put("packageName", info.getPackageName());
                values.put("appName", info.getAppName());
                values.put("iconUrl", info.getIconUrl());
                values.put("downloadUrl", info.getDownloadUrl());
                values.put("sdkPath", info.getSdkPath());
                values.put("manualPath", info.getManualPath());
                values.put("nextRewardTime", info.getNextRewardTime());
                values.put("expirationTime", info.getExpirationTime());
                values.put("localOpenTime", info.getLocalOpenTime());
                // The row is matched on the info's own taskId, so writing taskId back leaves the
                // key unchanged. If no row matches, nothing is written and true is still returned.
                if (mDB != null) mDB.update(AdDatabaseHelper.TABLE_NAME_ACTION, values, "taskId=?", new String[]{info.getTaskId()});
                isSuccess = true;
            } catch (Exception e) {
            } finally {
                helper.closeLink();
            }
        }
        return isSuccess;
    }

    @WorkerThread
    public final boolean updateStateByTaskId(String taskId, String state) {
        boolean isSuccess;
        synchronized (Unit.INSTANCE) {
            SQLiteDatabase mDB;
            try {
                mDB = helper.openWriteLink();
                ContentValues values = new ContentValues();
                // Only the state column changes. The string is stored exactly as given, with no
                // check against DownloadState.
                values.put("state", state);
                if (mDB != null) mDB.update(AdDatabaseHelper.TABLE_NAME_ACTION, values, "taskId=?", new String[]{taskId});
                isSuccess = true;
            } catch (Exception e) {
                isSuccess = false;
            } finally {
                helper.closeLink();
            }
        }
        return isSuccess;
    }

    @WorkerThread
    public final AdStatusInfo queryByTaskId(String taskId) {
        AdStatusInfo info = null;
        synchronized (Unit.INSTANCE) {
            SQLiteDatabase mDB = null;
            Cursor cursor = null;
            try {
                mDB = helper.openReadLink();
                if (mDB != null) {
                    // Only the first matching row is read; since taskId is UNIQUE there can be at
                    // most one.
                    cursor = mDB.query(AdDatabaseHelper.TABLE_NAME_ACTION, null, "taskId=?", new String[]{taskId}, null, null, null, null);
                    if (cursor.getCount() > 0 && cursor.moveToNext()) {
                        ContentValues rowValues = new ContentValues();
                        DatabaseUtils.cursorRowToContentValues(cursor, rowValues);
                        String taskIdd = rowValues.getAsString("taskId");
                        // The state text is turned back into a DownloadState by
                        // AdRecordManager.changeState. Because this happens inside the try, a
                        // failure here also leads to a null result.
                        DownloadState state = AdRecordManager.INSTANCE.changeState(rowValues.getAsString("state"));
                        String packageName = rowValues.getAsString("packageName");
                        String appName = rowValues.getAsString("appName");
                        String iconUrl = rowValues.getAsString("iconUrl");
                        String downloadUrl = rowValues.getAsString("downloadUrl");
                        String sdkPath = rowValues.getAsString("sdkPath");
                        String manualPath = rowValues.getAsString("manualPath");
                        String nextRewardTime = rowValues.getAsString("nextRewardTime");
                        String expirationTime = rowValues.getAsString("expirationTime");
                        String localOpenTime = rowValues.getAsString("localOpenTime");
                        info = new AdStatusInfo(taskIdd, state, packageName, appName, iconUrl, downloadUrl, sdkPath, manualPath, nextRewardTime, expirationTime, localOpenTime);
                    }
                }
            } catch (Exception e) {
                // A failure gives null, the same result as when no row matches taskId.
                info = null;
            } finally {
                // The cursor is closed before the connection, and each close runs even if reading
                // failed.
                if (cursor != null) cursor.close();
                helper.closeLink();
            }
        }
        return info;
    }

    @WorkerThread
    public final List<AdStatusInfo> qureyAll() {
        List<AdStatusInfo> infos;
        synchronized (Unit.INSTANCE) {
            // A new list is created on every call, so changes a caller makes to it do not affect
            // later results.
            infos = new ArrayList<>();
            SQLiteDatabase mDB = null;
            Cursor cursor = null;
            try {
                mDB = helper.openReadLink();
                if (mDB != null) {
                    cursor = mDB.query(AdDatabaseHelper.TABLE_NAME_ACTION, null, null, null, null, null, null, null);
                    // The getCount check ends at once on an empty table. Otherwise moveToNext
                    // visits each row in whatever order SQLite returns them, since no ordering is
                    // given.
                    while (cursor.getCount() > 0 && cursor.moveToNext()) {
                        ContentValues rowValues = new ContentValues();
                        DatabaseUtils.cursorRowToContentValues(cursor, rowValues);

                        String taskId = rowValues.getAsString("taskId");
                        DownloadState state = AdRecordManager.INSTANCE.changeState(rowValues.getAsString("state"));
                        String packageName = rowValues.getAsString("packageName");
                        String appName = rowValues.getAsString("appName");
                        String iconUrl = rowValues.getAsString("iconUrl");
                        String downloadUrl = rowValues.getAsString("downloadUrl");
                        String sdkPath = rowValues.getAsString("sdkPath");
                        String manualPath = rowValues.getAsString("manualPath");
                        String nextRewardTime = rowValues.getAsString("nextRewardTime");
                        String expirationTime = rowValues.getAsString("expirationTime");
                        String localOpenTime = rowValues.getAsString("localOpenTime");

                        AdStatusInfo info = new AdStatusInfo(taskId, state, packageName, appName, iconUrl, downloadUrl, sdkPath, manualPath, nextRewardTime, expirationTime, localOpenTime);
                        infos.add(info);
                    }
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) cursor.close();
                helper.closeLink();
            }
        }
        // If reading fails partway through, the rows already added are still returned, and an
        // empty list means either no rows or an early failure.
        return infos;
    }

}
