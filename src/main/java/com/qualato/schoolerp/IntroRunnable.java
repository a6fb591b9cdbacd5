/*
 * Runs one IntroActivity step per kind. Kind 0 goes to the splash, kinds 1 to 5 run the vignette,
 * particle, logo, brand-name and divider steps, and any other value fades everything out. Each
 * instance holds one fixed kind, so the order in which steps run depends on how the instances are
 * scheduled, not on the kind numbers.
 */
package com.qualato.schoolerp;

// Runs the IntroActivity step selected by kind.
public final class IntroRunnable implements Runnable {
    public final int kind;
    public final IntroActivity activity;

    public IntroRunnable(IntroActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                IntroActivity.invokeGoToSplash(activity);
                return;
            case 1:
                IntroActivity.invokeVignetteFade(activity);
                return;
            case 2:
                IntroActivity.invokeFlickerParticles(activity);
                return;
            case 3:
                IntroActivity.invokeLogoCenterFade(activity);
                return;
            case 4:
                IntroActivity.invokeRevealBrandName(activity);
                return;
            case 5:
                IntroActivity.invokeExpandDividerLine(activity);
                return;
            // Covers every kind above 5 and any negative kind.
            default:
                IntroActivity.invokeFadeOutAll(activity);
        }
    }
}
