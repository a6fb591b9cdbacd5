/*
 * Registers the device's FCM token with the portal and turns incoming push messages into local
 * notifications. retrieveAndRegisterToken starts Firebase, asks for the current token and hands it
 * to registerToken. onNewToken hands each later token to that same registerToken.
 * onMessageReceived picks a title and body and passes them to NotificationHelper.showNotification.
 */
package com.qualato.schoolerp.services

import android.content.Context
import android.util.Log
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.qualato.schoolerp.R
import com.qualato.schoolerp.utils.NotificationHelper
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread
import org.json.JSONObject

/**
 * QualatoFirebaseMessagingService — registers this device's FCM token with the portal and shows
 * the portal's push messages as notifications.
 */
class QualatoFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        private const val TAG = "QualatoFCM"

        /** Called from MainActivity: gets the current token and registers it. */
        fun retrieveAndRegisterToken(context: Context) {
            // No manifest merger here, so nothing else starts Firebase
            FirebaseApp.initializeApp(context)
            FirebaseMessaging.getInstance().token
                .addOnSuccessListener { token -> registerToken(context, token) }
                .addOnFailureListener { e -> Log.w(TAG, "Could not get the FCM token", e) }
        }

        /**
         * Reads the URL string on the caller's thread, then does the network work on a new thread,
         * since Android forbids network calls on the main thread. The body is a JSON object with a
         * single "token" key. Reading responseCode sends the request and waits for the answer. Any
         * exception, such as a malformed URL or an unreachable host, is only logged, and this
         * method does not retry.
         */
        private fun registerToken(context: Context, token: String) {
            val registerUrl = context.getString(R.string.push_register_url)
            thread {
                try {
                    val connection = URL(registerUrl).openConnection() as HttpURLConnection
                    connection.requestMethod = "POST"
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json")
                    connection.outputStream.use {
                        it.write(JSONObject().put("token", token).toString().toByteArray())
                    }
                    Log.d(TAG, "Token registration answered ${connection.responseCode}")
                    connection.disconnect()
                } catch (e: Exception) {
                    Log.w(TAG, "Token registration failed", e)
                }
            }
        }
    }

    override fun onNewToken(token: String) {
        registerToken(this, token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        // Prefers the notification payload, then the data keys, then the app name. For a data-only
        // message with title "Fees" and no body, the title is "Fees" and the body is empty.
        val title = message.notification?.title ?: message.data["title"] ?: getString(R.string.app_name)
        val body = message.notification?.body ?: message.data["body"] ?: ""
        NotificationHelper.showNotification(this, title, body)
    }
}
