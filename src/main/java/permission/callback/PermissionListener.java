/*
 * Grouped results of one request round; end comes after whichever groups were reported.
 */
package permission.callback;

import java.util.List;

import permission.model.Permission;

public interface PermissionListener {

    void onGranted(List<Permission> permissions);

    void onRationale(List<Permission> permissions);

    void onDenied(List<Permission> permissions);

    void end();
}
