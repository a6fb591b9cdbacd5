/*
 * Hosts the school portal in one WebView and connects it to native Android features such as
 * downloads, file and camera pickers, runtime permissions, saved logins and connectivity changes.
 * onCreate configures the WebView and its two client objects, registers for network changes, and
 * then either loads the start page or shows the offline layout. When the page asks for something
 * native, the client objects store the WebView's callback in a field, start a system request
 * through an activity-result launcher or a dialog, and return. The static companion functions take
 * the activity and the outcome, answer the stored callback, and set the field back to null so each
 * web request is answered once. Injected scripts fill saved logins into login forms and call back
 * through the bridge named AndroidApp when a form is submitted.
 */
package com.qualato.schoolerp

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Message
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.GeolocationPermissions
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.qualato.schoolerp.databinding.ActivityMainBinding
import com.qualato.schoolerp.services.QualatoFirebaseMessagingService
import com.qualato.schoolerp.utils.CredentialManager
import com.qualato.schoolerp.utils.NetworkUtils
import com.qualato.schoolerp.utils.NotificationHelper
import com.qualato.schoolerp.utils.PermissionHelper
import com.qualato.schoolerp.utils.UpdateManager
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONObject

/**
 * One activity instance owns all pending web callbacks in mutable fields, so at most one file
 * chooser, one WebRTC request, one geolocation prompt and one feature-permission request are
 * tracked at a time; a newer request overwrites the older one.
 */
class MainActivity : AppCompatActivity() {

    /**
     * Static entry points that receive the activity explicitly; inside with(activity) member
     * names, including private fields, resolve against that instance, so these functions can read
     * and clear its pending state.
     */
    companion object {
        private const val TAG = "PortalWebView"
        /**
         * Start page loaded at launch, on retry and when the network comes back.
         */
        const val MAIN_URL = "https://portal.example?app_school_id=58"
        /**
         * isTrustedHost accepts this host or any subdomain of it; that decides which links stay
         * inside the WebView, where saved logins are filled in, and which origins may receive
         * location.
         */
        const val TRUSTED_HOST = "portal.example"
        /**
         * Must match a FileProvider declared for this app; if it does not, getUriForFile throws,
         * and createCameraIntent then returns null, so the chooser offers no camera entry.
         */
        private const val FILE_PROVIDER_AUTHORITY = "com.qualato.schoolerp.doonpublicschool.fileprovider"

        @JvmStatic
        fun onRetryClicked(activity: MainActivity, view: View) {
            with(activity) {
                if (NetworkUtils.isConnected(this)) loadMainUrl()
                else Toast.makeText(this, getString(R.string.no_internet_message), Toast.LENGTH_SHORT).show()
            }
        }

        @JvmStatic
        fun onNetworkRestored(activity: MainActivity) {
            with(activity) { if (binding.layoutNoInternet.visibility == View.VISIBLE) loadMainUrl() }
        }

        @JvmStatic
        fun onNetworkLost(activity: MainActivity) {
            with(activity) { if (binding.webview.url == null) showNoInternet() }
        }

        @JvmStatic
        fun onFileChooserResult(activity: MainActivity, result: ActivityResult) {
            with(activity) { handleFileChooserResult(result.resultCode, result.data) }
        }

        @JvmStatic
        fun onCameraResult(activity: MainActivity, success: Boolean) {
            with(activity) {
                val uri = cameraPhotoUri
                if (success && uri != null) filePathCallback?.onReceiveValue(arrayOf(uri))
                else filePathCallback?.onReceiveValue(null)
                // Both fields are cleared so the next chooser starts with no leftover callback or
                // photo URI.
                filePathCallback = null
                cameraPhotoUri = null
            }
        }

        @JvmStatic
        fun onWebRtcPermissionResult(activity: MainActivity, results: Map<String, Boolean>) {
            with(activity) {
                // all on an empty map is true, so without isNotEmpty an empty result would count
                // as a grant; with it, an empty map leads to deny.
                val allGranted = results.isNotEmpty() && results.values.all { it }
                if (allGranted) {
                    // Grants exactly the resources the page asked for, for example both video and
                    // audio capture.
                    pendingWebRtcCallback?.grant(pendingWebRtcCallback!!.resources)
                    pendingWebRtcCallback = null
                } else {
                    pendingWebRtcCallback?.deny()
                    // The web request is denied first; the settings dialog or toast that follows
                    // does not change that answer.
                    maybeShowSettingsForDenied(results, getString(R.string.toast_camera_required))
                    pendingWebRtcCallback = null
                }
            }
        }

        @JvmStatic
        fun onGeoPermissionResult(activity: MainActivity, results: Map<String, Boolean>) {
            with(activity) {
                // any means a grant of only one of the location permissions counts as granted,
                // e.g. fine false and coarse true gives granted = true.
                val granted = results.values.any { it }
                // The third argument is false so the WebView does not remember the decision and
                // asks again on the next prompt.
                pendingGeoCallback?.invoke(pendingGeoOrigin, granted, false)
                if (!granted) {
                    val msg = getString(R.string.toast_location_required)
                    maybeShowSettingsForDenied(results, msg)
                }
                pendingGeoOrigin = null
                pendingGeoCallback = null
            }
        }

        @JvmStatic
        fun onFeaturePermissionResult(activity: MainActivity, perms: Map<String, Boolean>) {
            with(activity) {
                // Same empty-map guard as the WebRTC result: no results means not granted.
                val allGranted = perms.isNotEmpty() && perms.values.all { it }
                if (allGranted) {
                    // Both callbacks and pendingPermissions are reset on each branch, so a later
                    // result cannot fire callbacks from an earlier request.
                    onPermissionGranted?.invoke()
                    onPermissionGranted = null
                    onPermissionDenied = null
                    pendingPermissions = emptyArray()
                } else {
                    onPermissionDenied?.invoke()
                    maybeShowSettingsForDenied(perms, getString(R.string.perm_denied_message))
                    onPermissionGranted = null
                    onPermissionDenied = null
                    pendingPermissions = emptyArray()
                }
            }
        }

        @JvmStatic
        fun onRationaleGranted(
            launcher: (Array<String>) -> Unit,
            permissions: Array<String>,
            dialog: DialogInterface,
            which: Int
        ) {
            // The rationale dialog's positive button starts the system request with the same
            // permissions the dialog explained.
            launcher(permissions)
        }

        @JvmStatic
        fun onRationaleCancelled(activity: MainActivity, dialog: DialogInterface, which: Int) {
            with(activity) {
                // Cancelling the rationale is treated as a denial, so the caller's denial path
                // still runs, for example denying a pending WebRTC request.
                onPermissionDenied?.invoke()
                onPermissionGranted = null; onPermissionDenied = null
            }
        }

        @JvmStatic
        fun onOpenSettingsClicked(activity: MainActivity, dialog: DialogInterface, which: Int) {
            // Leaves the app for its system settings page, where the user can grant a permission
            // the system will no longer ask for.
            with(activity) { openAppSettings() }
        }
    }

    /**
     * Set in onCreate before any other member reads it; every UI callback goes through it.
     */
    lateinit var binding: ActivityMainBinding
    /**
     * The page's pending file input; until it is answered with URIs or null, the page cannot open
     * another chooser.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Set by createCameraIntent before the chooser opens and read back when the result carries no
     * data of its own.
     */
    private var cameraPhotoUri: Uri? = null

    // Geolocation callback stored separately; must be invoked exactly once
    var pendingGeoOrigin: String? = null
    /**
     * Stored together with pendingGeoOrigin because the callback must be invoked with the same
     * origin it was created for.
     */
    var pendingGeoCallback: GeolocationPermissions.Callback? = null

    /**
     * Kept so onDestroy can unregister the same callback instance.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    /**
     * Time of the last back press on a page with no history, used for the two-press exit.
     */
    private var lastBackPressMs = 0L
    /**
     * Limits the update check to the first resume that happens while connected, for each activity
     * instance.
     */
    private var updateChecked = false
    /**
     * Created in onCreate before the first page loads, because onPageFinished and the bridge read
     * from it.
     */
    private lateinit var credentialManager: CredentialManager

    /**
     * Success and failure continuations for the permission request in progress; they are set
     * before the request starts and cleared once it is answered.
     */
    private var onPermissionGranted: (() -> Unit)? = null
    private var onPermissionDenied: (() -> Unit)? = null
    // Permissions of the feature request currently in flight
    private var pendingPermissions: Array<String> = emptyArray()

    // ── Activity Result Launchers ────────────────────────────────────────────

    @Suppress("UNCHECKED_CAST")
    private val fileChooserLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        MainResultCallback(this, 1) as ActivityResultCallback<ActivityResult>
    )

    /**
     * Launchers are created as property initializers because registerForActivityResult must be
     * called before the activity reaches STARTED; each result goes to a MainResultCallback built
     * with this activity and a number.
     */
    @Suppress("UNCHECKED_CAST")
    private val cameraLauncher = registerForActivityResult(
        ActivityResultContracts.TakePicture(),
        MainResultCallback(this, 2) as ActivityResultCallback<Boolean>
    )

    /**
     * Internal so the WebRTC lambda in the chrome client can launch it for camera and microphone
     * permissions.
     */
    @Suppress("UNCHECKED_CAST")
    internal val webRtcPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        MainResultCallback(this, 3) as ActivityResultCallback<Map<String, Boolean>>
    )
    /**
     * The WebView's media request, held while the system permission dialog is open and then
     * granted or denied once.
     */
    private var pendingWebRtcCallback: PermissionRequest? = null

    /**
     * Separate launcher used by requestFeaturePermission only when showSettingsOnPermanentDeny is
     * true, which is how location is requested.
     */
    @Suppress("UNCHECKED_CAST")
    private val geoPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        MainResultCallback(this, 4) as ActivityResultCallback<Map<String, Boolean>>
    )

    /**
     * Launcher for the other feature requests, such as the camera permission asked before the file
     * chooser opens.
     */
    @Suppress("UNCHECKED_CAST")
    private val featurePermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(),
        MainResultCallback(this, 0) as ActivityResultCallback<Map<String, Boolean>>
    )

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The system bar colors are set from app resources.
        window.statusBarColor = ContextCompat.getColor(this, R.color.qualato_primary_dark)
        window.navigationBarColor = ContextCompat.getColor(this, R.color.qualato_background)

        // Notification channels are created before any notification can be posted.
        NotificationHelper.createNotificationChannels(this)
        QualatoFirebaseMessagingService.retrieveAndRegisterToken(this)

        // Must come before setupWebView and the first load, since the page-finished handler and
        // the bridge use it.
        credentialManager = CredentialManager(this)

        // The WebView is configured before anything is loaded, so the first page already has its
        // settings, the bridge and both client objects.
        setupWebView()
        setupSwipeRefresh()
        setupRetryButton()
        setupBackNavigation()
        // Registered after setup because its handlers call loadMainUrl and showNoInternet, which
        // use binding.
        registerNetworkCallback()

        // Chooses the first screen: the portal when online, the offline layout otherwise.
        if (NetworkUtils.isConnected(this)) loadMainUrl() else showNoInternet()
    }

    override fun onResume() {
        super.onResume()
        // Resumes WebView timers and media that were paused in onPause.
        binding.webview.onResume()
        // The flag is set before the check runs, so even a failed check is not repeated on later
        // resumes.
        if (!updateChecked && NetworkUtils.isConnected(this)) {
            updateChecked = true
            UpdateManager.checkForUpdate(this)
        }
    }

    override fun onPause() {
        super.onPause()
        binding.webview.onPause()
        // Writes cookies to storage so the portal session survives if the process is killed in the
        // background.
        CookieManager.getInstance().flush()
    }

    override fun onStop() {
        super.onStop()
        // Flushed again on stop, since the activity may not come back.
        CookieManager.getInstance().flush()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistered so the connectivity service stops calling handlers on a destroyed activity.
        networkCallback?.let { NetworkUtils.unregisterNetworkCallback(this, it) }
        // Destroying the WebView releases its renderer and native memory.
        binding.webview.destroy()
    }

    // ── WebView Setup ──────────────────────────────────────────────────────────

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        binding.webview.apply {
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                databaseEnabled = true
                // Together with setSupportMultipleWindows, this sends window.open and
                // target=_blank links to onCreateWindow.
                javaScriptCanOpenWindowsAutomatically = true
                setSupportMultipleWindows(true)
                useWideViewPort = true
                loadWithOverviewMode = true
                setSupportZoom(false)
                builtInZoomControls = false
                displayZoomControls = false
                // Media can start without a tap, which lets pages play camera or microphone
                // streams as soon as they are granted.
                mediaPlaybackRequiresUserGesture = false
                allowFileAccess = true
                allowContentAccess = true
                cacheMode = WebSettings.LOAD_DEFAULT
                // Appends an app marker to the default agent so the server can tell requests from
                // the app apart from browser requests.
                userAgentString = "$userAgentString PortalApp/1.0.0 (com.example.portal)"
                // HTTP subresources are blocked on HTTPS pages.
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                // Forced dark rendering is turned off on both API paths, so pages keep their own
                // colors.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) setForceDark(WebSettings.FORCE_DARK_OFF)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) setAlgorithmicDarkeningAllowed(false)
            }
            WebView.setWebContentsDebuggingEnabled(false)
            CookieManager.getInstance().apply {
                setAcceptCookie(true)
                // Third-party cookies are accepted, so embedded content from other hosts can keep
                // its sessions.
                setAcceptThirdPartyCookies(binding.webview, true)
            }
            // The name AndroidApp must match the call in the injected submit listener.
            addJavascriptInterface(WebAppInterface(), "AndroidApp")
            // Downloads are handed to the system DownloadManager rather than shown in the WebView.
            setDownloadListener { url, userAgent, contentDisposition, mimetype, _ ->
                startNativeDownload(url, userAgent, contentDisposition, mimetype)
            }
            webViewClient = QualatoWebViewClient()
            webChromeClient = QualatoWebChromeClient()
        }
    }

    /**
     * Bridge object exposed to page scripts; its methods run on a WebView background thread, so UI
     * work is moved to the main thread.
     */
    inner class WebAppInterface {
        @JavascriptInterface
        fun saveCredentialsPrompt(username: String, pin: String) {
            runOnUiThread {
                val currentUser = credentialManager.getUsername()
                val currentPass = credentialManager.getPin()
                // No prompt when the submitted pair equals the stored pair, e.g. a user logging in
                // again with already saved details.
                if (currentUser == username && currentPass == pin) return@runOnUiThread
                AlertDialog.Builder(this@MainActivity)
                    .setTitle("Save Login Info")
                    .setMessage("Do you want to save your ID and password for faster login next time?")
                    .setPositiveButton("Save") { _, _ ->
                        credentialManager.saveCredentials(username, pin)
                        // Credentials are written only when Save is tapped; Not Now stores
                        // nothing.
                        Toast.makeText(this@MainActivity, "Credentials saved!", Toast.LENGTH_SHORT).show()
                    }
                    .setNegativeButton("Not Now", null)
                    .show()
            }
        }
    }

    inner class QualatoWebViewClient : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // The thin progress bar appears at the start of every navigation; onProgressChanged
            // updates and hides it.
            binding.pbWebview.visibility = View.VISIBLE
            // A pull-to-refresh spinner stops as soon as the new load starts, since the progress
            // bar takes over.
            binding.swipeRefresh.isRefreshing = false
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            binding.pbWebview.visibility = View.GONE
            // The initial loading overlay is hidden after the first page finishes and stays
            // hidden.
            binding.layoutWebLoading.visibility = View.GONE
            binding.swipeRefresh.isRefreshing = false
            // Cookies are flushed after each page so a fresh login is stored at once.
            CookieManager.getInstance().flush()
            
            // Autofill runs only when credentials are stored and the finished page is on the
            // portal host or a subdomain of it.
            if (credentialManager.hasCredentials() && isTrustedHost(url?.let { Uri.parse(it).host })) {
                val savedUser = credentialManager.getUsername() ?: ""
                val savedPin = credentialManager.getPin() ?: ""
                // JSONObject.quote turns each saved value into an escaped JavaScript string
                // literal, so quotes or backslashes in it do not break the script. Fields are
                // filled only while the ID field is empty, and input and change events are fired
                // so page frameworks see the values.
                val js = """
                    javascript:(function() {
                        var passField = document.querySelector('input[type="password"]');
                        if (passField) {
                            var form = passField.closest('form');
                            if (form) {
                                var idField = form.querySelector('input[autocomplete="username"], input[name="email"], input[type="email"], input[type="text"], input[name*="user"], input[id*="user"], input[name*="login"], input[id*="login"]');
                                if (idField && idField.value === '') {
                                    var setValue = function(el, value) {
                                        el.value = value;
                                        el.dispatchEvent(new Event('input', { bubbles: true }));
                                        el.dispatchEvent(new Event('change', { bubbles: true }));
                                    };
                                    setValue(idField, ${JSONObject.quote(savedUser)});
                                    setValue(passField, ${JSONObject.quote(savedPin)});
                                }
                            }
                        }
                    })();
                """.trimIndent()
                view?.evaluateJavascript(js, null)
            }

            // A data attribute marks each form once, so repeated page-finished calls for the same
            // document do not attach duplicate submit listeners. On submit, the bridge is called
            // only when both the ID and password fields have values.
            val detectLoginJs = """
                javascript:(function() {
                    var forms = document.querySelectorAll('form');
                    forms.forEach(function(form) {
                        if (form.dataset.qualatoCredentialCapture === '1') return;
                        form.dataset.qualatoCredentialCapture = '1';
                        form.addEventListener('submit', function(e) {
                            var passField = form.querySelector('input[type="password"]');
                            if (passField) {
                                var idField = form.querySelector('input[autocomplete="username"], input[name="email"], input[type="email"], input[type="text"], input[name*="user"], input[id*="user"], input[name*="login"], input[id*="login"]');
                                if (idField && idField.value && passField.value) {
                                    AndroidApp.saveCredentialsPrompt(idField.value, passField.value);
                                }
                            }
                        });
                    });
                })();
            """.trimIndent()
            // This script is injected after every finished page, whether or not autofill ran.
            view?.evaluateJavascript(detectLoginJs, null)
        }

        /**
         * Both overloads defer to handleUrlOverride; returning false lets the WebView load the URL
         * itself.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean =
            request?.url?.toString()?.let { handleUrlOverride(it) } ?: false

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean =
            url?.let { handleUrlOverride(it) } ?: false

        /**
         * The crashed WebView is removed and destroyed, and the activity is recreated so onCreate
         * builds a new one; returning true tells the system the crash was handled, so the app
         * process is not killed.
         */
        override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
            try {
                val oldWebView = binding.webview
                (oldWebView.parent as? ViewGroup)?.removeView(oldWebView)
                oldWebView.destroy()
            } catch (e: Exception) {
                // Cleanup of the crashed WebView is best effort
            }

            // No recreate while the activity is already finishing.
            if (!isFinishing) recreate()
            return true
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            // Only main-frame failures matter here, and the offline layout is shown only if the
            // device is also offline; failed subresources and server errors leave the page as it
            // is.
            if (request?.isForMainFrame == true) {
                if (!NetworkUtils.isConnected(this@MainActivity)) showNoInternet()
            }
        }

        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            // Any certificate error cancels the load instead of proceeding.
            handler?.cancel()
        }
    }

    inner class QualatoWebChromeClient : WebChromeClient() {
        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallbackRef: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?
        ): Boolean {
            // An earlier unanswered file input gets null before being replaced, so it does not
            // wait forever.
            filePathCallback?.onReceiveValue(null)
            filePathCallback = filePathCallbackRef
            val accept = fileChooserParams?.acceptTypes?.joinToString(",") ?: "*/*"
            val multiple = fileChooserParams?.mode == FileChooserParams.MODE_OPEN_MULTIPLE
            // The camera is offered for image inputs, for unrestricted inputs and whenever the
            // page requests capture.
            val wantsCamera = accept.contains("image") || accept == "*/*"
                || fileChooserParams?.isCaptureEnabled == true
            // The camera permission is asked first, and either outcome opens the chooser; after a
            // denial, showFileChooser finds no permission and leaves out the camera entry.
            if (wantsCamera && !PermissionHelper.isCameraGranted(this@MainActivity)) {
                requestFeaturePermission(
                    PermissionHelper.CAMERA,
                    getString(R.string.perm_camera_title),
                    getString(R.string.perm_camera_desc),
                    onGranted = { showFileChooser(accept, multiple) },
                    onDenied  = { showFileChooser(accept, multiple) },
                    showSettingsOnPermanentDeny = false
                )
                // Returning true means the app has taken ownership of filePathCallback and will
                // answer it.
                return true
            }
            showFileChooser(accept, multiple)
            return true
        }

        // WebRTC: JS calls getUserMedia({audio:true,video:true})
        override fun onPermissionRequest(request: PermissionRequest?) {
            // With a null request there is nothing to answer, so request?.deny() does nothing and
            // the method returns.
            val resources = request?.resources ?: run { request?.deny(); return }
            val toRequest = mutableListOf<String>()
            // Only missing Android permissions are collected, e.g. video and audio requested with
            // camera already granted gives just RECORD_AUDIO.
            if (resources.contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE)
                && !PermissionHelper.isCameraGranted(this@MainActivity))
                toRequest.add(Manifest.permission.CAMERA)
            if (resources.contains(PermissionRequest.RESOURCE_AUDIO_CAPTURE)
                && !PermissionHelper.isMicrophoneGranted(this@MainActivity))
                toRequest.add(Manifest.permission.RECORD_AUDIO)
            // Everything needed is already granted, so the page gets its resources at once.
            if (toRequest.isEmpty()) {
                request.grant(resources)
            } else {
                pendingWebRtcCallback = request
                // Stored as the denial path so that cancelling the rationale dialog also denies
                // the web request.
                onPermissionDenied = { pendingWebRtcCallback?.deny(); pendingWebRtcCallback = null }
                showRationaleThenRequest(
                    permissions = toRequest.toTypedArray(),
                    title   = getString(R.string.perm_camera_title),
                    message = getString(R.string.perm_camera_desc),
                    launcher = { perms -> webRtcPermissionLauncher.launch(perms) }
                )
            }
        }

        override fun onGeolocationPermissionsShowPrompt(
            origin: String?,
            callback: GeolocationPermissions.Callback?
        ) {
            // Origins outside the portal host are refused without prompting, and the refusal is
            // not remembered.
            if (origin == null || !isTrustedHost(Uri.parse(origin).host)) {
                callback?.invoke(origin, false, false); return
            }
            // Already granted at the OS level, so the origin is allowed at once.
            if (PermissionHelper.isLocationGranted(this@MainActivity)) {
                callback?.invoke(origin, true, false); return
            }
            // Store BOTH origin and callback; callback must be invoked exactly once
            pendingGeoOrigin   = origin
            pendingGeoCallback = callback
            // onGranted runs only from requestFeaturePermission's already-granted check; onDenied
            // is stored in onPermissionDenied and runs if the rationale dialog is cancelled.
            requestFeaturePermission(
                PermissionHelper.LOCATION,
                getString(R.string.perm_location_title),
                getString(R.string.perm_location_desc),
                onGranted = {
                    pendingGeoCallback?.invoke(pendingGeoOrigin, true, false)
                    pendingGeoOrigin = null; pendingGeoCallback = null
                },
                onDenied = {
                    pendingGeoCallback?.invoke(pendingGeoOrigin, false, false)
                    pendingGeoOrigin = null; pendingGeoCallback = null
                },
                showSettingsOnPermanentDeny = true
            )
        }

        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            // The bar shows the load percentage and hides at 100.
            binding.pbWebview.progress = newProgress
            binding.pbWebview.visibility = if (newProgress == 100) View.GONE else View.VISIBLE
        }

        /**
         * The popup WebView is never attached to the screen; its first navigation is caught,
         * routed through routePopupUrl, and the popup is then destroyed.
         */
        override fun onCreateWindow(
            view: WebView?, isDialog: Boolean,
            isUserGesture: Boolean, resultMsg: Message?
        ): Boolean {
            val popupView = WebView(this@MainActivity).apply {
                webViewClient = object : WebViewClient() {
                    override fun shouldOverrideUrlLoading(v: WebView?, r: WebResourceRequest?): Boolean {
                        // post delays destroy until after this callback returns, so the WebView is
                        // not torn down while its own callback is still running.
                        r?.url?.toString()?.let { routePopupUrl(it) }; binding.webview.post { v?.destroy() }; return true
                    }
                    @Suppress("OVERRIDE_DEPRECATION")
                    override fun shouldOverrideUrlLoading(v: WebView?, url: String?): Boolean {
                        url?.let { routePopupUrl(it) }; binding.webview.post { v?.destroy() }; return true
                    }
                }
            }
            (resultMsg?.obj as? WebView.WebViewTransport)?.webView = popupView
            resultMsg?.sendToTarget()
            return true
        }

        override fun onJsAlert(view: WebView?, url: String?, msg: String?, result: JsResult?): Boolean {
            // The alert is confirmed at once so the page script continues, and the message appears
            // as a long toast instead of a dialog.
            result?.confirm()
            Toast.makeText(this@MainActivity, msg, Toast.LENGTH_LONG).show()
            return true
        }

        /**
         * Returning false leaves confirm() dialogs to the WebView's default handling.
         */
        override fun onJsConfirm(view: WebView?, url: String?, msg: String?, result: JsResult?): Boolean = false
    }

    // ── URL Routing ────────────────────────────────────────────────────────────

    private fun isTrustedHost(host: String?): Boolean =
        host != null && (host.equals(TRUSTED_HOST, ignoreCase = true) ||
            host.endsWith(".$TRUSTED_HOST", ignoreCase = true))

    /**
     * Returns true when the app handled or dropped the URL, and false to let the WebView load it.
     */
    private fun handleUrlOverride(url: String): Boolean {
        val uri = Uri.parse(url)
        val host = uri.host
        return when {
            // The trusted host is checked first, so portal URLs stay in the WebView even if their
            // text contains one of the substrings below. Subdomains need a leading dot:
            // a.portal.example matches, xportal.example does not.
            isTrustedHost(host) -> false
            // Dial and compose actions only open the target app with the number or address filled
            // in; nothing is sent by itself.
            url.startsWith("tel:") -> { openExternalIntent(Intent(Intent.ACTION_DIAL, uri)); true }
            url.startsWith("mailto:") -> { openExternalIntent(Intent(Intent.ACTION_SENDTO, uri)); true }
            url.startsWith("sms:") || url.startsWith("smsto:") ->
                { openExternalIntent(Intent(Intent.ACTION_SENDTO, uri)); true }
            url.startsWith("whatsapp:") || url.contains("wa.me") || url.contains("api.whatsapp.com") ->
                { openExternalIntent(Intent(Intent.ACTION_VIEW, uri)); true }
            url.startsWith("geo:") || url.contains("maps.google.com") || url.contains("maps.app.goo.gl") ->
                { openExternalIntent(Intent(Intent.ACTION_VIEW, uri)); true }
            url.startsWith("market:") || url.contains("play.google.com/store") ->
                { openExternalIntent(Intent(Intent.ACTION_VIEW, uri)); true }
            // The parsed intent is limited to browsable handlers, and its component and selector
            // are cleared so only implicit matching can pick the app; it starts only if something
            // resolves, and any parse failure is ignored.
            url.startsWith("intent:") -> {
                try {
                    val intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME).apply {
                        addCategory(Intent.CATEGORY_BROWSABLE); component = null; selector = null
                    }
                    if (packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) startActivity(intent)
                } catch (e: Exception) {
                    // Malformed or unresolvable intent URIs are ignored
                }; true
            }
            // Web links to other hosts open in an external browser; if no browser exists, nothing
            // happens.
            url.startsWith("https://") || url.startsWith("http://") -> {
                try { startActivity(Intent(Intent.ACTION_VIEW, uri)) }
                catch (e: ActivityNotFoundException) { }; true
            }
            else -> true
        }
    }

    /**
     * Trusted popup targets load in the main WebView, and any other target opens externally.
     */
    private fun routePopupUrl(url: String) {
        val uri = Uri.parse(url)
        val host = uri.host
        if (isTrustedHost(host)) { binding.webview.loadUrl(url); return }
        try { startActivity(Intent(Intent.ACTION_VIEW, uri)) }
        catch (e: ActivityNotFoundException) { }
    }

    // ── Native Download ────────────────────────────────────────────────────────

    private fun startNativeDownload(url: String, userAgent: String?, contentDisposition: String?, mimetype: String?) {
        try {
            // The file name comes from the URL, the Content-Disposition header and the MIME type,
            // and is used both as the title and as the name in Downloads.
            val fileName = URLUtil.guessFileName(url, contentDisposition, mimetype)
            val request = DownloadManager.Request(Uri.parse(url)).apply {
                setMimeType(mimetype)
                addRequestHeader("User-Agent", userAgent ?: "")
                // The User-Agent and the WebView's cookies for this URL are sent along, so the
                // download uses the same session as the page.
                CookieManager.getInstance().getCookie(url)?.let { if (it.isNotEmpty()) addRequestHeader("Cookie", it) }
                setDescription(getString(R.string.app_name))
                setTitle(fileName)
                allowScanningByMediaScanner()
                setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                // The file is saved in the public Downloads folder, and a notification stays after
                // it completes.
                setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
            }
            (getSystemService(DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
            Toast.makeText(this, "Downloading $fileName…", Toast.LENGTH_LONG).show()
        } catch (e: Exception) {
            Toast.makeText(this, "Could not start download.", Toast.LENGTH_SHORT).show()
        }
    }

    // ── File Chooser ───────────────────────────────────────────────────────────

    private fun showFileChooser(acceptTypes: String, multiple: Boolean) {
        val intentList = mutableListOf<Intent>()
        // A camera entry is added only when the permission is granted; building it also sets
        // cameraPhotoUri as a side effect.
        if (PermissionHelper.isCameraGranted(this)) createCameraIntent()?.let { intentList.add(0, it) }
        val filesIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = when {
                acceptTypes.isBlank() || acceptTypes == "*/*" -> "*/*"
                acceptTypes.contains("image")  -> "image/*"
                acceptTypes.contains("video")  -> "video/*"
                acceptTypes.contains("pdf")    -> "application/pdf"
                else                            -> "*/*"
            }
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple)
            addCategory(Intent.CATEGORY_OPENABLE)
        }
        val chooser = Intent.createChooser(filesIntent, "Select File")
        // The camera intent is listed next to the document picker inside the same chooser.
        if (intentList.isNotEmpty()) chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toTypedArray())
        try {
            fileChooserLauncher.launch(chooser)
        } catch (e: ActivityNotFoundException) {
            // With no activity able to handle the chooser, the input is cancelled so the page is
            // not left waiting.
            filePathCallback?.onReceiveValue(null)
            filePathCallback = null
        }
    }

    /**
     * Any failure while creating the file or its URI returns null, and the chooser then shows no
     * camera entry.
     */
    private fun createCameraIntent(): Intent? = try {
        val photoFile = createImageFile()
        val photoUri = FileProvider.getUriForFile(this, FILE_PROVIDER_AUTHORITY, photoFile)
        cameraPhotoUri = photoUri
        Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
            // The flags let the camera app read and write the content URI it is given.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
    } catch (e: Exception) { null }

    private fun createImageFile(): File {
        // The timestamp makes names readable, and createTempFile adds a random part so two photos
        // taken in the same second do not clash.
        val ts = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        // The photo goes in the app's own external pictures directory.
        return File.createTempFile("PORTAL_${ts}_", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES))
    }

    private fun handleFileChooserResult(resultCode: Int, data: Intent?) {
        // A cancelled chooser answers null and clears the camera URI too.
        if (resultCode != Activity.RESULT_OK) {
            filePathCallback?.onReceiveValue(null); filePathCallback = null; cameraPhotoUri = null; return
        }
        val results = mutableListOf<Uri>()
        when {
            // Precedence: several picked items in clipData, then a single data URI, then the
            // camera file when the result carries neither.
            data?.clipData != null -> {
                val clip = data.clipData!!
                for (i in 0 until clip.itemCount) results.add(clip.getItemAt(i).uri)
            }
            data?.data != null -> results.add(data.data!!)
            cameraPhotoUri != null -> results.add(cameraPhotoUri!!)
        }
        // An empty list is passed as null, which cancels the input.
        filePathCallback?.onReceiveValue(if (results.isEmpty()) null else results.toTypedArray())
        filePathCallback = null; cameraPhotoUri = null
    }

    // ── Permissions ────────────────────────────────────────────────────────────

    /**
     * Checks [permissions] and runs [onGranted] immediately if all are already granted.
     * Otherwise shows an optional [rationaleTitle]/[rationaleMessage] dialog explaining
     * why the permission is needed, then fires the system request.
     * If the user previously denied and checked "Don't ask again", offers Settings navigation.
     */
    private fun requestFeaturePermission(
        permissions: Array<String>,
        rationaleTitle: String,
        rationaleMessage: String,
        onGranted: () -> Unit,
        onDenied: () -> Unit = {},
        showSettingsOnPermanentDeny: Boolean = false
    ) {
        // Already granted: the success path runs at once and no callbacks are stored.
        if (PermissionHelper.allGranted(this, permissions)) { onGranted(); return }

        // This branch uses the location launcher and stores only onPermissionDenied; onGranted is
        // not kept for later.
        if (showSettingsOnPermanentDeny) {
            onPermissionDenied = onDenied
            showRationaleThenRequest(permissions, rationaleTitle, rationaleMessage) { perms ->
                geoPermissionLauncher.launch(perms)
            }
            return
        }

        // The continuations are stored before launching, so the result handler can find them.
        onPermissionGranted = onGranted
        onPermissionDenied  = onDenied
        pendingPermissions  = permissions

        showRationaleThenRequest(permissions, rationaleTitle, rationaleMessage) { perms ->
            featurePermissionLauncher.launch(perms)
        }
    }

    private fun showRationaleThenRequest(
        permissions: Array<String>,
        title: String,
        message: String,
        launcher: (Array<String>) -> Unit
    ) {
        // shouldShowRequestPermissionRationale is true only after an earlier denial, so a first
        // request goes straight to the system dialog.
        val shouldShow = permissions.any { shouldShowRequestPermissionRationale(it) }
        if (!shouldShow) { launcher(permissions); return }

        // setCancelable(false) means a back press or an outside tap cannot dismiss the dialog
        // without the user picking a button.
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.btn_grant_again, DialogClickListener(launcher, permissions, 0))
            .setNegativeButton(android.R.string.cancel, MainDialogClickListener(this, 0))
            .setCancelable(false)
            .show()
    }

    private fun maybeShowSettingsForDenied(results: Map<String, Boolean>, fallbackToast: String) {
        // A denied permission for which no rationale is offered is taken as denied for good, e.g.
        // CAMERA false with rationale false opens the settings dialog; otherwise only the toast is
        // shown.
        val permanentlyDenied = results.any { (perm, granted) ->
            !granted && !shouldShowRequestPermissionRationale(perm)
        }
        if (permanentlyDenied) {
            AlertDialog.Builder(this)
                .setTitle(R.string.perm_denied_title)
                .setMessage(R.string.perm_permanently_denied)
                .setPositiveButton(R.string.btn_open_settings, MainDialogClickListener(this, 1))
                .setNegativeButton(android.R.string.cancel, null)
                .show()
        } else {
            Toast.makeText(this, fallbackToast, Toast.LENGTH_SHORT).show()
        }
    }

    private fun openAppSettings() {
        Toast.makeText(this, R.string.toast_opening_settings, Toast.LENGTH_SHORT).show()
        try {
            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                // The package URI opens this app's own details page, where permissions can be
                // changed.
                data = Uri.fromParts("package", packageName, null)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            })
        } catch (e: ActivityNotFoundException) { }
    }

    // ── UI Helpers ─────────────────────────────────────────────────────────────

    private fun setupSwipeRefresh() {
        binding.swipeRefresh.apply {
            setColorSchemeColors(
                ContextCompat.getColor(this@MainActivity, R.color.qualato_accent),
                ContextCompat.getColor(this@MainActivity, R.color.qualato_primary_light)
            )
            setProgressBackgroundColorSchemeColor(
                ContextCompat.getColor(this@MainActivity, R.color.qualato_card)
            )
            setOnRefreshListener {
                // Reload when online; offline, the spinner stops and the offline layout is shown.
                if (NetworkUtils.isConnected(this@MainActivity)) binding.webview.reload()
                else { isRefreshing = false; showNoInternet() }
            }
        }
    }

    private fun setupRetryButton() {
        // The retry button has the same click listener type as the other views that use
        // ActivityClickListener.
        binding.btnRetry.setOnClickListener(ActivityClickListener(this, 3))
    }

    private fun setupBackNavigation() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back walks the WebView history first and exits only when there is none.
                if (binding.webview.canGoBack()) {
                    binding.webview.goBack()
                } else {
                    val now = System.currentTimeMillis()
                    // The second press must come within 2000 ms, e.g. presses 1500 ms apart exit
                    // while 2500 ms apart only show the toast again.
                    if (now - lastBackPressMs < 2000) finish()
                    else {
                        lastBackPressMs = now
                        Toast.makeText(this@MainActivity, "Press back again to exit", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })
    }

    /**
     * The WebView container is shown before the load so the progress bar is visible.
     */
    internal fun loadMainUrl() { showWebView(); binding.webview.loadUrl(MAIN_URL) }

    /**
     * Every web layer is hidden and only the offline layout stays, until loadMainUrl is called.
     */
    internal fun showNoInternet() {
        binding.layoutNoInternet.visibility = View.VISIBLE
        binding.swipeRefresh.visibility     = View.GONE
        binding.layoutWebLoading.visibility = View.GONE
        binding.pbWebview.visibility        = View.GONE
    }

    private fun showWebView() {
        binding.layoutNoInternet.visibility = View.GONE
        binding.swipeRefresh.visibility     = View.VISIBLE
    }

    private fun openExternalIntent(intent: Intent) {
        // A missing handler app leads to a toast instead of a crash.
        try { startActivity(intent) }
        catch (e: ActivityNotFoundException) { Toast.makeText(this, "No app found to handle this action", Toast.LENGTH_SHORT).show() }
    }

    /**
     * Both handlers are posted to the UI thread because the work they trigger changes views.
     */
    private fun registerNetworkCallback() {
        networkCallback = NetworkUtils.registerNetworkCallback(
            this,
            onAvailable = { runOnUiThread(ActivityRunnable(this, 0)) },
            onLost = { runOnUiThread(ActivityRunnable(this, 1)) }
        )
    }
}
