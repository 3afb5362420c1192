/*
 * Cancelling the dialog this listens to finishes the game activity, so backing out of that dialog
 * also leaves the game screen.
 */
package unnamed;

import android.content.DialogInterface;

import se.cyreno.labyrinth2.activities.GameActivity;

public final class FinishOnCancelListener implements DialogInterface.OnCancelListener {

    final GameActivity activity;

    public FinishOnCancelListener(GameActivity activity) {
        super();
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }

}
