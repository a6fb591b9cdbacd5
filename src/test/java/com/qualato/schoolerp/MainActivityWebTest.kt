/*
 * Robolectric tests for how MainActivity's WebView handles links, popups, downloads, saved logins,
 * the back button and page alerts. The activity's WebViewClient, WebChromeClient, download
 * listener and JavaScript bridge are called directly. Each test then checks what the activity
 * started, loaded, showed or saved. Every test starts from the same state: PortalServer cleared,
 * the device online, and a resumed activity with its WebView. Started intents are taken from the
 * shadow's queue one at a time, so each check uses up the intent the call before it produced.
 */
package com.qualato.schoolerp

import android.app.AlertDialog
import android.app.DownloadManager
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Message
import android.webkit.CookieManager
import android.webkit.JsResult
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.qualato.schoolerp.utils.CredentialManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityWebTest {

    private lateinit var activity: MainActivity
    private lateinit var webView: WebView

    @Before
    fun start() {
        // Clears the served responses and recorded requests left by earlier tests, so any portal
        // request now gets a 404.
        PortalServer.reset()
        // Runs before the activity is built, so connectivity queries made while it is created see
        // an active network that reaches the internet.
        setOnline(true)
        // setup() takes the activity through create, start and resume before the WebView is looked
        // up.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        webView = activity.findViewById(R.id.webview)
    }

    /**
     * Removes and returns the oldest intent the activity started, or null when it started none.
     */
    private fun nextStarted(): Intent? = shadowOf(activity).nextStartedActivity

    @Test
    fun linksStayInPortalOrOpenOutside() {
        val client = shadowOf(webView).webViewClient
        // Calls the deprecated String overload; the WebResourceRequest overload is checked further
        // down.
        @Suppress("DEPRECATION")
        for (url in listOf("https://portal.example/fees", "https://erp.portal.example/x")) {
            // False means the WebView loads the page itself, which it does for the portal host and
            // for its subdomain, and no intent is started.
            assertFalse(client.shouldOverrideUrlLoading(webView, url))
            assertNull(nextStarted())
        }
        // Maps each non-portal URL to the action of the intent the client should start: tel dials,
        // mailto and sms use SENDTO, and everything else, including an https page on another host,
        // uses VIEW.
        val outside = mapOf(
            "tel:+911234567890" to Intent.ACTION_DIAL,
            "mailto:office@school.example" to Intent.ACTION_SENDTO,
            "sms:+911234567890" to Intent.ACTION_SENDTO,
            "https://wa.me/911234567890" to Intent.ACTION_VIEW,
            "geo:30.3,78.0" to Intent.ACTION_VIEW,
            "https://maps.google.com/?q=school" to Intent.ACTION_VIEW,
            "market://details?id=com.example" to Intent.ACTION_VIEW,
            "https://example.org/circular.html" to Intent.ACTION_VIEW
        )
        // The URL is also the assertion message, so a failure names the entry that broke.
        outside.forEach { (url, action) ->
            @Suppress("DEPRECATION")
            assertTrue(url, client.shouldOverrideUrlLoading(webView, url))
            val intent = nextStarted()!!
            assertEquals(url, action, intent.action)
            // The intent carries the URL unchanged as its data.
            assertEquals(Uri.parse(url), intent.data)
        }

        // WebView's current form of the call carries a request
        val request = object : WebResourceRequest {
            // Only the URL affects the routing checked here; the other getters return fixed
            // values.
            override fun getUrl() = Uri.parse("tel:100")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // The request overload routes the same way as the String one: a tel: URL starts a dial
        // intent.
        assertTrue(client.shouldOverrideUrlLoading(webView, request))
        assertEquals(Intent.ACTION_DIAL, nextStarted()!!.action)

        val intentUrl = "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end"
        // Builds the intent the client is expected to derive from the intent: URL, including the
        // browsable category, so that the resolve info registered below matches it.
        val target = Intent.parseUri(intentUrl, Intent.URI_INTENT_SCHEME).addCategory(Intent.CATEGORY_BROWSABLE)
        val info = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.example.scanner"; name = "Scan" }
        }
        // Makes the package manager resolve that intent to an activity in the named package.
        shadowOf(activity.packageManager).addResolveInfoForIntent(target, info)
        @Suppress("DEPRECATION")
        assertTrue(client.shouldOverrideUrlLoading(webView, intentUrl))
        val started = nextStarted()!!
        // The package named inside the intent: URL is kept on the intent that is started.
        assertEquals("com.example.scanner", started.`package`)
        // Page links open only what a browser may open
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE))
    }

    @Test
    fun popupLinksAreRoutedTheSameWay() {
        // onCreateWindow hands the new WebView back through this transport, which travels as the
        // message's obj.
        val transport = webView.WebViewTransport()
        val message = Message.obtain(android.os.Handler(activity.mainLooper), 0, transport)
        // Not a dialog, with a user gesture; true means the chrome client accepted the new window.
        assertTrue(shadowOf(webView).webChromeClient.onCreateWindow(webView, false, true, message))
        // The popup WebView that the chrome client placed in the transport.
        val popup = transport.webView
        val popupClient = shadowOf(popup).webViewClient

        // An outside link in the popup starts a VIEW intent, just as it does in the main view.
        @Suppress("DEPRECATION")
        popupClient.shouldOverrideUrlLoading(popup, "https://example.org/form")
        assertEquals(Uri.parse("https://example.org/form"), nextStarted()!!.data)

        // A portal link in the popup is loaded in the main WebView, not in the popup.
        @Suppress("DEPRECATION")
        popupClient.shouldOverrideUrlLoading(popup, "https://portal.example/report")
        assertEquals("https://portal.example/report", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun downloadGoesToDownloadManagerWithCookieAndAgent() {
        val url = "https://portal.example/files/report.pdf"
        // Stores a cookie for the file's URL so the download can copy it into its own request.
        CookieManager.getInstance().setCookie(url, "session=abc")
        // Arguments are the URL, user agent, content disposition, MIME type and content length.
        shadowOf(webView).downloadListener.onDownloadStart(
            url, "TestAgent/1.0", "attachment; filename=\"report.pdf\"", "application/pdf", 1024
        )

        val manager = activity.getSystemService(DownloadManager::class.java)
        // Exactly one request is queued in DownloadManager for this download.
        assertEquals(1, shadowOf(manager).requestCount)
        val request = shadowOf(shadowOf(manager).getRequest(0))
        // Turns the header pairs into a map; if a name appeared twice, the last value would win.
        val headers = request.requestHeaders.associate { it.first to it.second }
        assertEquals("TestAgent/1.0", headers["User-Agent"])
        assertEquals("session=abc", headers["Cookie"])
        // The title is the file name taken from the quoted filename in the content disposition.
        assertEquals("report.pdf", request.title)
        assertEquals("application/pdf", request.mimeType)
        // The file is saved under its own name in the public Download directory.
        assertTrue(request.destination.toString().endsWith("/Download/report.pdf"))
        assertEquals("Downloading report.pdf…", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun loginSubmitOffersToSaveAndTrustedPageIsAutofilled() {
        // The bridge is the object registered under the name the injected script calls,
        // AndroidApp.
        val bridge = shadowOf(webView).getJavascriptInterface("AndroidApp") as MainActivity.WebAppInterface
        // The apostrophe checks that the password stays intact through storage and the injected
        // script.
        bridge.saveCredentialsPrompt("student01", "pa'ss")
        val dialog = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // One 10 ms step of the clock lets work posted by the Save click run before the store is
        // read.
        advance(10)
        val saved = CredentialManager(activity)
        assertEquals("student01", saved.getUsername())
        assertEquals("pa'ss", saved.getPin())

        // Clears the recorded dialog, so a prompt for credentials that are already saved shows
        // none.
        ShadowAlertDialog.reset()
        bridge.saveCredentialsPrompt("student01", "pa'ss")
        assertNull(ShadowAlertDialog.getLatestAlertDialog())

        // Robolectric's WebView keeps only the last script it was given: record them all
        val scripts = mutableListOf<String>()
        // A WebView whose evaluateJavascript records each script instead of running it.
        val page = object : WebView(activity) {
            override fun evaluateJavascript(script: String, resultCallback: android.webkit.ValueCallback<String>?) {
                scripts.add(script)
            }
        }
        val client = shadowOf(webView).webViewClient
        // On the portal's login page the scripts fill in the saved values and hook the form submit
        // to the bridge.
        client.onPageFinished(page, "https://portal.example/login")
        // Both values appear as double-quoted strings, with the apostrophe kept as it is.
        assertTrue(scripts.any { "\"student01\"" in it && "\"pa'ss\"" in it })
        assertTrue(scripts.any { "AndroidApp.saveCredentialsPrompt" in it })

        scripts.clear()
        // A page on another host gets no script that carries the saved username.
        client.onPageFinished(page, "https://elsewhere.example/login")
        assertFalse(scripts.any { "student01" in it })
    }

    @Test
    fun backGoesThroughHistoryThenNeedsSecondPressToClose() {
        shadowOf(webView).setCanGoBack(true)
        activity.onBackPressedDispatcher.onBackPressed()
        // While the page has history, back calls goBack once and the activity stays open.
        assertEquals(1, shadowOf(webView).goBackInvocations)

        shadowOf(webView).setCanGoBack(false)
        // With no history left, the first press only shows a toast.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        // A second press closes the activity.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun pageAlertShowsToastAndIsConfirmed() {
        var confirmed = false
        // The receiver gets the finished JsResult; result is true only if the page's alert was
        // confirmed.
        val result = JsResult { confirmed = it.result }
        // True means the chrome client handled the alert, so the WebView shows no dialog of its
        // own.
        assertTrue(shadowOf(webView).webChromeClient.onJsAlert(webView, "https://portal.example", "Fees due", result))
        assertTrue(confirmed)
        assertEquals("Fees due", ShadowToast.getTextOfLatestToast())
    }
}
