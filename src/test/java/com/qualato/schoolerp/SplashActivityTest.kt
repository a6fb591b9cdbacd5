/*
 * Tests that SplashActivity shows the version, creates the notification channel and, after its
 * delay, replaces the task with the permission screen or the portal, depending on whether every
 * required permission is granted.
 */
package com.qualato.schoolerp

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    /**
     * Frames are paused before the activity is built, so time moves only through advance and the
     * delay can be checked to the step.
     */
    private fun nextScreenAfterDelay(): Intent {
        pauseFrames()
        val activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals("v1.0.0", activity.findViewById<TextView>(R.id.tv_splash_version).text.toString())
        val channels = activity.getSystemService(NotificationManager::class.java)
        assertNotNull(channels.getNotificationChannel(activity.getString(R.string.notification_channel_id)))

        // 219 steps of 10 ms reach 2190 ms with nothing started yet; one more step, at 2200 ms,
        // starts the next screen.
        advance(2190)
        assertNull(shadowOf(activity).nextStartedActivity)
        advance(10)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags)
        return next
    }

    @Test
    fun missingPermissionLeadsToPermissionScreen() {
        // Notifications are not granted, so the required set is incomplete.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_MEDIA_IMAGES
        )
        assertEquals(PermissionActivity::class.java.name, nextScreenAfterDelay().component?.className)
    }

    @Test
    fun allRequiredPermissionsLeadToPortal() {
        // Coarse location stands in for fine here and still counts as enough.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.POST_NOTIFICATIONS
        )
        assertEquals(MainActivity::class.java.name, nextScreenAfterDelay().component?.className)
    }
}
