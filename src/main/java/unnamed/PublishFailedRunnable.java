/*
 * Posted when publishing throws ClientProtocolException; it shows a dialog with the failed-publish
 * title and message strings.
 */
package unnamed;

import se.cyreno.labyrinth2.R;

final class PublishFailedRunnable implements Runnable {
    final PublishLevelPackRunnable parent;

    PublishFailedRunnable(PublishLevelPackRunnable parent) {
        super();
        this.parent = parent;
    }

    public final void run() {
        DialogHelper.showMessageDialog(parent.activity, parent.activity.getString(R.string.published_failed_title), parent.activity.getString(R.string.published_failed_msg));
    }

}
