/*
 * Delivers a permission result, a Map from permission name to granted flag, to one of three
 * PermissionActivity handlers. Kind 0 goes to dispatchRequiredResult, kind 1 to
 * dispatchContactsResult, and any other kind to dispatchPhoneResult. The cast is unchecked, so a
 * result of any other type fails only when the handler reads the map.
 */
package com.qualato.schoolerp;

import androidx.activity.result.ActivityResultCallback;

import java.util.Map;

// Forwards permission results to the PermissionActivity handler selected by kind.
public final class PermissionResultCallback implements ActivityResultCallback {
    public final int kind;
    public final PermissionActivity activity;

    public PermissionResultCallback(PermissionActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object r) {
        switch (kind) {
            case 0:
                PermissionActivity.dispatchRequiredResult(activity, (Map<String, Boolean>) r);
                return;
            case 1:
                PermissionActivity.dispatchContactsResult(activity, (Map<String, Boolean>) r);
                return;
            default:
                PermissionActivity.dispatchPhoneResult(activity, (Map<String, Boolean>) r);
        }
    }
}
