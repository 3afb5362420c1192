/*
 * Click handler that finishes the startup activity whichever button fired it, since the which
 * argument is ignored.
 */
package unnamed;

import android.content.DialogInterface;

import se.cyreno.labyrinth2.activities.StartupActivity;

/**
 * Exit the application
 */
public final class StartupExitListener implements DialogInterface.OnClickListener {

    final StartupActivity activity;

    public StartupExitListener(StartupActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
