/*
 * Background body of LevelPackAdapter loads: refreshes or fetches the next page into the pending
 * list. On IOException it posts an error dialog, and it always posts the finish task, through a
 * Handler bound to the thread that built the task.
 */
package unnamed;

import android.os.Handler;

import java.io.IOException;

final class PackLoadTask implements Runnable
{
	final LevelPackAdapter adapter;
	private Handler handler;

	PackLoadTask(LevelPackAdapter owner)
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
		}
		catch (IOException e)
		{
			e.printStackTrace();
			handler.post(new PackLoadErrorTask(this));
		}

		handler.post(new PackLoadFinishedTask(this));
		adapter.loaderThread = null;
	}
}
