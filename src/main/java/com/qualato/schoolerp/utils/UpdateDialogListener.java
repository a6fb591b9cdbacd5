/*
 * Forwards a dialog click, with its dialog and button index, to one of two UpdateManager actions
 * fixed at construction.
 */
package com.qualato.schoolerp.utils;

import android.app.Activity;
import android.content.DialogInterface;

public final class UpdateDialogListener implements DialogInterface.OnClickListener {
  // 0 opens the install source settings, any other value exits.
  public final int action;
  public final Activity activity;

  public UpdateDialogListener(Activity activity, int action) {
    this.action = action;
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // The branch ignores which, so every button on one dialog does the same thing.
    switch (action) {
      case 0:
        UpdateManager.openInstallSourceSettings(this.activity, dialog, which);
        return;
      default:
        UpdateManager.exitFromUpdateDialog(this.activity, dialog, which);
        return;
    }
  }
}
