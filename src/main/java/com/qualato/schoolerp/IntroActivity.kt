/*
 * Runs a timed intro animation and then opens SplashActivity. onCreate forces light mode, hides
 * the system bars, inflates the binding and calls playCinematicSequence. That method posts every
 * step to one main-thread Handler, each with its own delay counted from the same moment. Because
 * each step has its own delay, the steps overlap rather than wait for one another. The companion's
 * static invoke functions receive the activity as an argument and use with(activity) to reach its
 * private binding and methods. onDestroy clears the Handler so that pending steps, including
 * navigation, are dropped once the activity is gone.
 */
package com.qualato.schoolerp

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.DecelerateInterpolator

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate

import com.qualato.schoolerp.databinding.ActivityIntroBinding

/**
 * Silences the lint warning about using a custom splash screen.
 */
@SuppressLint("CustomSplashScreen")
class IntroActivity : AppCompatActivity() {

    /**
     * Set in onCreate before any step is scheduled; every posted step reads it.
     */
    private lateinit var binding: ActivityIntroBinding
    /**
     * Bound to the main looper so that posted steps run on the UI thread, where views may be
     * touched.
     */
    private val handler = Handler(Looper.getMainLooper())

    companion object {
        // A companion object may access the enclosing class's private members, which is how these
        // functions reach binding and the private animation methods.
        @JvmStatic
        fun invokeVignetteFade(activity: IntroActivity) {
            with(activity) {
                binding.vignetteOverlay.animate()
                    .alpha(1f)
                    .setDuration(600)
                    .setInterpolator(DecelerateInterpolator())
                    .start()
            }
        }

        @JvmStatic
        fun invokeFlickerParticles(activity: IntroActivity) {
            with(activity) { flickerParticles() }
        }

        @JvmStatic
        fun invokeLogoCenterFade(activity: IntroActivity) {
            with(activity) {
                binding.llIntroCenter.animate()
                    .alpha(1f)
                    .setDuration(500)
                    .setInterpolator(DecelerateInterpolator())
                    .start()
            }
        }

        @JvmStatic
        fun invokeRevealBrandName(activity: IntroActivity) {
            with(activity) { revealBrandName() }
        }

        @JvmStatic
        fun invokeExpandDividerLine(activity: IntroActivity) {
            with(activity) { expandDividerLine() }
        }

        @JvmStatic
        fun invokeFadeOutAll(activity: IntroActivity) {
            with(activity) { fadeOutAll() }
        }

        @JvmStatic
        fun invokeGoToSplash(activity: IntroActivity) {
            with(activity) { goToSplash() }
        }

        @JvmStatic
        fun invokeDividerWidthUpdate(activity: IntroActivity, anim: ValueAnimator) {
            with(activity) {
                // The animated Int is in dp and is scaled to pixels; for example, 180 dp at
                // density 2.0 gives 360 px.
                val w = ((anim.animatedValue as Int) * resources.displayMetrics.density).toInt()
                // also returns the same params object, but assigning it back through the setter
                // requests a new layout; changing the width in place would not redraw the view.
                binding.dividerLine.layoutParams =
                    binding.dividerLine.layoutParams.also { it.width = w }
            }
        }

        @JvmStatic
        fun invokeLeftLineSweep(activity: IntroActivity, animator: ValueAnimator) {
            with(activity) {
                val w = (animator.animatedValue as Float)
                // The animated value is already in pixels, and toInt truncates any fraction, so
                // 539.7 becomes 539.
                val lp = binding.lineLeft.layoutParams; lp.width = w.toInt()
                binding.lineLeft.layoutParams = lp
                // At w = 540 the view is 540 px wide and is shifted left by 270 px.
                binding.lineLeft.translationX = -w / 2f   // anchor right edge at center
            }
        }

        @JvmStatic
        fun invokeRightLineSweep(activity: IntroActivity, animator: ValueAnimator) {
            with(activity) {
                val w = (animator.animatedValue as Float)
                val lp = binding.lineRight.layoutParams; lp.width = w.toInt()
                binding.lineRight.layoutParams = lp
                // This mirrors the left line, so at w = 540 it shifts right by 270 px.
                binding.lineRight.translationX = w / 2f   // anchor left edge at center
            }
        }
    }

    // ─────────────────────────────────────────────────────────────
    // LIFECYCLE
    // ─────────────────────────────────────────────────────────────
    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so that the light theme is in place as the activity is
        // created. The setting is a process-wide AppCompat default, not limited to this screen.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        super.onCreate(savedInstanceState)
        // Hides the status and navigation bars and lets the layout extend beneath them; with
        // immersive sticky, a swipe shows the bars only briefly.
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                )

        binding = ActivityIntroBinding.inflate(layoutInflater)
        // The content must be set before playCinematicSequence, since the earliest step runs 200
        // ms later and reads views from binding.
        setContentView(binding.root)

        // ═══════════════════════════════════════════════════════════
        // SPLASH: Cinematic Sequence
        // ═══════════════════════════════════════════════════════════
        playCinematicSequence()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null removes every pending runnable and message on this handler, so no step
        // scheduled for later can run after destruction.
        handler.removeCallbacksAndMessages(null)
    }

    // ─────────────────────────────────────────────────────────────
    // CINEMATIC SEQUENCE
    // Timeline:
    //   200ms  – Vignette fades in over 600ms
    //   400ms  – Stars blink + pulse
    //   600ms  – Center content fades in (500ms)
    //   900ms  – Glow lines sweep out from center (700ms)
    //   1000ms – Brand name reveals (700ms)
    //   1400ms – Divider line expands (500ms)
    //   2200ms – Everything fades out (600ms)
    //   2900ms – Navigate to SplashActivity
    // ─────────────────────────────────────────────────────────────
    private fun playCinematicSequence() {
        // Read once when the steps are scheduled and captured by the 900 ms lambda.
        val screenWidth = resources.displayMetrics.widthPixels.toFloat()

        // t=200ms: Vignette breathe in
        handler.postDelayed(IntroRunnable(this, 1), 200)

        // t=400ms: Stars blink then pulse gently
        handler.postDelayed(IntroRunnable(this, 2), 400)

        // t=600ms: Center content fades in
        handler.postDelayed(IntroRunnable(this, 3), 600)

        // t=900ms: Glow lines sweep from center outward
        handler.postDelayed({ sweepGlowLines(screenWidth) }, 900)

        // t=1000ms: Brand name reveal
        handler.postDelayed(IntroRunnable(this, 4), 1000)

        // t=1400ms: Divider line expands
        handler.postDelayed(IntroRunnable(this, 5), 1400)

        // t=2200ms: Fade out everything
        handler.postDelayed(IntroRunnable(this, 6), 2200)

        // t=2900ms: Navigate to splash
        handler.postDelayed(IntroRunnable(this, 0), 2900)
    }

    // ═════════════════════════════════  ANIMATION METHODS  ═══════

    /**
     * Two glow lines (left / right) grow outward from the center of the screen
     * like a horizontal "scan" reveal.
     */
    private fun sweepGlowLines(screenWidth: Float) {
        // Each line grows to half the screen, so together they span its full width; on a screen
        // 1080 px wide, each line reaches 540 px.
        val halfW = screenWidth / 2f
        // Shown at full opacity at once; the lines appear by growing in width, not by fading in.
        binding.lineLeft.alpha  = 1f
        binding.lineRight.alpha = 1f

        // Both animators share the same range, duration and easing, so the two lines stay
        // symmetric; the nested also blocks keep both in scope for the AnimatorSet.
        ValueAnimator.ofFloat(0f, halfW).apply {
            duration = 700
            interpolator = DecelerateInterpolator()
            addUpdateListener(IntroAnimatorListener(this@IntroActivity, 1))
        }.also { left ->
            ValueAnimator.ofFloat(0f, halfW).apply {
                duration = 700
                interpolator = DecelerateInterpolator()
                addUpdateListener(IntroAnimatorListener(this@IntroActivity, 2))
            }.also { right ->
                AnimatorSet().apply { playTogether(left, right); start() }
            }
        }
    }

    /** Stars flash one after another, then settle into a soft infinite pulse. */
    private fun flickerParticles() {
        // Start delays stagger the stars at 0, 120 and 240 ms. Each fades in over 300 ms, so the
        // last reaches full opacity 540 ms after this call, and each then begins its own pulse.
        listOf(binding.star1, binding.star2, binding.star3).forEachIndexed { index, star ->
            star.animate()
                .alpha(1f)
                .setDuration(300)
                .setStartDelay(index * 120L)
                .withEndAction { infinitePulse(star) }
                .start()
        }
    }

    /** Brand name scales + fades in */
    private fun revealBrandName() {
        // DecelerateInterpolator(2f) eases more sharply than the default factor, so most of the
        // growth from 70% to full size happens early.
        val sx = ObjectAnimator.ofFloat(binding.tvBrandName, "scaleX", 0.7f, 1f).apply {
            duration = 700; interpolator = DecelerateInterpolator(2f)
        }
        val sy = ObjectAnimator.ofFloat(binding.tvBrandName, "scaleY", 0.7f, 1f).apply {
            duration = 700; interpolator = DecelerateInterpolator(2f)
        }
        // Opacity reaches 1 after 500 ms, while scaling continues until 700 ms.
        val alpha = ObjectAnimator.ofFloat(binding.tvBrandName, "alpha", 0f, 1f).apply {
            duration = 500
        }
        AnimatorSet().apply {
            playTogether(sx, sy, alpha)
            start()
        }
    }

    /** Divider expands from 0 → 180dp width */
    private fun expandDividerLine() {
        binding.dividerLine.alpha = 1f
        // The values are in dp, not pixels; conversion happens in invokeDividerWidthUpdate.
        ValueAnimator.ofInt(0, 180).apply {
            duration = 500
            interpolator = DecelerateInterpolator()
            addUpdateListener(IntroAnimatorListener(this@IntroActivity, 0))
            start()
        }
    }

    /** Whole content fades out before navigation */
    private fun fadeOutAll() {
        // Fading the root fades every child with it. The fade ends at 2800 ms, before navigation
        // at 2900 ms.
        ObjectAnimator.ofFloat(binding.introRoot, "alpha", 1f, 0f).apply {
            duration = 600
            interpolator = AccelerateDecelerateInterpolator()
            start()
        }
    }

    /** Infinite gentle pulse for particles after initial flicker */
    private fun infinitePulse(view: View) {
        // Keyframes run from 1 to 0.2 and back to 1 over 1800 ms; since each cycle ends where the
        // next begins, the repeat shows no jump.
        ObjectAnimator.ofFloat(view, "alpha", 1f, 0.2f, 1f).apply {
            duration = 1800
            repeatCount = ObjectAnimator.INFINITE
            interpolator = AccelerateDecelerateInterpolator()
            start()
        }
    }

    private fun goToSplash() {
        val intent = Intent(this, SplashActivity::class.java)
        // CLEAR_TASK together with NEW_TASK removes this activity from the task, so Back from
        // SplashActivity does not return here.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        // Zero resource ids turn off the enter and exit transition animations.
        overridePendingTransition(0, 0) // No transition — seamless
    }
}
