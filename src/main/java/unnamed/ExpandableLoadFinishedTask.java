package unnamed;

final class ExpandableLoadFinishedTask implements Runnable
{
	final ExpandableLoadTask task;

	ExpandableLoadFinishedTask(ExpandableLoadTask loadTask)
	{
		task = loadTask;
	}

	/**
	 * The load task has already merged the pending packs; observers are notified on the UI thread.
	 */
	public final void run()
	{
		task.adapter.notifyDataSetChanged();
		task.adapter.callback.onPacksLoaded();
	}
}
