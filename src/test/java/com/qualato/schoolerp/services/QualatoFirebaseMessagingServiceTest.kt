/*
 * Tests QualatoFirebaseMessagingService and MainActivity's token request against the local
 * PortalServer. A new token is posted to the portal's registration endpoint. A notification
 * message and a data-only message each become one notification on the app's channel. Work the app
 * does on other threads is awaited by pumping the main looper until the expected log line or
 * request shows up.
 */
package com.qualato.schoolerp.services

import android.app.Notification
import android.app.NotificationManager
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.RemoteMessage
import com.qualato.schoolerp.MainActivity
import com.qualato.schoolerp.PortalServer
import com.qualato.schoolerp.R
import com.qualato.schoolerp.setOnline
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class QualatoFirebaseMessagingServiceTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun portal() {
        // Each test starts online with an empty PortalServer, so only requests made by this test
        // are recorded.
        setOnline(true)
        PortalServer.reset()
    }

    /**
     * Delivers the message to a freshly set-up service. It requires exactly one posted
     * notification, since single throws otherwise, and checks that it uses the app's channel.
     */
    private fun postedNotification(message: RemoteMessage): Notification {
        Robolectric.setupService(QualatoFirebaseMessagingService::class.java).onMessageReceived(message)
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(app.getString(R.string.notification_channel_id), notification.channelId)
        return notification
    }

    @Test
    fun mainActivityAsksForTokenAndCarriesOnWithoutPlayServices() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Building MainActivity has initialized a FirebaseApp.
        assertTrue(FirebaseApp.getApps(app).isNotEmpty())
        // No Google Play services here: the token request fails, is logged, and the app goes on
        PortalServer.awaitMain { ShadowLog.getLogsForTag("QualatoFCM").any { it.msg == "Could not get the FCM token" } }
    }

    @Test
    fun newTokenIsRegisteredWithPortal() {
        // A new token triggers a POST to the portal, made off the main thread.
        Robolectric.setupService(QualatoFirebaseMessagingService::class.java).onNewToken("token-42")
        PortalServer.awaitMain { PortalServer.requests.isNotEmpty() }
        // Only this one request reached the portal.
        val request = PortalServer.requests.single()
        assertEquals("POST" to "/api/app/push/register", request.method to request.path)
        // The body is JSON carrying the token.
        assertEquals("token-42", JSONObject(request.body).getString("token"))
    }

    @Test
    fun notificationMessageIsShownAndOpensApp() {
        // The gcm.n keys are how RemoteMessage carries a notification payload, so the message has
        // a title and a body.
        val message = RemoteMessage.Builder("sender@fcm.googleapis.com")
            .addData("gcm.n.e", "1").addData("gcm.n.title", "Holiday").addData("gcm.n.body", "School closed")
            .build()
        val notification = postedNotification(message)
        assertEquals("Holiday", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("School closed", notification.extras.getString(Notification.EXTRA_TEXT))
        // Tapping the notification opens MainActivity.
        val opens = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opens.component?.className)
    }

    @Test
    fun dataOnlyMessageTakesTitleAndBodyFromData() {
        // With no notification payload, the title and body come from the data map's title and body
        // keys.
        val message = RemoteMessage.Builder("sender@fcm.googleapis.com")
            .addData("title", "Fees").addData("body", "Due Friday").build()
        val notification = postedNotification(message)
        assertEquals("Fees", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Due Friday", notification.extras.getString(Notification.EXTRA_TEXT))
    }
}
