/*
 * Holds one shared manager and requester, the current listeners and the permission list that the
 * requester reads. Callers set up the list and listener, then call request, and the requester
 * reports back through the notify methods. Each notify call is skipped when its listener is null,
 * and reset drops both listeners after a round, so later notifications go nowhere until setup runs
 * again.
 */
package permission;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import java.util.List;

import permission.callback.PermissionItemListener;
import permission.callback.PermissionListener;
import permission.model.Permission;

public class PermissionManager {

    private PermissionItemListener itemListener;
    private PermissionListener listListener;

    private static PermissionManager instance;
    private static PermissionRequester requester;

    /**
     * Creates the manager and the requester on the first call; both are static, so every caller
     * shares one pending request state.
     */
    public static PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        if (null == requester)
            requester = new PermissionRequester();
        return instance;
    }

    public void request(LifecycleOwner lifecycle) {
        requester.request(lifecycle);
    }


    /**
     * Replaces the list listener and the permission list for the next request; the item listener
     * is not set here.
     */
    public void setup(@NonNull PermissionListener listListener, String... permissionItems) {
        this.listListener = listListener;
        this.permissions = permissionItems;
    }


    private String[] permissions;

    /**
     * Clears only the listeners; the permission array stays set until the next setup.
     */
    public void reset() {
        itemListener = null;
        listListener = null;
    }

    public void notifyRationale(Permission permission) {
        if (getItemListener() != null) {
            getItemListener().onRationale(permission);
        }
    }

    public void notifyDenied(Permission permission) {
        if (getItemListener() != null) {
            getItemListener().onDenied(permission);
        }
    }

    public PermissionItemListener getItemListener() {
        return itemListener;
    }

    public PermissionListener getListListener() {
        return listListener;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public void notifyGranted(Permission permission) {
        if (getItemListener() != null) {
            getItemListener().onGranted(permission);
        }
    }

    public void notifyRationaleList(List<Permission> permissions) {
        if (getListListener() != null) {
            getListListener().onRationale(permissions);
        }
    }

    public void notifyDeniedList(List<Permission> permissions) {
        if (getListListener() != null) {
            getListListener().onDenied(permissions);
        }
    }

    public void notifyFinish() {
        if (getListListener() != null) {
            getListListener().end();
        }
    }

    public void notifyGrantedList(List<Permission> grantedPermissions) {
        if (getListListener() != null) {
            getListListener().onGranted(grantedPermissions);
        }
    }

    /**
     * Entry point for results passed on from a fragment or an activity; the requester sorts them
     * by request code.
     */
    public void dispatchResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        requester.handleResult(activity, requestCode, permissions, grantResults);
    }
}
