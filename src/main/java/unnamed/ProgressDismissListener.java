/*
 * Dialog dismiss listener. It first removes the progress dialog from the surface view, then clears
 * the activity's own reference through a static helper.
 */
package unnamed;

import android.content.DialogInterface;

import se.cyreno.labyrinth2.activities.GameActivity;

/**
 * Clears our active progress dialog when it has been dismissed
 */
public final class ProgressDismissListener implements DialogInterface.OnDismissListener {

    final GameActivity activity;

    public ProgressDismissListener(GameActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onDismiss(DialogInterface dialog) {
        activity.surfaceView.setProgressDialog(null);
        GameActivity.clearProgressDialog(activity);
    }
}
