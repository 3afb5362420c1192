package unnamed;

import se.cyreno.labyrinth2.managers.ThumbnailManager;

/**
 * Renders the thumbnail of every level of the manager's pack in order on its own thread, posting
 * the manager's refresh runnable after each. It stays busy until all are rendered, so a stopped
 * task counts as unfinished.
 */
public final class LoadThumbnailsTask implements Runnable {
    final ThumbnailManager manager;
    private final int count;
    private volatile boolean stopped = false;
    private volatile boolean busy = true;

    public LoadThumbnailsTask(ThumbnailManager manager, int count) {
        this.manager = manager;
        this.count = count;
    }

    public final void stop() {
        stopped = true;
    }

    public final boolean isBusy() {
        return busy;
    }

    public final void run() {
        int size = ThumbnailManager.getThumbnails(manager).size();
        ThumbnailManager.setupThumbnails(manager, ThumbnailManager.getLevelPack(manager), count, size);
        for (int i = 0; i < size; i++) {
            if (stopped) {
                return;
            }
            ThumbnailManager.renderThumbnail(manager, i);
            ThumbnailManager.getHandler(manager).post(ThumbnailManager.getRefreshRunnable(manager));
        }
        busy = false;
    }
}
