/*
 * Posted when publishing throws anything other than ClientProtocolException; it shows the generic
 * error dialog.
 */
package unnamed;

final class PublishErrorRunnable implements Runnable {
    final PublishLevelPackRunnable parent;

    PublishErrorRunnable(PublishLevelPackRunnable parent) {
        super();
        this.parent = parent;
    }

    public final void run() {
        DialogHelper.showErrorDialog(parent.activity);
    }
}
