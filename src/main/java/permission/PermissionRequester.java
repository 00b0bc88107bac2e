/*
 * Checks which of the manager's permissions are already held, asks the system for the rest, and
 * sorts the answer into granted, rationale and denied groups reported through the manager. request
 * and handleResult share three lists, so a result should follow its own request before the next
 * request starts. Code 1002 results go to the list listener as groups, and code 1001 results go
 * one by one to the item listener.
 */
package permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

import permission.model.Permission;

public class PermissionRequester {

    /**
     * Filled across one round: request seeds the granted list with permissions already held, and
     * handleResult appends the outcome of each permission it asked for.
     */
    List<Permission> rationalePermissions;
    List<Permission> deniedPermissions;
    List<Permission> grantedPermissions;

    public void request(LifecycleOwner lifecycle) {
        List<String> list = new ArrayList<>();
        if (null == rationalePermissions)
            rationalePermissions = new ArrayList<>();
        else
            rationalePermissions.clear();
        if (null == deniedPermissions)
            deniedPermissions = new ArrayList<>();
        else
            deniedPermissions.clear();
        if (null == grantedPermissions)
            grantedPermissions = new ArrayList<>();
        else
            grantedPermissions.clear();
        String[] permissionItems = PermissionManager.getInstance().getPermissions();
        // A missing or empty list throws here, before any check or callback.
        if (permissionItems == null || permissionItems.length == 0)
            throw new IllegalArgumentException("list is not null or size 0");
        /*验证所需权限的授权情况*/
        if (lifecycle instanceof FragmentActivity) {
            for (String permissionItem : permissionItems) {
                if (ContextCompat.checkSelfPermission((Context) lifecycle, permissionItem) != PackageManager.PERMISSION_GRANTED) {
                    list.add(permissionItem);
                } else {
                    grantedPermissions.add(new Permission(permissionItem, true));
                }
            }
        } else if (lifecycle instanceof Fragment) {
            Fragment fragment = (Fragment) lifecycle;
            // A fragment with no activity cannot check or ask, so the round ends with no callback
            // and the listeners stay set.
            if (fragment.getActivity() == null) return;
            for (String permissionItem : permissionItems) {
                if (ContextCompat.checkSelfPermission(fragment.getActivity(), permissionItem) != PackageManager.PERMISSION_GRANTED) {
                    list.add(permissionItem);
                } else {
                    grantedPermissions.add(new Permission(permissionItem, true));
                }
            }
        }
        // Everything is already held, so no dialog is shown: the full list goes to onGranted, then
        // end runs, then the listeners are dropped.
        if (null != grantedPermissions && grantedPermissions.size() == permissionItems.length) {
            PermissionManager.getInstance().notifyGrantedList(grantedPermissions);
            PermissionManager.getInstance().notifyFinish();
            PermissionManager.getInstance().reset();
            return;
        }
        // Example: of three permissions one is held, so the other two are asked for under code
        // 1002; the held one stays in the granted list, and the final onGranted includes it too.
        String[] array = new String[list.size()];
        String[] request = list.toArray(array);
        if (request.length != 0) {
            if (lifecycle instanceof FragmentActivity)
                ActivityCompat.requestPermissions((FragmentActivity) lifecycle, request, 1002);
            else if (lifecycle instanceof Fragment) {
                ((Fragment) lifecycle).requestPermissions(request, 1002);
            }
        } else {
            // Reached only when the owner is neither a FragmentActivity nor a Fragment, since then
            // nothing is checked; the listeners are dropped without any callback.
            PermissionManager.getInstance().reset();
        }
    }

    public void handleResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (null == rationalePermissions) rationalePermissions = new ArrayList<>();
        if (null == deniedPermissions) deniedPermissions = new ArrayList<>();
        if (null == grantedPermissions) grantedPermissions = new ArrayList<>();
        if (requestCode == 1001) {
            // An empty result, which Android delivers when the request is interrupted, ends the
            // round without callbacks.
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        PermissionManager.getInstance().notifyGranted(new Permission(permissions[i], true));
                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                        PermissionManager.getInstance().notifyRationale(new Permission(permissions[i], false, true));
                    } else {
                        PermissionManager.getInstance().notifyDenied(new Permission(permissions[i], false, false));
                    }
                }
            } else {
                PermissionManager.getInstance().reset();
                return;
            }
        }
        if (requestCode == 1002) {
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    // Each result is matched to its permission by index. A refusal goes to
                    // rationale when the system would still show a rationale, and to denied
                    // otherwise.
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        grantedPermissions.add(new Permission(permissions[i], true));
                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                        rationalePermissions.add(new Permission(permissions[i], false, true));
                    } else {
                        deniedPermissions.add(new Permission(permissions[i], false, false));
                    }
                }
            } else {
                PermissionManager.getInstance().reset();
                return;
            }
            // Groups are reported in a fixed order, granted then rationale then denied, each only
            // when it is not empty, and end always follows.
            if (null != grantedPermissions && grantedPermissions.size() != 0)
                PermissionManager.getInstance().notifyGrantedList(grantedPermissions);
            if (null != rationalePermissions && rationalePermissions.size() != 0)
                PermissionManager.getInstance().notifyRationaleList(rationalePermissions);
            if (null != deniedPermissions && deniedPermissions.size() != 0)
                PermissionManager.getInstance().notifyDeniedList(deniedPermissions);
            PermissionManager.getInstance().notifyFinish();
        }
        // Every path that gets here, including code 1001 and any other code, drops the listeners.
        PermissionManager.getInstance().reset();
    }
}
