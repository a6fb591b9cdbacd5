/*
 * Passes an activity result to a MainActivity handler chosen by kind, casting the raw Object to
 * the type the handler takes. Kinds 0 and 3 and the default expect a Map from permission name to
 * granted flag, kind 1 expects an ActivityResult and kind 2 a Boolean. A callback registered with
 * a kind whose launcher delivers another type fails with ClassCastException when the result
 * arrives.
 */
package com.qualato.schoolerp;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.util.Map;

// Forwards activity results to the MainActivity handler selected by kind.
public final class MainResultCallback implements ActivityResultCallback {
    public final int kind;
    public final MainActivity activity;

    public MainResultCallback(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object r) {
        switch (kind) {
            case 0:
                MainActivity.onFeaturePermissionResult(activity, (Map<String, Boolean>) r);
                return;
            case 1:
                MainActivity.onFileChooserResult(activity, (ActivityResult) r);
                return;
            case 2:
                MainActivity.onCameraResult(activity, (Boolean) r);
                return;
            case 3:
                MainActivity.onWebRtcPermissionResult(activity, (Map<String, Boolean>) r);
                return;
            // Covers kind 4 and any other value outside 0 to 3.
            default:
                MainActivity.onGeoPermissionResult(activity, (Map<String, Boolean>) r);
        }
    }
}
