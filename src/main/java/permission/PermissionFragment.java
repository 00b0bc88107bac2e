/*
 * Runs permission requests from a fragment that has no UI. attach reuses the fragment registered
 * under the tag, or adds a new one, and hands it to the shared manager to request. The system's
 * answer comes back through onRequestPermissionsResult and goes on to the same requester.
 */
package permission;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class PermissionFragment extends Fragment {

    public static void attach(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        PermissionFragment fragment;
        if (fm.findFragmentByTag("clpermission.simple_report_fragment_tag") == null) {
            fragment = new PermissionFragment();
            fm.beginTransaction().add(fragment, "clpermission.simple_report_fragment_tag").commit();
            // Runs the add at once so the fragment is attached to its activity before request
            // runs; otherwise the requester would find no activity and return without asking.
            fm.executePendingTransactions();
        } else {
            fragment = (PermissionFragment) fm.findFragmentByTag("clpermission.simple_report_fragment_tag");
        }
        PermissionManager.getInstance().request(fragment);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (getActivity() == null) return;
        PermissionUtils.dispatchResult(getActivity(), requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
