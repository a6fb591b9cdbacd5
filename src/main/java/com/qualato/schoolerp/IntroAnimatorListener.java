/*
 * Feeds each ValueAnimator frame to an IntroActivity handler: invokeDividerWidthUpdate for kind 0,
 * invokeLeftLineSweep for kind 1 and invokeRightLineSweep for any other value. The kind is fixed
 * at construction, so one listener instance serves one animator, and the animator is passed
 * through as it is.
 */
package com.qualato.schoolerp;

import android.animation.ValueAnimator;

// Routes animator updates to the IntroActivity handler selected by kind.
public final class IntroAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final IntroActivity activity;

    public IntroAnimatorListener(IntroActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animator) {
        switch (kind) {
            case 0:
                IntroActivity.invokeDividerWidthUpdate(activity, animator);
                return;
            case 1:
                IntroActivity.invokeLeftLineSweep(activity, animator);
                return;
            default:
                IntroActivity.invokeRightLineSweep(activity, animator);
        }
    }
}
