/*
 * Tests how PermissionHelper's required set and granted checks follow the SDK level. From API 33
 * onward, media images and notifications are required. Below it, old storage is required and
 * notifications count as granted. Each test may lower Build.VERSION.SDK_INT, and the value is
 * restored after every test.
 */
package com.qualato.schoolerp.utils

import android.Manifest
import android.os.Build
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class PermissionHelperTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Captured when each test instance is created, before any test changes it.
     */
    private val sdk = Build.VERSION.SDK_INT

    @After
    fun restoreSdk() = ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)

    @Test
    fun fromApi33MediaImagesAndNotificationsAreRequired() {
        assertArrayEquals(
            arrayOf(
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.POST_NOTIFICATIONS
            ),
            PermissionHelper.requiredPermissions()
        )
        // The old storage permission does not count as storage access at this level.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        assertFalse(PermissionHelper.isStorageGranted(app))
        assertFalse(PermissionHelper.isNotificationGranted(app))
    }

    @Test
    fun belowApi33OldStorageAndNoNotificationPermission() {
        // S_V2 is API 32, just below the level that adds media and notification permissions.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.S_V2)
        assertArrayEquals(
            arrayOf(
                Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE
            ),
            PermissionHelper.requiredPermissions()
        )
        // Below API 33 there is no notification permission to ask for, so it counts as granted.
        assertTrue(PermissionHelper.isNotificationGranted(app))
        shadowOf(app).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        // Coarse location is enough, as for the page's geolocation
        assertTrue(PermissionHelper.isLocationGranted(app))
        // Camera, coarse location and old storage complete the required set, even without fine
        // location.
        assertTrue(PermissionHelper.areRequiredPermissionsGranted(app))
    }
}
