/*
 * Downloads one level pack and saves it to LevelsDB on whatever thread runs it, then reports the
 * result through a Handler made in the constructor.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import java.io.IOException;

import se.cyreno.labyrinth2.R;
import se.cyreno.labyrinth2.activities.DownloadActivityFull;
import se.cyreno.labyrinth2.levelpack.LevelPack;
import se.cyreno.labyrinth2.levelpack.LevelsDB;

public final class LevelPackDownloadTask implements Runnable {
    final DownloadActivityFull activity;
    private Handler handler;
    private LevelPack levelPack;
    View view;

    /**
     * Build this on the UI thread, since it changes views and binds the Handler to the current
     * thread. The view's tag must be a Bundle that holds the pack under "levelPack".
     */
    public LevelPackDownloadTask(DownloadActivityFull activity, View view) {
        super();

        this.activity = activity;
        handler = new Handler();
        levelPack = ((Bundle) view.getTag()).getParcelable("levelPack");
        this.view = view;

        view.findViewById(R.id.LvlPackListItemDownload).setVisibility(View.GONE);
        view.findViewById(R.id.LvlPackListItemProgress).setVisibility(View.VISIBLE);
    }

    public final void run() {
        try {
            LevelPack pack = activity.contentManager.downloadLevelPack(levelPack);
            LevelsDB.getInstance().saveLevel(pack);
            handler.post(new DownloadDoneRunnable(this));
        } catch (IOException e) {
            e.printStackTrace();
            handler.post(new DownloadFailedRunnable(this));
        }
    }
}
