/*
 * Dialog button handler that only gives audible feedback; the level pack is left as it is.
 */
package unnamed;

import android.content.DialogInterface;

import se.cyreno.labyrinth2.activities.LevelPackInfoActivityFull;
import se.cyreno.labyrinth2.managers.SoundManager;

/**
 * Delete cancel button clicked, only play the click sound
 */
public final class NegativeClickListener implements DialogInterface.OnClickListener {

    final LevelPackInfoActivityFull activity;

    public NegativeClickListener(LevelPackInfoActivityFull activity) {
    	super();
        this.activity = activity;
    }

    /**
     * The which argument is not checked, so any button given this listener acts the same.
     */
    public final void onClick(DialogInterface dialog, int which) {
        SoundManager.playMenuClick();
    }
}
