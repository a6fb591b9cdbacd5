/*
 * Drives MainActivity's WebChromeClient the way a page would: file inputs, camera and microphone
 * requests, and geolocation prompts. Each test checks what the page gets back and which permission
 * dialogs appear on the way. Every test builds a fresh activity after the shared helpers are
 * reset, and reaches the client through the WebView's Robolectric shadow. System permission
 * requests are answered through answerPermissionRequest.
 */
package com.qualato.schoolerp

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.provider.Settings
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.qualato.schoolerp.utils.PermissionHelper
import org.junit.Assert.assertArrayEquals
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
class MainActivityPageFeaturesTest {

    private lateinit var activity: MainActivity
    private lateinit var webView: WebView
    /**
     * A getter, so each use reads whatever client the WebView holds at that moment.
     */
    private val chrome get() = shadowOf(webView).webChromeClient

    @Before
    fun start() {
        // These helpers run before buildActivity, so the activity's creation already sees their
        // state.
        forgetFileProviderRoots()
        PortalServer.reset()
        setOnline(true)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        webView = activity.findViewById(R.id.webview)
    }

    /**
     * A single-file chooser request for one MIME type with capture off, playing the part of a
     * page's file input.
     */
    private fun accepting(type: String) = object : WebChromeClient.FileChooserParams() {
        override fun getMode() = MODE_OPEN
        override fun getAcceptTypes() = arrayOf(type)
        override fun isCaptureEnabled() = false
        override fun getTitle(): CharSequence? = null
        override fun getFilenameHint(): String? = null
        override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT)
    }

    // Robolectric hands out the latest activity started for a result first
    private fun lastChooser(): Intent = shadowOf(activity).nextStartedActivityForResult.intent

    /** Opens the page's file input; returns what the page gets back once the chooser answers. */
    private fun chooseFile(type: String, answer: (Intent) -> Pair<Int, Intent?>): Array<Uri>? {
        // Starts as an empty array rather than null. A null result then shows the activity
        // answered with null, and an empty one shows it never answered.
        var picked: Array<Uri>? = arrayOf()
        chrome.onShowFileChooser(webView, ValueCallback { picked = it }, accepting(type))
        val chooser = lastChooser()
        val (resultCode, data) = answer(chooser)
        // Delivers the chosen result code and data to the activity as the result of that chooser
        // launch.
        shadowOf(activity).receiveResult(chooser, resultCode, data)
        return picked
    }

    /**
     * A camera option, when offered, is an ACTION_IMAGE_CAPTURE among the chooser's initial
     * intents. Null means the chooser has no camera entry.
     */
    private fun cameraIntent(chooser: Intent): Intent? =
        @Suppress("DEPRECATION")
        chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)?.map { it as Intent }
            ?.firstOrNull { it.action == MediaStore.ACTION_IMAGE_CAPTURE }

    @Test
    fun fileInputGetsPickedFileThePhotoOrNull() {
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA)
        val picked = Uri.parse("content://media/external/images/1")
        assertArrayEquals(arrayOf(picked), chooseFile("image/*") { chooser ->
            @Suppress("DEPRECATION")
            assertEquals("image/*", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.type)
            Activity.RESULT_OK to Intent().setData(picked)
        })

        var photo: Uri? = null
        // RESULT_OK with no data stands for a photo taken. The page then gets the EXTRA_OUTPUT
        // URI, whose authority must be the app's FileProvider.
        val taken = chooseFile("image/*") { chooser ->
            @Suppress("DEPRECATION")
            photo = cameraIntent(chooser)!!.getParcelableExtra(MediaStore.EXTRA_OUTPUT)
            Activity.RESULT_OK to null
        }
        assertEquals(activity.getString(R.string.file_provider_authority), photo?.authority)
        assertArrayEquals(arrayOf(photo), taken)

        // A cancelled chooser hands the page null, here for a PDF input.
        assertNull(chooseFile("application/pdf") { Activity.RESULT_CANCELED to null })
    }

    @Test
    fun imageInputAsksForCameraFirstAfterRationale() {
        // With a rationale due, the dialog comes before any request. Its positive button leads to
        // a request for CAMERA alone.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        chrome.onShowFileChooser(webView, ValueCallback { }, accepting("image/*"))
        val rationale = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        advance(10)
        // Expects the helper to return exactly CAMERA. Once CAMERA is granted, the chooser that
        // opens next includes the camera entry.
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), answerPermissionRequest(activity, Manifest.permission.CAMERA))
        assertTrue(cameraIntent(lastChooser()) != null)

        // Cancelling the rationale still opens the chooser, without the camera
        shadowOf(activity.application).denyPermissions(Manifest.permission.CAMERA)
        chrome.onShowFileChooser(webView, ValueCallback { }, accepting("image/*"))
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        advance(10)
        // With the camera refused, the image input still gets a chooser, only without the capture
        // option.
        assertNull(cameraIntent(lastChooser()))
    }

    /**
     * Page request for video and audio capture from a fixed origin. It records what grant or deny
     * received.
     */
    private class PageMediaRequest : PermissionRequest() {
        var granted: Array<String>? = null
        var denied = false
        override fun getOrigin(): Uri = Uri.parse("https://portal.example")
        override fun getResources() =
            arrayOf(RESOURCE_VIDEO_CAPTURE, RESOURCE_AUDIO_CAPTURE)
        override fun grant(resources: Array<String>) { granted = resources }
        override fun deny() { denied = true }
    }

    @Test
    fun cameraAndMicAreGrantedWhenHeldElseAsked() {
        shadowOf(activity.application).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val held = PageMediaRequest().also { chrome.onPermissionRequest(it) }
        // With both permissions already held, the request is granted at once with every resource
        // it asked for.
        assertArrayEquals(held.resources, held.granted)

        shadowOf(activity.application).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val asked = PageMediaRequest().also { chrome.onPermissionRequest(it) }
        // After a denial, the activity asks the system for both permissions and grants the page
        // once both are allowed.
        answerPermissionRequest(activity, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        assertArrayEquals(asked.resources, asked.granted)

        shadowOf(activity.application).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val refused = PageMediaRequest().also { chrome.onPermissionRequest(it) }
        // Answering with no grants denies the page's request.
        answerPermissionRequest(activity)
        assertTrue(refused.denied)
        // Denied for good: the dialog offers the app's settings
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        advance(10)
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        // Cancelling the rationale denies the page's request
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        val cancelled = PageMediaRequest().also { chrome.onPermissionRequest(it) }
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        advance(10)
        // Dismissing the rationale with its negative button also ends in deny.
        assertTrue(cancelled.denied)
    }

    @Test
    fun geolocationOnlyForTrustedOriginsAfterLocationPermission() {
        val answers = mutableMapOf<String, Boolean>()
        val callback = GeolocationPermissions.Callback { origin, allow, _ -> answers[origin] = allow }

        // An origin outside the portal is answered false at once.
        chrome.onGeolocationPermissionsShowPrompt("https://tracker.example", callback)
        assertEquals(false, answers["https://tracker.example"])

        chrome.onGeolocationPermissionsShowPrompt("https://portal.example", callback)
        // For the portal origin the answer waits for the location request. Coarse location alone
        // is enough to allow it.
        assertNull(answers["https://portal.example"])
        answerPermissionRequest(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
        assertEquals(true, answers["https://portal.example"])

        chrome.onGeolocationPermissionsShowPrompt("https://bus.portal.example", callback)
        // A subdomain of the portal is allowed immediately, because location is already granted.
        assertEquals(true, answers["https://bus.portal.example"])

        // Cancelling the rationale refuses the page
        shadowOf(activity.application).denyPermissions(*PermissionHelper.LOCATION)
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true)
        chrome.onGeolocationPermissionsShowPrompt("https://map.portal.example", callback)
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        advance(10)
        // With location denied and a rationale due, dismissing the rationale answers the page
        // false.
        assertEquals(false, answers["https://map.portal.example"])
    }
}
