/*
 * Reports whether the device's active network offers internet, and relays default-network changes
 * to lambdas the caller supplies.
 */
package com.qualato.schoolerp.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

/**
 * NetworkUtils — whether the device is online, and default-network change callbacks.
 */
object NetworkUtils {

    private fun connectivityManager(context: Context): ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    fun isConnected(context: Context): Boolean {
        val cm = connectivityManager(context)
        // No active network, or no capabilities for it, both give false. Any network that declares
        // the internet capability counts as connected, whether or not it has been validated.
        val capabilities = cm.getNetworkCapabilities(cm.activeNetwork ?: return false) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    fun registerNetworkCallback(
        context: Context,
        onAvailable: () -> Unit,
        onLost: () -> Unit
    ): ConnectivityManager.NetworkCallback {
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = onAvailable()
            override fun onLost(network: Network) = onLost()
        }
        // Only changes of the default network are reported. The caller must keep the returned
        // callback to pass to unregisterNetworkCallback. The lambdas run on a ConnectivityManager
        // thread, not on the main thread.
        connectivityManager(context).registerDefaultNetworkCallback(callback)
        return callback
    }

    fun unregisterNetworkCallback(context: Context, callback: ConnectivityManager.NetworkCallback) {
        connectivityManager(context).unregisterNetworkCallback(callback)
    }
}
