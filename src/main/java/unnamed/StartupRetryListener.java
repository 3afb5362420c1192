/*
 * Click handler that gets the startup activity's license checker through a static accessor and
 * runs the check again, passing the activity.
 */
package unnamed;

import android.content.DialogInterface;

import se.cyreno.labyrinth2.activities.StartupActivity;

/**
 * Retry license again
 */
public final class StartupRetryListener implements DialogInterface.OnClickListener {

    final StartupActivity activity;

    public StartupRetryListener(StartupActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        StartupActivity.getLicenseChecker(activity).checkLicense(activity);
    }
}
