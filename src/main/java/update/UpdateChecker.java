/*
 * Asks the update server whether a newer release exists for this app, sending its package name,
 * version code and version name. The answer comes back later through the callback. A body with
 * code 0 and data picks between an update and no update, and every other outcome becomes onError.
 */
package update;

import android.content.Context;

import androidx.annotation.NonNull;

import com.pelrizo.support.utils.utils.AppVersionUtils;

import network.ServiceLocator;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateChecker {

    public static void update(Context context, final UpdateCallback callback) {
        // A null context returns without calling the callback.
        if (context == null) return;
        String packageName = context.getPackageName();
        int versionCode = AppVersionUtils.getVersionCode(context);
        String versionName = AppVersionUtils.getVersionName(context);
        ServiceLocator.create(UpdateService.class)
                .checkUpdate(packageName, versionCode, versionName)
                .enqueue(new Callback<UpdateResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<UpdateResponse> call, @NonNull Response<UpdateResponse> response) {
                        UpdateResponse updateResponse = response.body();
                        // Retrofit gives a null body for unsuccessful HTTP responses, so those
                        // fall through to onError with no message.
                        if (updateResponse != null && updateResponse.code == 0) {
                            UpdateInfo updateInfo = updateResponse.data;
                            if (null != updateInfo) {
                                if (updateInfo.newRelease) {
                                    if (null != callback)
                                        callback.onUpdateAvailable(updateInfo);
                                } else {
                                    if (null != callback)
                                        callback.onNoUpdate();
                                }
                                return;
                            }
                        }
                        // Reached when the body is missing, its code is not 0, or data is null;
                        // the server's message is passed along when a body exists.
                        if (null != callback)
                            callback.onError(updateResponse != null ? updateResponse.message : null, null);
                    }

                    @Override
                    public void onFailure(@NonNull Call<UpdateResponse> call, @NonNull Throwable t) {
                        // Network or conversion failures carry only the throwable.
                        if (null != callback)
                            callback.onError(null, t);
                    }
                });
    }
}
