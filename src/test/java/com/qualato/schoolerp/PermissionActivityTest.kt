/*
 * Tests PermissionActivity's six permission cards, the Allow flow that ends in the portal, the
 * hint and Settings button shown after a permanent denial, and the Settings and limited-access
 * buttons. The activity is built lazily, so a test can grant permissions before the screen first
 * reads them. answerRequest replies to the activity's latest permission request through the shared
 * helper. It grants the listed permissions, denies the rest and returns what was asked, so the
 * tests can check which set each step requested.
 */
package com.qualato.schoolerp

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.qualato.schoolerp.utils.PermissionHelper
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PermissionActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val controller = Robolectric.buildActivity(PermissionActivity::class.java)
    /**
     * setup() runs on first access, so grants made earlier in a test are already in place when the
     * cards are first filled.
     */
    private val activity by lazy { controller.setup().get() }

    private fun card(id: Int): View = activity.findViewById(id)
    private fun text(parent: View, id: Int) = parent.findViewById<TextView>(id).text.toString()
    /**
     * Text of a card's status badge.
     */
    private fun badge(cardId: Int) = text(card(cardId), R.id.tv_perm_status)

    private fun answerRequest(vararg granted: String) = answerPermissionRequest(activity, *granted)

    @Test
    fun sixCardsShowLiveStateAndRefreshOnResume() {
        // Granted before the activity exists, so the cards show these two as Granted from the
        // start.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS)
        // mapOf keeps insertion order, so the badge list below follows this card order.
        val titles = mapOf(
            R.id.card_camera to "Camera", R.id.card_location to "Location", R.id.card_storage to "Storage",
            R.id.card_notification to "Notifications", R.id.card_contacts to "Contacts", R.id.card_phone to "Phone"
        )
        titles.forEach { (id, title) ->
            assertEquals(title, text(card(id), R.id.tv_perm_title))
            assertNotNull(card(id).findViewById<ImageView>(R.id.iv_perm_icon).drawable)
        }
        assertEquals(activity.getString(R.string.perm_camera_desc), text(card(R.id.card_camera), R.id.tv_perm_desc))
        // Phone is never granted here but shows Optional rather than Denied.
        assertEquals(
            listOf("Granted", "Denied", "Denied", "Denied", "Granted", "Optional"),
            titles.keys.map { badge(it) }
        )

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        // Pausing and resuming refreshes the badges, so a grant made while the screen was open now
        // shows.
        controller.pause().resume()
        assertEquals("Granted", badge(R.id.card_location))
    }

    @Test
    fun allowAsksRequiredSetThenContactsAndOpensPortal() {
        // Allow asks for the required set, answered here by granting all of it.
        activity.findViewById<View>(R.id.btn_allow_permissions).performClick()
        val asked = answerRequest(*PermissionHelper.requiredPermissions())
        assertArrayEquals(PermissionHelper.requiredPermissions(), asked)

        // Once every required permission is granted, the portal is started.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertEquals("Granted", badge(R.id.card_storage))
        // A separate request then asks for contacts alone.
        assertArrayEquals(PermissionHelper.CONTACTS, answerRequest(Manifest.permission.READ_CONTACTS))
        assertEquals("Granted", badge(R.id.card_contacts))
    }

    @Test
    fun onlyPermanentDenialShowsHintAndSettingsButton() {
        val hint = activity.findViewById<View>(R.id.tv_perm_denied_hint)
        val settings = activity.findViewById<View>(R.id.btn_open_settings)
        // Rationale true means the system could still ask for these again.
        PermissionHelper.requiredPermissions().forEach {
            shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, true)
        }
        activity.findViewById<View>(R.id.btn_allow_permissions).performClick()
        // Grants only location; the others are denied but not permanently.
        answerRequest(*PermissionHelper.LOCATION)
        // Location was granted; the others may still be asked again, so no hint yet
        assertEquals(View.GONE, hint.visibility)

        // Camera is denied again with no rationale, which counts as a permanent denial.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false)
        activity.findViewById<View>(R.id.btn_allow_permissions).performClick()
        answerRequest(*PermissionHelper.LOCATION)
        assertEquals(View.VISIBLE, hint.visibility)
        assertEquals(View.VISIBLE, settings.visibility)
        // Drains every started intent until the queue is empty; none of them may open the portal.
        val started = generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component?.className }
        assertFalse(MainActivity::class.java.name in started.toList())
    }

    @Test
    fun openSettingsShowsToastThenAppDetails() {
        activity.findViewById<View>(R.id.btn_open_settings).performClick()
        assertEquals(activity.getString(R.string.toast_opening_settings), ShadowToast.getTextOfLatestToast())
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.action)
        // Settings opens this app's own details page.
        assertEquals(Uri.fromParts("package", activity.packageName, null), next.data)
    }

    @Test
    fun limitedAccessOpensPortalWithNothingGranted() {
        activity.findViewById<View>(R.id.btn_limited_access).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        // The portal replaces the whole task, even though nothing was granted.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags)
    }
}
