/*
 * Runs on the handler's thread after every PackLoadTask, including a failed one: merges pending
 * packs, refreshes the list, and notifies the listener.
 */
package unnamed;

final class PackLoadFinishedTask implements Runnable
{
	final PackLoadTask task;

	PackLoadFinishedTask(PackLoadTask loadTask)
	{
		task = loadTask;
	}

	public final void run()
	{
		task.adapter.packs.mergePending();
		task.adapter.notifyDataSetChanged();
		task.adapter.callback.onPackAdapterLoaded();
	}
}
