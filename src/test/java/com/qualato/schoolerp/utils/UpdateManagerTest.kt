/*
 * Tests the update flow started by MainActivity. The activity fetches the portal's version
 * endpoint, which PortalServer answers from localhost. A newer version code brings up a
 * non-cancelable update dialog. If the app may not install packages yet, it first sends the user
 * to Settings. Once installs are allowed, the APK is downloaded into the cache and handed to the
 * installer through the FileProvider. Each test sets the served answers first and waits for the
 * app's threads with awaitMain.
 */
package com.qualato.schoolerp.utils

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.qualato.schoolerp.MainActivity
import com.qualato.schoolerp.PortalServer
import com.qualato.schoolerp.R
import com.qualato.schoolerp.forgetFileProviderRoots
import com.qualato.schoolerp.setOnline
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class UpdateManagerTest {

    /**
     * Bytes served as the APK; the test later compares the downloaded file with them.
     */
    private val apk = "APK-BYTES".toByteArray()

    @Before
    fun portal() {
        // Drops FileProvider's cached roots, so paths resolve against this test's cache directory.
        forgetFileProviderRoots()
        setOnline(true)
        PortalServer.reset()
        // Path of the APK URL given in the version answer.
        PortalServer.responses["/app/latest.apk"] = apk
    }

    /**
     * Serves a version answer whose APK URL points at the portal host, which PortalServer routes
     * to localhost.
     */
    private fun versionAnswer(code: Int) {
        PortalServer.responses["/api/app/version"] =
            """{"version_code": $code, "apk_url": "https://portal.example/app/latest.apk"}""".toByteArray()
    }

    private fun latestDialog() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog?
    private fun AlertDialog.click(which: Int) = getButton(which).performClick()

    @Test
    fun newerVersionOffersUpdateThatInstallsOnceInstallsAreAllowed() {
        // Version 3 is newer than the installed build, while the other test treats 2 as the
        // current version.
        versionAnswer(3)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The version check runs off the main thread, so the looper is pumped until the dialog
        // appears.
        PortalServer.awaitMain { latestDialog() != null }
        val update = latestDialog()!!
        // The update dialog cannot be dismissed by pressing back or tapping outside it.
        assertTrue(shadowOf(update).isCancelable.not())

        // Not yet allowed to install apps: ask first
        update.click(DialogInterface.BUTTON_POSITIVE)
        // A different dialog object appears, asking to allow installs first.
        PortalServer.awaitMain { latestDialog() !== update }
        // Accepting it starts the settings screen for installing unknown apps.
        latestDialog()!!.click(DialogInterface.BUTTON_POSITIVE)
        PortalServer.awaitMain { shadowOf(activity).peekNextStartedActivity() != null }
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.action)
        // The settings intent names this app's own package.
        assertEquals(Uri.parse("package:${activity.packageName}"), settings.data)

        // Allowed in Settings, then the app is started again: its first resume offers the update anew
        shadowOf(activity.packageManager).setCanRequestPackageInstalls(true)
        // Kept so the wait below can tell when a new dialog has appeared.
        val allow = latestDialog()
        // A fresh activity's first resume checks the version again and offers the update anew.
        val restarted = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        PortalServer.awaitMain { latestDialog() !== allow }
        val again = latestDialog()!!
        // With installs now allowed, accepting downloads the APK and starts the installer.
        again.click(DialogInterface.BUTTON_POSITIVE)
        PortalServer.awaitMain { shadowOf(restarted).peekNextStartedActivity() != null }
        val installer = shadowOf(restarted).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, installer.action)
        assertEquals("application/vnd.android.package-archive", installer.type)
        // The APK is shared through the app's FileProvider authority, with read access granted to
        // the installer.
        assertEquals(activity.getString(R.string.file_provider_authority), installer.data?.authority)
        assertTrue(installer.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // The download is saved as updates/update.apk under the cache directory, which the
        // provider exposes at this path.
        assertEquals("/updates/update.apk", installer.data?.path)
        assertEquals(apk.decodeToString(), File(activity.cacheDir, "updates/update.apk").readText())

        // Declining the update closes the activity.
        again.click(DialogInterface.BUTTON_NEGATIVE)
        PortalServer.awaitMain { restarted.isFinishing }
    }

    @Test
    fun sameVersionShowsNoDialogAndOnlyFirstResumeAsks() {
        // The same version as installed, so no dialog is shown.
        versionAnswer(2)
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Waits until the first resume's version request has reached the portal.
        PortalServer.awaitMain { PortalServer.requests.any { it.path == "/api/app/version" } }
        // Gives the background check time to finish with the answer before the next resume.
        Thread.sleep(300)
        // A second resume must not check again.
        controller.pause().resume()
        Thread.sleep(300)
        PortalServer.awaitMain { true }
        assertNull(latestDialog())
        // Across both resumes, the version was fetched exactly once.
        assertEquals(1, PortalServer.requests.count { it.path == "/api/app/version" })
    }
}
