/*
 * Manages a fixed set of thumbnail holders for a level pack and runs the background tasks that
 * fill them. The constructor sizes thumbnails from a 160 by 240 base scaled by screen density, and
 * creates the holders and a Handler with a ThumbnailTask refresh runnable. requestThumbnail and
 * loadThumbnails start task threads, and the static accessors give the task classes the private
 * fields and the native render, setup and release methods.
 */
package se.cyreno.labyrinth2.managers;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

import se.cyreno.labyrinth2.levelpack.LevelPack;

import unnamed.Density;
import unnamed.LoadThumbnailsTask;
import unnamed.RenderThumbnailTask;
import unnamed.ThumbnailHolder;
import unnamed.ThumbnailListener;
import unnamed.ThumbnailTask;

/**
 * Takes care of rendering level thumbnails to be displayed in menu(s).
 */
public class ThumbnailManager {

	private int thumbnailWidth;
	private int thumbnailHeight;

	private Runnable refreshRunnable;
	private ThumbnailListener listener;
	private Handler handler;

	private ArrayList<ThumbnailHolder> thumbnails;

	private LevelPack levelPack;

	private Density displayMetrics;
	private Context context;
	private LoadThumbnailsTask loadTask;
	private RenderThumbnailTask renderTask;

	public ThumbnailManager(final Context context, final LevelPack levelPack, final int capacity, final ThumbnailListener listener) {
		// The no-argument Handler binds to the Looper of the constructing thread, so the manager
		// must be created on a thread that has one, such as the UI thread.
		this.handler = new Handler();
		this.refreshRunnable = new ThumbnailTask(this);

		this.context = context;
		this.listener = listener;
		this.displayMetrics = new Density(context);
		// Truncated toward zero; at density 1.5 this gives 240 by 360 pixels.
		this.thumbnailWidth = (int)(160 * this.displayMetrics.density);
		this.thumbnailHeight = (int)(240 * this.displayMetrics.density);

		this.thumbnails = new ArrayList<ThumbnailHolder>(capacity);
		// The holder count is fixed at capacity, and requestThumbnail needs at least one holder.
		for(int i = 0; i < capacity; i++) this.thumbnails.add(new ThumbnailHolder(this));

		this.levelPack = levelPack;
	}

	/**
	 * These static pass-throughs take the manager as an argument and hand out its internal state
	 * and native calls without any checks.
	 */
	public static ThumbnailListener getListener(final ThumbnailManager manager) {
		return manager.listener;
	}

	public static void renderThumbnail(final ThumbnailManager manager, final int index) {
		manager.renderThumbnail(index);
	}

	public static void setupThumbnails(final ThumbnailManager manager, final LevelPack lp, final int level, final int numLevels) {
		manager.setupThumbnails(lp, level, numLevels);
	}

	public static ArrayList<ThumbnailHolder> getThumbnails(final ThumbnailManager manager) {
		return manager.thumbnails;
	}

	public static int getThumbnailWidth(final ThumbnailManager manager) {
		return manager.thumbnailWidth;
	}

	public static int getThumbnailHeight(final ThumbnailManager manager) {
		return manager.thumbnailHeight;
	}

	public static LevelPack getLevelPack(final ThumbnailManager manager) {
		return manager.levelPack;
	}

	public static Handler getHandler(final ThumbnailManager manager) {
		return manager.handler;
	}

	public static Runnable getRefreshRunnable(final ThumbnailManager manager) {
		return manager.refreshRunnable;
	}

	public static void release(final ThumbnailManager manager) {
		manager.release();
	}

	public final ThumbnailHolder requestThumbnail(final int index) {
		if(this.renderTask == null) {
			// Only the first request starts a thread; later indices are queued on the same render
			// task.
			this.renderTask = new RenderThumbnailTask(this, index);
			new Thread(this.renderTask).start();
		} else {
			this.renderTask.queue(index);
		}
		// Always returns the first holder, whatever index was requested.
		return this.thumbnails.get(0);
	}

	public final void stopTasks() {
		if(this.loadTask != null) this.loadTask.stop();
		if(this.renderTask != null) this.renderTask.stop();
	}

	public final void setSize(final int width, final int height) {
		// Sizes are given in density-independent units; at density 2, setSize(100, 150) gives 200
		// by 300 pixels.
		this.thumbnailWidth = (int)(width * this.displayMetrics.density);
		this.thumbnailHeight = (int)(height * this.displayMetrics.density);
	}

	/** Starts loading thumbnails for the specified number of levels on a background thread. */
	public final ArrayList<ThumbnailHolder> loadThumbnails(final int numberOfLevels) {
		// Each call starts a new thread and replaces loadTask, so stopTasks reaches only the
		// latest one.
		this.loadTask = new LoadThumbnailsTask(this, numberOfLevels);
		new Thread(this.loadTask).start();
		return this.thumbnails;
	}

	/** Render specified level at position specified within thumbnail list. */
	private native void renderThumbnail(final int index);

	/** Set up thumbnails for level pack. */
	private native void setupThumbnails(final LevelPack lp, final int level, final int numLevels);

	/** Releases native resources. */
	private native void release();

	public final boolean isBusy() {
		// A load task takes precedence over a render task, and with neither started the manager
		// reports busy.
		if(this.loadTask != null) return this.loadTask.isBusy();
		else if(this.renderTask != null) return this.renderTask.isBusy();
		else return true;
	}

	public final boolean isRendering() {
		if(this.renderTask != null) return this.renderTask.isRendering();
		else return false;
	}

}
