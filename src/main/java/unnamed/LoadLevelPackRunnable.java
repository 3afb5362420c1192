/*
 * Downloads the remote copy of the activity's level pack and stores it on the activity. It then
 * posts LoadSuccessRunnable, or LoadFailedRunnable on IOException, through a Handler bound to the
 * thread that built it.
 */
package unnamed;

import android.os.Handler;

import java.io.IOException;

import se.cyreno.labyrinth2.activities.LevelPackInfoActivityBase;
import se.cyreno.labyrinth2.levelpack.LevelPack;

public final class LoadLevelPackRunnable implements Runnable {

    final LevelPackInfoActivityBase activity;
    private Handler handler;

    public LoadLevelPackRunnable(LevelPackInfoActivityBase activity) {
        super();

        this.activity = activity;
        handler = new Handler();
    }

    /**
     * The byte parameter is ignored; this constructor only delegates to the one-argument one.
     */
    public LoadLevelPackRunnable(LevelPackInfoActivityBase activity, byte unused) {
        this(activity);
    }

    public final void run() {
        // Erase current
        LevelPackInfoActivityBase.setRemoteLevelPack(activity, null);

        // The remote pack was cleared first, so a failed download leaves the activity with no
        // remote pack instead of the previous one.
        try {
            LevelPack remote = activity.contentManager.downloadLevelPack(activity.levelPack);
            LevelPackInfoActivityBase.setRemoteLevelPack(activity, remote);
            handler.post(new LoadSuccessRunnable(this));
        } catch (IOException e) {
            e.printStackTrace();
            handler.post(new LoadFailedRunnable (this));
        }
    }

}
