/*
 * Starts a permission round from an activity or through the helper fragment, and passes system
 * results on to the manager. Below API 23, where there are no runtime permissions, it skips the
 * system and reports every permission as granted.
 */
package permission;

import android.app.Activity;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

import permission.callback.PermissionListener;
import permission.model.Permission;

public class PermissionUtils {

    public static void requestWithActivity(@NonNull Activity activity, String[] permissions, PermissionListener listener) {
        // Any other activity type gets no callback at all.
        if (activity instanceof FragmentActivity) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PermissionManager.getInstance().setup(listener, permissions);
                // The system sends this result to the activity's onRequestPermissionsResult, so
                // the host must pass it to dispatchResult for the listener to hear back.
                PermissionManager.getInstance().request((FragmentActivity) activity);
            } else {
                // A null or empty array gives no callback here, while on API 23 and up it makes
                // the requester throw.
                if (null != permissions && permissions.length != 0) {
                    List<Permission> list = new ArrayList<>();
                    for (String perm : permissions) {
                        list.add(new Permission(perm, true, false));
                    }
                    // Every permission is reported granted through onGranted, then end().
                    listener.onGranted(list);
                    listener.end();
                }
            }
        }
    }

    public static void requestWithFragment(@NonNull FragmentActivity activity, String[] permissions, PermissionListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionManager.getInstance().setup(listener, permissions);
            PermissionFragment.attach(activity);
        } else {
            if (null != permissions && permissions.length != 0) {
                List<Permission> list = new ArrayList<>();
                for (String perm : permissions) {
                    list.add(new Permission(perm, true, false));
                }
                listener.onGranted(list);
                listener.end();
            }
        }
    }


    public static void dispatchResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionManager.getInstance().dispatchResult(activity, requestCode, permissions, grantResults);
    }

}
