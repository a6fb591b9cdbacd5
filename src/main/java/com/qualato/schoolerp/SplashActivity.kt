/*
 * Shows an animated branding screen, then routes to the main screen or the permission screen
 * depending on whether the required permissions are already granted. onCreate sets a light theme,
 * shows the version, starts the animations, creates the notification channels and posts a delayed
 * task on the main looper. runNavigateNext is the static entry point that calls the private
 * navigation on a given instance.
 */
package com.qualato.schoolerp

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.qualato.schoolerp.databinding.ActivitySplashBinding
import com.qualato.schoolerp.utils.NotificationHelper
import com.qualato.schoolerp.utils.PermissionHelper

/**
 * SplashActivity — animates branding, then navigates to PermissionActivity
 * (if permissions not yet granted) or MainActivity.
 */
@SuppressLint("CustomSplashScreen")
class SplashActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySplashBinding

    companion object {
        /**
         * The delay is longer than the last animation's end at 1400 ms (1000 start delay plus 400
         * duration), so every view finishes fading in before navigation.
         */
        private const val SPLASH_DELAY_MS = 2200L

        @JvmStatic
        fun runNavigateNext(activity: SplashActivity) {
            with(activity) {
                navigateNext()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Force light theme
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        // The night mode is set before super.onCreate, so the light theme applies when this
        // activity is created.
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Show app version
        try {
            // getPackageInfo can throw when the package is not found; the catch then shows a fixed
            // version string.
            val pInfo = packageManager.getPackageInfo(packageName, 0)
            binding.tvSplashVersion.text = "v${pInfo.versionName}"
        } catch (_: Exception) {
            binding.tvSplashVersion.text = "v1.0.0"
        }

        animateViews()
        // The channels are created every time the splash screen runs, before any later screen
        // posts notifications.
        NotificationHelper.createNotificationChannels(this)

        // Navigate after delay
        Handler(Looper.getMainLooper()).postDelayed(ActivityRunnable(this, 2), SPLASH_DELAY_MS)
    }

    // ─────────────────────────────────────────────────────────────
    //  Animations
    // ─────────────────────────────────────────────────────────────
    private fun animateViews() {
        // Logo card — fade + scale in
        binding.ivSplashLogo.apply {
            // Each view starts hidden and animates back to full opacity, with start delays
            // staggered at 100, 500, 800 and 1000 ms.
            alpha  = 0f
            scaleX = 0.6f
            scaleY = 0.6f
            animate()
                .alpha(1f).scaleX(1f).scaleY(1f)
                .setDuration(700)
                .setStartDelay(100)
                .start()
        }

        // Title — slide up + fade
        binding.tvSplashTitle.apply {
            alpha        = 0f
            translationY = 40f
            animate()
                .alpha(1f).translationY(0f)
                .setDuration(600)
                .setStartDelay(500)
                .start()
        }

        // Tagline — fade
        binding.tvSplashTagline.apply {
            alpha = 0f
            animate()
                .alpha(1f)
                .setDuration(500)
                .setStartDelay(800)
                .start()
        }

        // Loading indicator
        binding.llSplashLoading.apply {
            alpha = 0f
            animate()
                .alpha(1f)
                .setDuration(400)
                .setStartDelay(1000)
                .start()
        }
    }

    // ─────────────────────────────────────────────────────────────
    //  Navigation
    // ─────────────────────────────────────────────────────────────
    private fun navigateNext() {
        // The same helper check used by the permission screen decides the destination, so users
        // with every grant skip that screen.
        val intent = if (PermissionHelper.areRequiredPermissionsGranted(this)) {
            // All required permissions already granted — go straight to main
            Intent(this, MainActivity::class.java)
        } else {
            // Need to request permissions
            Intent(this, PermissionActivity::class.java)
        }
        // Clears the task so Back cannot return to the splash screen.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        @Suppress("DEPRECATION")
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
}
