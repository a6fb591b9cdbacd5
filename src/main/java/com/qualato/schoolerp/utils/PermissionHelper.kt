package com.qualato.schoolerp.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/**
 * PermissionHelper — the permission sets the app asks for and their live state.
 * Camera, location, storage and notifications are required; contacts and phone are optional.
 */
object PermissionHelper {

    val CAMERA = arrayOf(Manifest.permission.CAMERA)

    // Either location grant is enough for the portal's geolocation.
    val LOCATION = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    )

    val CONTACTS = arrayOf(Manifest.permission.READ_CONTACTS)

    // Media images from API 33; the old storage permission below it.
    private fun storagePermission(): String =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES
        else Manifest.permission.READ_EXTERNAL_STORAGE

    private fun isGranted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    fun allGranted(context: Context, permissions: Array<String>): Boolean =
        permissions.all { isGranted(context, it) }

    fun isCameraGranted(context: Context): Boolean = allGranted(context, CAMERA)

    fun isMicrophoneGranted(context: Context): Boolean =
        isGranted(context, Manifest.permission.RECORD_AUDIO)

    fun isLocationGranted(context: Context): Boolean = LOCATION.any { isGranted(context, it) }

    fun isStorageGranted(context: Context): Boolean = isGranted(context, storagePermission())

    // Below API 33 notifications need no runtime permission.
    fun isNotificationGranted(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            isGranted(context, Manifest.permission.POST_NOTIFICATIONS)

    fun isContactsGranted(context: Context): Boolean = allGranted(context, CONTACTS)

    fun isPhoneGranted(context: Context): Boolean =
        isGranted(context, Manifest.permission.READ_PHONE_STATE)

    /** The permissions of the four required cards, asked for all at once. */
    fun requiredPermissions(): Array<String> {
        val permissions = mutableListOf(*CAMERA, *LOCATION, storagePermission())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.POST_NOTIFICATIONS)
        }
        return permissions.toTypedArray()
    }

    fun areRequiredPermissionsGranted(context: Context): Boolean =
        isCameraGranted(context) && isLocationGranted(context) &&
            isStorageGranted(context) && isNotificationGranted(context)
}
