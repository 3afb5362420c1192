/*
 * When run, calls the thumbnail manager's listener, which is looked up at run time, not at
 * construction.
 */
package unnamed;

import se.cyreno.labyrinth2.managers.ThumbnailManager;

public final class ThumbnailTask implements Runnable {
    final ThumbnailManager manager;
    public ThumbnailTask(ThumbnailManager thumbnailManager) {
        manager = thumbnailManager;
    }

    @Override
    public final void run() {
        ThumbnailManager.getListener(manager).onThumbnailReady();
    }
}
