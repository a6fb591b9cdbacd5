/*
 * Asks a portal endpoint for the newest version code. When it is newer than this build, it shows a
 * dialog that cannot be dismissed and offers only Update or Exit. On API 26 and later, updating
 * first needs permission to install packages; without it, a second dialog leads to this app's
 * unknown-sources settings. With permission, a worker thread downloads the APK into the cache,
 * then the UI thread opens the installer. The @JvmStatic methods take a dialog and a which
 * argument, the shape of DialogInterface.OnClickListener.onClick, and never read them.
 */
package com.qualato.schoolerp.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import android.widget.Toast
import androidx.core.content.FileProvider
import com.qualato.schoolerp.BuildConfig
import com.qualato.schoolerp.DialogClickListener
import com.qualato.schoolerp.R
import java.io.File
import java.net.URL
import kotlin.concurrent.thread
import org.json.JSONObject

/**
 * UpdateManager — asks the portal for the newest version and, when it is newer than this build,
 * downloads its APK and hands it to the package installer.
 */
object UpdateManager {

    private const val TAG = "UpdateManager"
    private const val APK_MIME_TYPE = "application/vnd.android.package-archive"

    /** Off the main thread; the answer is JSON with version_code and apk_url. */
    @JvmStatic
    fun checkForUpdate(activity: Activity) {
        val checkUrl = activity.getString(R.string.version_check_url)
        thread {
            try {
                // readText reads the whole body. A missing key or a body that is not JSON throws a
                // JSONException, which the catch below turns into a log line.
                val json = JSONObject(URL(checkUrl).readText())
                val versionCode = json.getInt("version_code")
                val apkUrl = json.getString("apk_url")
                // The comparison is strictly greater: with version_code 12 and this build at 11
                // the dialog shows, while 11 or 10 does nothing.
                if (versionCode > BuildConfig.VERSION_CODE) {
                    activity.runOnUiThread {
                        // The request can outlive the activity, and showing a dialog on a
                        // finishing or destroyed activity fails. The check therefore runs on the
                        // UI thread just before the dialog is built.
                        if (!activity.isFinishing && !activity.isDestroyed) showUpdateDialog(activity, apkUrl)
                    }
                }
            } catch (e: Exception) {
                // A failed or unreadable check leaves the app as it is
                Log.w(TAG, "Update check failed", e)
            }
        }
    }

    private fun showUpdateDialog(activity: Activity, apkUrl: String) {
        AlertDialog.Builder(activity)
            .setTitle("Update available")
            .setMessage("A new version of the app is available. Please update to continue.")
            .setPositiveButton("Update", DialogClickListener(activity, apkUrl, 1))
            .setNegativeButton("Exit", UpdateDialogListener(activity, 1))
            .setCancelable(false)
            .show()
    }

    @JvmStatic
    fun startUpdateFromDialog(activity: Activity, url: String, dialog: DialogInterface, which: Int) {
        // canRequestPackageInstalls exists only from API 26; below it this check is skipped and
        // the download starts at once. After the return below, the download does not start; the
        // message asks the user to start the app again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            !activity.packageManager.canRequestPackageInstalls()
        ) {
            AlertDialog.Builder(activity)
                .setTitle("Allow app updates")
                .setMessage("To install the update, allow this app to install apps in Settings, then start the app again.")
                .setPositiveButton("Open settings", UpdateDialogListener(activity, 0))
                .setNegativeButton("Exit", UpdateDialogListener(activity, 1))
                .setCancelable(false)
                .show()
            return
        }
        thread {
            try {
                // The folder file_paths.xml shares as "updates"
                val file = File(File(activity.cacheDir, "updates").apply { mkdirs() }, "update.apk")
                // Replaces any earlier update.apk with the new download before the installer is
                // opened.
                URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                activity.runOnUiThread { installApk(activity, file) }
            } catch (e: Exception) {
                Log.w(TAG, "Update download failed", e)
                activity.runOnUiThread {
                    Toast.makeText(activity, "Could not download the update.", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    private fun installApk(activity: Activity, file: File) {
        // The installer cannot read the app's cache directly, so the file is offered as a content
        // URI. Its authority must match the app's FileProvider, and the read-grant flag below lets
        // the installer open it.
        val uri = FileProvider.getUriForFile(activity, activity.getString(R.string.file_provider_authority), file)
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, APK_MIME_TYPE)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        activity.startActivity(intent)
    }

    @JvmStatic
    fun openInstallSourceSettings(activity: Activity, dialog: DialogInterface, which: Int) {
        // The package URI opens this app's own install-unknown-apps page rather than the list of
        // all apps.
        activity.startActivity(
            Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:${activity.packageName}"))
        )
    }

    @JvmStatic
    fun exitFromUpdateDialog(activity: Activity, dialog: DialogInterface, which: Int) {
        // finishAffinity closes this activity and the activities below it in the task that share
        // its affinity.
        activity.finishAffinity()
    }
}
