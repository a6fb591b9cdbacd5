/*
 * Walks IntroActivity's timed intro with frames paused. It checks view states at fixed points,
 * then checks that the intro ends by starting SplashActivity in a cleared task.
 */
package com.qualato.schoolerp

import android.content.Intent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IntroActivityTest {

    @Test
    fun timedSequenceRunsThenSplashStartsWithClearedTask() {
        pauseFrames()
        val activity = Robolectric.buildActivity(IntroActivity::class.java).setup().get()
        val view = { id: Int -> activity.findViewById<View>(id)!! }

        // The advance calls add up to 1300, 2300, 2880 and 2920 before each group of checks.
        advance(1300)
        assertEquals(1f, view(R.id.vignette_overlay).alpha)
        assertTrue(view(R.id.star3).alpha > 0f)
        assertEquals(1f, view(R.id.ll_intro_center).alpha)
        assertTrue(view(R.id.line_left).layoutParams.width > 0)
        assertTrue(view(R.id.line_left).translationX < 0f)
        assertTrue(view(R.id.line_right).translationX > 0f)

        advance(1000)
        assertEquals(1f, view(R.id.tv_brand_name).alpha)
        val density = activity.resources.displayMetrics.density
        // The divider grows to 180 dp converted to pixels: 180 at density 1, and 450 at density
        // 2.5.
        assertEquals((180 * density).toInt(), view(R.id.divider_line).layoutParams.width)

        advance(580)
        assertEquals(0f, view(R.id.intro_root).alpha)
        // At 2880 the root has faded out but no activity has started, so the launch falls between
        // 2880 and 2920.
        assertNull(shadowOf(activity).nextStartedActivity)

        advance(40)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, next.component?.className)
        // CLEAR_TASK together with NEW_TASK leaves SplashActivity alone in its task, so going back
        // does not return to the intro.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK, next.flags)
    }
}
