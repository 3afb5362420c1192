package unnamed;

final class ExpandableLoadFinishedTask implements Runnable
{
	final ExpandableLoadTask task;

	ExpandableLoadFinishedTask(ExpandableLoadTask loadTask)
	{
		task = loadTask;
	}

	/**
	 * Pending packs are merged on the UI thread before observers are notified.
	 */
	public final void run()
	{
		task.adapter.packs.mergePending();
		task.adapter.notifyDataSetChanged();
		task.adapter.callback.onPacksLoaded();
	}
}
