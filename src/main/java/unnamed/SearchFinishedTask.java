/*
 * Completes a search on the handler's thread: merges fetched packs and moves the pack whose id
 * equals the full dotted query out of the list into featuredPack.
 */
package unnamed;

import se.cyreno.labyrinth2.levelpack.LevelPack;

final class SearchFinishedTask implements Runnable
{
	final SearchTask task;

	SearchFinishedTask(SearchTask searchTask)
	{
		task = searchTask;
	}

	public final void run()
	{
		task.adapter.packs.mergePending();
		if (task.adapter.authorRef != null)
			for (int i = 0; i < task.adapter.packs.size(); i++)
			{
				LevelPack pack = task.adapter.packs.get(i);
				if (pack.getLevelId().equals(task.adapter.authorRef))
				{
					task.adapter.featuredPack = pack;
					task.adapter.packs.remove(i);
					break;
				}
			}
		// Cleared before invalidating because getGroupCount returns 0 while loaderThread is set,
		// so groups appear only now.
		task.adapter.loaderThread = null;
		task.adapter.notifyDataSetInvalidated();
		task.adapter.listener.expandAllGroups();
	}
}
