/*
 * Makes the startup activity LevelsDB's callback before the background load starts, so the
 * callback is in place when loading begins.
 */
package unnamed;

import se.cyreno.labyrinth2.activities.StartupActivity;
import se.cyreno.labyrinth2.levelpack.LevelsDB;

/**
 * Internal runnable for loading levels
 */
public final class LevelsLoadRunnable implements Runnable {
	
	final StartupActivity activity;
	
	public LevelsLoadRunnable(StartupActivity activity) {
		super();
		this.activity = activity;
	}

    public final void run() {
        LevelsDB.getInstance().setCallback(activity);
        LevelsDB.getInstance().loadInBackground();
    }
}
