/*
 * Deletes the activity's current level pack, plays the click sound, then finishes the activity, so
 * its screen no longer shows the deleted pack.
 */
package unnamed;

import android.content.DialogInterface;

import se.cyreno.labyrinth2.activities.LevelPackInfoActivityFull;
import se.cyreno.labyrinth2.managers.SoundManager;

/**
 * Delete button clicked, delete current level pack
 */
public final class PositiveClickListener implements DialogInterface.OnClickListener {

    final LevelPackInfoActivityFull activity;

    public PositiveClickListener(LevelPackInfoActivityFull activity) {
    	super();
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.getCurrentLevelPack().deleteLevel();
        SoundManager.playMenuClick();
        activity.finish();
    }
}
