/*
 * Uploads a level pack's progress through the shared LevelServerClient. Any exception is
 * swallowed, so a failed upload is silent and not retried here.
 */
package unnamed;

import se.cyreno.labyrinth2.activities.GameActivity;
import se.cyreno.labyrinth2.levelpack.LevelPack;

public final class SaveLevelPackRunnable implements Runnable {

    final GameActivity activity;
    private LevelPack levelPack;

    public SaveLevelPackRunnable(GameActivity activity, LevelPack levelPack) {
        super();
        this.activity = activity;
        this.levelPack = levelPack;
    }

    public final void run() {
        try {
            LevelServerClient.getInstance(activity.getApplicationContext()).uploadProgress(levelPack);
        } catch (Exception e) { }
    }
}
