package com.qualato.schoolerp.utils

import android.content.Context

/**
 * CredentialManager — the portal login ID and password the user chose to save, kept in the app's
 * private preferences.
 */
class CredentialManager(context: Context) {

    companion object {
        private const val PREFS_NAME = "credentials"
        private const val KEY_USERNAME = "username"
        private const val KEY_PIN = "pin"
    }

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    fun getUsername(): String? = prefs.getString(KEY_USERNAME, null)

    fun getPin(): String? = prefs.getString(KEY_PIN, null)

    fun saveCredentials(username: String, pin: String) {
        prefs.edit().putString(KEY_USERNAME, username).putString(KEY_PIN, pin).apply()
    }

    fun hasCredentials(): Boolean = getUsername() != null && getPin() != null
}
