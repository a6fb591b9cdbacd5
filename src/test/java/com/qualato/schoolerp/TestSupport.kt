package com.qualato.schoolerp

import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/**
 * Robolectric's choreographer moves the clock on by itself for each frame an animation asks for;
 * paused, it runs frames only as the test moves the clock, so the app's delays keep their times.
 */
fun pauseFrames() = ShadowChoreographer.setPaused(true)

/** Moves the clock in 10 ms steps: a paused choreographer runs one frame per step. */
fun advance(ms: Long) = repeat((ms / 10).toInt()) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
}
