/*
 * Starts the activity's search when Enter is pressed in the watched view.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import se.cyreno.labyrinth2.activities.DownloadActivityFull;

public final class SearchKeyListener implements View.OnKeyListener {

    final DownloadActivityFull activity;

    public SearchKeyListener(DownloadActivityFull activity) {
        super();
        this.activity = activity;
    }

    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only Enter's key-down is consumed. Its key-up and every other key return false, so the
        // view handles them as usual.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
            activity.onSearchClicked(null);
            return true;
        }
        return false;
    }

}
