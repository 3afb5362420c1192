/*
 * Posted after a pack load fails. It shows the error dialog, then hides the loading bar; the null
 * check covers layouts that lack that view.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;

final class LoadFailedRunnable implements Runnable {

    final LoadLevelPackRunnable parent;

    LoadFailedRunnable(LoadLevelPackRunnable parent) {
        super();
        this.parent = parent;
    }

    public final void run() {
        DialogHelper.showErrorDialog(parent.activity);
        ProgressBar progress = (ProgressBar) parent.activity.findViewById(ViewIds.loadingBar);
        if (progress != null) {
            progress.setVisibility(View.INVISIBLE);
        }
    }

}
