package permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import permission.callback.PermissionListener;
import permission.model.Permission;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {
    /**
     * Reports list names in this order, so the expected strings below follow it.
     */
    private static final String[] BOTH = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    /**
     * Results line up with BOTH by index: CAMERA granted, RECORD_AUDIO denied.
     */
    private static final int[] CAMERA_ONLY = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED};

    /**
     * The reports of one request, in order.
     */
    static final class Reports implements PermissionListener {
        /**
         * One entry per callback, in call order, so a test checks the order as well as the
         * content.
         */
        final List<String> seen = new ArrayList<>();
        /**
         * Never cleared, so it gathers the grants of every request made with the same Reports.
         */
        final List<Permission> granted = new ArrayList<>();

        private static String names(List<Permission> permissions) {
            List<String> names = new ArrayList<>();
            for (Permission permission : permissions) {
                names.add(permission.name);
            }
            return names.toString();
        }

        @Override
        public void onGranted(List<Permission> permissions) {
            seen.add("granted " + names(permissions));
            granted.addAll(permissions);
        }

        @Override
        public void onRationale(List<Permission> permissions) {
            seen.add("rationale " + names(permissions));
        }

        @Override
        public void onDenied(List<Permission> permissions) {
            seen.add("denied " + names(permissions));
        }

        @Override
        public void end() {
            seen.add("end");
        }
    }

    private FragmentActivity activity;

    @Before
    public void startActivity() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void aFragmentRequestReportsTheGrantedThenTheDeniedThenEnd() {
        Reports reports = new Reports();
        PermissionUtils.requestWithFragment(activity, BOTH, reports);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, asked.requestedPermissions.length);
        // The shadow's grant state is made to agree with CAMERA_ONLY before the result arrives.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // On the fragment path no dispatchResult call is needed; the result goes to the activity
        // itself.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, CAMERA_ONLY);
        assertEquals(List.of("granted [android.permission.CAMERA]", "denied [android.permission.RECORD_AUDIO]", "end"), reports.seen);
    }

    @Test
    public void permissionsAlreadyGrantedAreReportedWithoutAsking() {
        shadowOf(activity.getApplication()).grantPermissions(BOTH);
        Reports reports = new Reports();
        PermissionUtils.requestWithFragment(activity, BOTH, reports);
        // Null means no permission request reached the activity at all.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(List.of("granted [android.permission.CAMERA, android.permission.RECORD_AUDIO]", "end"), reports.seen);
    }

    @Test
    public void theActivityPathReportsOnceTheResultIsDispatched() {
        Reports reports = new Reports();
        PermissionUtils.requestWithActivity(activity, BOTH, reports);
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The activity path reports nothing until the caller forwards the result through
        // dispatchResult.
        assertEquals(0, reports.seen.size());
        PermissionUtils.dispatchResult(activity, asked.requestCode, asked.requestedPermissions, CAMERA_ONLY);
        assertEquals(List.of("granted [android.permission.CAMERA]", "denied [android.permission.RECORD_AUDIO]", "end"), reports.seen);
    }

    @Test
    public void belowAndroidMBothPathsReportEveryPermissionGranted() {
        int sdk = Build.VERSION.SDK_INT;
        // Level 22 is below Android M, where permissions are granted at install and none are asked
        // for at run time.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            Reports reports = new Reports();
            PermissionUtils.requestWithActivity(activity, BOTH, reports);
            // Both requests share one Reports, so granted holds four entries, two per request.
            PermissionUtils.requestWithFragment(activity, BOTH, reports);
            Permission camera = new Permission(Manifest.permission.CAMERA, true);
            Permission audio = new Permission(Manifest.permission.RECORD_AUDIO, true);
            assertEquals(List.of(camera, audio, camera, audio), reports.granted);
        } finally {
            // Restored in finally so later tests see the real level even when an assertion fails.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
