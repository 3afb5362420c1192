/*
 * Posted by LevelPackDownloadTask after an IOException; it shows only the error dialog and leaves
 * the item's views unchanged.
 */
package unnamed;

/**
 * Download failed, tell user about it
 */
final class DownloadFailedRunnable implements Runnable {

    final LevelPackDownloadTask parent;

    DownloadFailedRunnable(LevelPackDownloadTask parent) {
        super();
        this.parent = parent;
    }

    public final void run() {
        DialogHelper.showErrorDialog(parent.activity);
    }

}
