/*
 * Runs one of three static activity tasks chosen by kind. Kinds 0 and 1 report that the network
 * was restored or lost to MainActivity, and any other value advances SplashActivity. The activity
 * is cast inside run, so its class must be the one the kind expects.
 */
package com.qualato.schoolerp;

import androidx.appcompat.app.AppCompatActivity;

// Runs the activity task selected by kind.
public final class ActivityRunnable implements Runnable {
    public final int kind;
    public final AppCompatActivity activity;

    public ActivityRunnable(AppCompatActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                MainActivity.onNetworkRestored((MainActivity) activity);
                return;
            case 1:
                MainActivity.onNetworkLost((MainActivity) activity);
                return;
            default:
                SplashActivity.runNavigateNext((SplashActivity) activity);
        }
    }
}
