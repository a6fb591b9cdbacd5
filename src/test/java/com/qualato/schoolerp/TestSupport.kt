package com.qualato.schoolerp

import android.app.Activity
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.core.content.FileProvider
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Robolectric's choreographer moves the clock on by itself for each frame an animation asks for;
 * paused, it runs frames only as the test moves the clock, so the app's delays keep their times.
 */
fun pauseFrames() = ShadowChoreographer.setPaused(true)

/** Moves the clock in 10 ms steps: a paused choreographer runs one frame per step. */
fun advance(ms: Long) = repeat((ms / 10).toInt()) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
}

/** Online: the default network is active and reaches the internet; offline: there is none. */
fun setOnline(online: Boolean) {
    val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    shadowOf(connectivity).setDefaultNetworkActive(online)
    if (online) {
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }
}

/** Answers [activity]'s last permission request as the system would, after [granted] were granted. */
fun answerPermissionRequest(activity: Activity, vararg granted: String): Array<String> {
    val request = shadowOf(activity).lastRequestedPermission
    shadowOf(activity.application).grantPermissions(*granted)
    val results = request.requestedPermissions.map {
        if (it in granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
    }
    @Suppress("DEPRECATION")
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results.toIntArray())
    return request.requestedPermissions
}

/** FileProvider keeps each authority's folders in a static cache; Robolectric gives each test new ones. */
fun forgetFileProviderRoots() =
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
