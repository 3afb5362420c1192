/*
 * Serves thumbnail requests from a first-in, first-out queue on one worker thread. queue() appends
 * an index and wakes the worker, run() takes indices through next() and renders each through
 * ThumbnailManager, and stop() ends the loop. The queue and both flags are guarded by the task's
 * own monitor, and the render itself runs outside the lock, so queue() does not wait for a render
 * to finish.
 */
package unnamed;

import java.util.LinkedList;

import se.cyreno.labyrinth2.managers.ThumbnailManager;

/**
 * Renders requested level thumbnails one at a time on its own thread, posting the manager's
 * refresh runnable after each. It waits for more requests until stopped.
 */
public final class RenderThumbnailTask implements Runnable {
    final ThumbnailManager manager;
    /**
     * Pending indices in request order. Duplicates are kept, so a twice-requested index is
     * rendered twice.
     */
    private final LinkedList<Integer> queue = new LinkedList<Integer>();
    private boolean stopped = false;
    /**
     * True from the moment next() hands out an index until that render finishes, so isBusy() stays
     * true while the queue is empty mid-render.
     */
    private boolean rendering = false;

    public RenderThumbnailTask(ThumbnailManager manager, int index) {
        this.manager = manager;
        queue.add(index);
    }

    public final synchronized void queue(int index) {
        queue.add(index);
        notifyAll();
    }

    public final synchronized void stop() {
        stopped = true;
        notifyAll();
    }

    public final synchronized boolean isBusy() {
        return rendering || !queue.isEmpty();
    }

    public final synchronized boolean isRendering() {
        return rendering;
    }

    /**
     * Blocks until an index or a stop arrives. A stop takes priority over pending work: indices
     * still queued at that point are dropped and -1 is returned.
     */
    private synchronized int next() throws InterruptedException {
        while (queue.isEmpty() && !stopped) {
            wait();
        }
        if (stopped) {
            return -1;
        }
        rendering = true;
        return queue.removeFirst();
    }

    public final void run() {
        try {
            int index;
            while ((index = next()) != -1) {
                ThumbnailManager.setupThumbnails(manager, ThumbnailManager.getLevelPack(manager), index,
                        ThumbnailManager.getThumbnails(manager).size());
                ThumbnailManager.renderThumbnail(manager, index);
                // Cleared before the refresh is posted, so code run by that refresh sees
                // isRendering() as false unless the worker has already taken the next index.
                synchronized (this) {
                    rendering = false;
                }
                ThumbnailManager.getHandler(manager).post(ThumbnailManager.getRefreshRunnable(manager));
            }
        } catch (InterruptedException e) {
            // Stopped.
        }
    }
}
