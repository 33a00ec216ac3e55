package com.peldano.callernameannouncer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void grantedPermissionsBuildTheMainScreen() {
        MainActivity activity = StartApp.launch();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(101, request.requestCode);
        assertArrayEquals(activity.permissions, request.requestedPermissions);
        assertNotNull(activity.getSupportActionBar());
        assertTrue(activity.callButton.hasOnClickListeners());
        assertTrue(activity.contactNameLayout.hasOnClickListeners());
    }
}
