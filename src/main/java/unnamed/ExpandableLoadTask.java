package unnamed;

import android.os.Handler;

import java.io.IOException;

/**
 * Runs off the UI thread. The Handler is created in the constructor, so results are posted to the
 * thread that built the task.
 */
final class ExpandableLoadTask implements Runnable
{
	final LevelPackExpandableAdapter adapter;
	private Handler handler;

	ExpandableLoadTask(LevelPackExpandableAdapter owner)
	{
		adapter = owner;
		handler = new Handler();
	}

	public final void run()
	{
		try
		{
			if (adapter.refreshing)
			{
				adapter.packs.refresh();
				adapter.refreshing = false;
			}
			else
				adapter.packs.loadPage();
			adapter.loadFailed = false;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			adapter.loadFailed = true;
			handler.post(new ExpandableLoadErrorTask(this));
		}

		// Merged here, off the UI thread, since merging own packs downloads each of them.
		adapter.packs.mergePending();
		// Cleared first, so that the callback may start the next load.
		adapter.loaderThread = null;
		// Posted even after an error, so the list and callback always update.
		handler.post(new ExpandableLoadFinishedTask(this));
	}
}
