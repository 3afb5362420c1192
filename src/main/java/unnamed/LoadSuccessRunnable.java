/*
 * Runs after a successful load. It clears the activity's load-thread reference, finishes loading,
 * then hides the loading bar if the layout has one.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;

import se.cyreno.labyrinth2.activities.LevelPackInfoActivityBase;

final class LoadSuccessRunnable implements Runnable {

  final LoadLevelPackRunnable parent;

  LoadSuccessRunnable(LoadLevelPackRunnable parent) {
      super();
      this.parent = parent;
  }

  public final void run() {
      LevelPackInfoActivityBase.clearLoadThread(parent.activity);
      LevelPackInfoActivityBase.finishLoading(parent.activity);
      ProgressBar progress = (ProgressBar) parent.activity.findViewById(ViewIds.loadingBar);
      if (progress != null) {
          progress.setVisibility(View.INVISIBLE);
      }
  }
}
