/*
 * Checks PermissionUtilsV2's request flow. Permissions that are already granted are reported
 * through onGranted at once, without starting any activity. When some permissions are missing, the
 * utility starts an intent that opens PermissionsActivity, and that page's
 * onRequestPermissionsResult decides what onDenied receives. The recorder writes each callback
 * into one list, so the expectations compare the whole sequence of calls.
 */
package com.branoro.uclean_permission_library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The split of requested permissions into granted ones (answered at once) and denied ones (asked, then reported). */
@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsV2Test {

    /**
     * Starts empty for each test instance and is cleared between the two request rounds inside the
     * single test.
     */
    private final List<String> answer = new ArrayList<>();

    private PermissionUtilsV2.FullCallback recorder() {
        return new PermissionUtilsV2.FullCallback() {
            @Override
            public void onGranted(List<String> permissionsGranted) {
                answer.add("granted " + permissionsGranted);
            }

            @Override
            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                // Only the second list, the permissions denied but not denied forever, is
                // recorded.
                answer.add("denied " + permissionsDenied);
            }
        };
    }

    @Test
    public void grantedAnswerAtOnceAndDeniedAreAskedThenReported() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting CAMERA in the shadow application lets the first request finish without a
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        PermissionUtilsV2.permission(app, Manifest.permission.CAMERA).callback(recorder()).request();
        assertEquals(Collections.singletonList("granted [" + Manifest.permission.CAMERA + "]"), answer);
        // No started activity shows that the all-granted case skips the permission page.
        assertNull(shadowOf(app).getNextStartedActivity());

        answer.clear();
        PermissionUtilsV2.permission(app, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE)
                .callback(recorder()).request();
        // Building PermissionsActivity from the intent the utility started reproduces the screen
        // the system would launch.
        Intent ask = shadowOf(app).getNextStartedActivity();
        PermissionsActivity page = Robolectric.buildActivity(PermissionsActivity.class, ask).setup().get();
        // Only READ_PHONE_STATE is answered. Because CAMERA was already granted, the list must
        // hold just one onDenied entry naming READ_PHONE_STATE, with no separate onGranted entry.
        page.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Collections.singletonList("denied [" + Manifest.permission.READ_PHONE_STATE + "]"), answer);
    }
}
