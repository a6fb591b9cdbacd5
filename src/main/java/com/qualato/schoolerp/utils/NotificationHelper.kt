/*
 * Creates the app's high-importance notification channel and posts notifications into it that
 * reopen MainActivity when tapped. showNotification creates the channel itself before each post,
 * so callers need not call createNotificationChannels first.
 */
package com.qualato.schoolerp.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.qualato.schoolerp.MainActivity
import com.qualato.schoolerp.R

/**
 * NotificationHelper — the app's notification channel, and the notifications posted into it.
 */
object NotificationHelper {

    fun createNotificationChannels(context: Context) {
        // Channels exist from API 26; below it notifications need none.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val channel = NotificationChannel(
            context.getString(R.string.notification_channel_id),
            context.getString(R.string.notification_channel_name),
            NotificationManager.IMPORTANCE_HIGH
        ).apply { description = context.getString(R.string.notification_channel_desc) }
        // Creating a channel whose id already exists does not reset the user's settings for it, so
        // showNotification can call this on every post.
        context.getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
    }

    /** Posts [title] and [body] in the app's channel; tapping it opens MainActivity. */
    fun showNotification(context: Context, title: String, body: String) {
        createNotificationChannels(context)
        val intent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, refreshed on each post. From API 31 a mutability flag must be given.
        val pendingIntent = PendingIntent.getActivity(
            context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // PRIORITY_HIGH takes effect only below API 26; from API 26 the channel's importance
        // decides instead.
        val notification = NotificationCompat.Builder(context, context.getString(R.string.notification_channel_id))
            .setSmallIcon(R.drawable.ic_launcher_foreground)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .build()
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // A time-based id keeps each notification separate rather than replacing the previous one.
        // toInt keeps only the low 32 bits of the millisecond count, so the id can be negative.
        manager.notify(System.currentTimeMillis().toInt(), notification)
    }
}
