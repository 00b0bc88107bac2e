/*
 * Callbacks for single permissions, used for results under request code 1001.
 */
package permission.callback;

import permission.model.Permission;

public interface PermissionItemListener {

    void onGranted(Permission permission);

    void onRationale(Permission permission);

    void onDenied(Permission permission);
}
