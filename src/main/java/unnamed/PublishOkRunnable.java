/*
 * Posted after a successful publish and local update; it shows a dialog with the published-OK
 * title and message strings.
 */
package unnamed;

import se.cyreno.labyrinth2.R;

final class PublishOkRunnable implements Runnable {
    final PublishLevelPackRunnable parent;

    PublishOkRunnable(PublishLevelPackRunnable parent) {
        super();
        this.parent = parent;
    }

    public final void run() {
        DialogHelper.showMessageDialog(parent.activity, parent.activity.getString(R.string.published_ok_title), parent.activity.getString(R.string.published_ok_msg));
    }
}
