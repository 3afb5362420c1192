/*
 * Runnable that calls onFinished on the LevelsDB callback when run, and does nothing if no
 * callback is set.
 */
package unnamed;

import se.cyreno.labyrinth2.levelpack.LevelsDB;

public final class LevelsDbCloseTask implements Runnable {
    final LevelsDB levelsDb;
    public LevelsDbCloseTask(LevelsDB db) {
        levelsDb = db;
    }

    @Override
    public final void run() {
        if (LevelsDB.getCallback(levelsDb) != null) {
            LevelsDB.getCallback(levelsDb).onFinished();
        }
    }
}
