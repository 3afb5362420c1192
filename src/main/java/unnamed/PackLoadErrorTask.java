/*
 * Posted by PackLoadTask after an IOException to show the network error dialog.
 */
package unnamed;

final class PackLoadErrorTask implements Runnable
{
	final PackLoadTask task;

	PackLoadErrorTask(PackLoadTask loadTask)
	{
		task = loadTask;
	}

	public final void run()
	{
		DialogHelper.showNetworkError(task.adapter.context);
	}
}
