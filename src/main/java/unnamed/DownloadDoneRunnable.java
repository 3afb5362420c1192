/*
 * Posted through LevelPackDownloadTask's handler after the pack is saved, so it runs on the thread
 * that built the task and can change that task's item view.
 */
package unnamed;

import android.view.View;

import se.cyreno.labyrinth2.R;

/**
 * Download completed, hide the progress and show the play button
 */
final class DownloadDoneRunnable implements Runnable {

    final LevelPackDownloadTask parent;

    DownloadDoneRunnable(LevelPackDownloadTask parent) {
        super();
        this.parent = parent;
    }

    public final void run() {
        parent.view.findViewById(R.id.LvlPackListItemProgress).setVisibility(View.GONE);
        parent.view.findViewById(R.id.LvlPackListItemPlay).setVisibility(View.VISIBLE);
    }
}
