/*
 * Posted by the expandable load task after an IOException so the network error dialog shows on the
 * handler's thread.
 */
package unnamed;

final class ExpandableLoadErrorTask implements Runnable
{
	final ExpandableLoadTask task;

	ExpandableLoadErrorTask(ExpandableLoadTask loadTask)
	{
		task = loadTask;
	}

	public final void run()
	{
		DialogHelper.showNetworkError(task.adapter.context);
	}
}
