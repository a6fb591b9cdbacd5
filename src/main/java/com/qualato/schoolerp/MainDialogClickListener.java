/*
 * Sends a dialog button click to MainActivity: kind 0 goes to onRationaleCancelled and any other
 * kind to onOpenSettingsClicked. The dialog and the button index, such as
 * DialogInterface.BUTTON_POSITIVE (-1), pass through unchanged.
 */
package com.qualato.schoolerp;

import android.content.DialogInterface;

// Forwards dialog button clicks to the MainActivity handler selected by kind.
public final class MainDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final MainActivity activity;

    public MainDialogClickListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface d, int w) {
        switch (kind) {
            case 0:
                MainActivity.onRationaleCancelled(activity, d, w);
                return;
            default:
                MainActivity.onOpenSettingsClicked(activity, d, w);
        }
    }
}
