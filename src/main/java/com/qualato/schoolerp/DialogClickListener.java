/*
 * Dispatches a dialog button click by kind. Kind 0 passes a Function1 and a String[] to
 * MainActivity's rationale handler, and any other kind passes an Activity and a String to
 * UpdateManager. Both fields are cast only on click, so their runtime types must suit the kind,
 * and the dialog and button index pass through unchanged.
 */
package com.qualato.schoolerp;

import android.app.Activity;
import android.content.DialogInterface;

import com.qualato.schoolerp.utils.UpdateManager;

import java.io.Serializable;

import kotlin.jvm.functions.Function1;

// Forwards dialog button clicks to the handler selected by kind.
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;
    public final Serializable extra;

    public DialogClickListener(Object target, Serializable extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(DialogInterface d, int w) {
        switch (kind) {
            case 0:
                MainActivity.onRationaleGranted((Function1) target, (String[]) extra, d, w);
                return;
            default:
                UpdateManager.startUpdateFromDialog((Activity) target, (String) extra, d, w);
        }
    }
}
