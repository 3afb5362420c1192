/*
 * Runnable form of the same license check the retry listener makes, so the check can be posted
 * instead of called directly.
 */
package unnamed;

import se.cyreno.labyrinth2.activities.StartupActivity;

/**
 * Start the licensing
 */
public final class StartupRunnable implements Runnable {

    final StartupActivity activity;

    public StartupRunnable(StartupActivity activity) {
        super();
        this.activity = activity;
    }

    public final void run() {
        StartupActivity.getLicenseChecker(activity).checkLicense(activity);
    }
}
