/*
 * Finishes the startup activity when its dialog is cancelled, for example by the back key, so no
 * button press is needed to leave.
 */
package unnamed;

import android.content.DialogInterface;

import se.cyreno.labyrinth2.activities.StartupActivity;

/**
 * Exit when cancelling dialog
 */
public final class StartupCancelListener implements DialogInterface.OnCancelListener {

    final StartupActivity activity;

    public StartupCancelListener(StartupActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
