/*
 * Sends a View click to one of four static handlers chosen by the kind fixed at construction.
 * Codes 0 to 2 go to PermissionActivity, and any other value goes to MainActivity's retry handler.
 * The stored activity is cast to that handler's class only when a click arrives, so it must match
 * the kind.
 */
package com.qualato.schoolerp;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

// Forwards view clicks to the activity handler selected by kind.
public final class ActivityClickListener implements View.OnClickListener {
    public final int kind;
    public final AppCompatActivity activity;

    public ActivityClickListener(AppCompatActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                PermissionActivity.dispatchAllowClick((PermissionActivity) activity, v);
                return;
            case 1:
                PermissionActivity.dispatchOpenSettingsClick((PermissionActivity) activity, v);
                return;
            case 2:
                PermissionActivity.dispatchContinueClick((PermissionActivity) activity, v);
                return;
            default:
                // Catches every kind other than 0, 1 and 2, including negative values.
                MainActivity.onRetryClicked((MainActivity) activity, v);
        }
    }
}
