/*
 * Checks how MainActivity follows connectivity. Online it loads MainActivity.MAIN_URL; offline it
 * shows the no-internet panel. It recovers through the retry button, pull-to-refresh and
 * default-network callbacks. Before each test the shared helpers are reset and the state is set
 * online, then a fresh activity is started.
 */
package com.qualato.schoolerp

import android.net.ConnectivityManager
import android.net.Network
import android.view.View
import android.webkit.WebView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * The application's ConnectivityManager, whose shadow holds the callbacks MainActivity
     * registers.
     */
    private val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)

    @Before
    fun online() {
        PortalServer.reset()
        setOnline(true)
    }

    private fun start(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private fun MainActivity.webView() = shadowOf(findViewById<WebView>(R.id.webview))
    private fun MainActivity.panel() = findViewById<View>(R.id.layout_no_internet).visibility

    /**
     * Invokes every callback registered with the shadow. When offline there is no active network,
     * so a Network with id 0 is passed instead.
     */
    private fun networkCallback(event: (ConnectivityManager.NetworkCallback, Network) -> Unit) =
        shadowOf(connectivity).networkCallbacks.forEach { event(it, connectivity.activeNetwork ?: Network(0)) }

    @Test
    fun onlineLoadsPortal() {
        val activity = start()
        assertEquals(MainActivity.MAIN_URL, activity.webView().lastLoadedUrl)
        assertEquals(View.GONE, activity.panel())
    }

    @Test
    fun offlineShowsPanelAndRetryLoadsOnceOnline() {
        setOnline(false)
        val activity = start()
        assertEquals(View.VISIBLE, activity.panel())
        // Started offline, the WebView loads nothing, so lastLoadedUrl stays null.
        assertNull(activity.webView().lastLoadedUrl)

        activity.findViewById<View>(R.id.btn_retry).performClick()
        // Retry while still offline only shows the no-internet toast and still loads nothing.
        assertEquals(activity.getString(R.string.no_internet_message), ShadowToast.getTextOfLatestToast())
        assertNull(activity.webView().lastLoadedUrl)

        setOnline(true)
        activity.findViewById<View>(R.id.btn_retry).performClick()
        assertEquals(MainActivity.MAIN_URL, activity.webView().lastLoadedUrl)
        assertEquals(View.GONE, activity.panel())
    }

    @Test
    fun pullToRefreshReloadsOrShowsPanel() {
        val activity = start()
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        // SwipeRefreshLayout calls its listener only from a drag gesture
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener
        // Online, a refresh keeps the panel hidden; offline, a refresh shows it.
        listener.onRefresh()
        assertEquals(View.GONE, activity.panel())

        setOnline(false)
        listener.onRefresh()
        assertEquals(View.VISIBLE, activity.panel())
    }

    @Test
    fun networkLostWithNoPageShowsPanelAndNetworkBackLoadsPortal() {
        setOnline(false)
        val activity = start()
        // The panel is hidden by hand first, so the check below sees onLost's own effect.
        activity.findViewById<View>(R.id.layout_no_internet).visibility = View.GONE
        networkCallback { callback, network -> callback.onLost(network) }
        assertEquals(View.VISIBLE, activity.panel())

        setOnline(true)
        networkCallback { callback, network -> callback.onAvailable(network) }
        // Back online, onAvailable loads the portal although no page was loaded before, and it
        // hides the panel.
        assertEquals(MainActivity.MAIN_URL, activity.webView().lastLoadedUrl)
        assertEquals(View.GONE, activity.panel())
    }
}
