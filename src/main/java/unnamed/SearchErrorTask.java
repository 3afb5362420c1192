/*
 * Posted by SearchTask after a network IOException to show the network error dialog.
 */
package unnamed;

final class SearchErrorTask implements Runnable
{
	final SearchTask task;

	SearchErrorTask(SearchTask searchTask)
	{
		task = searchTask;
	}

	public final void run()
	{
		DialogHelper.showNetworkError(task.adapter.context);
	}
}
