/*
 * Posted by SearchTask when the request fails with ClientProtocolException, to show the search
 * syntax help dialog.
 */
package unnamed;

import se.cyreno.labyrinth2.R;

final class SearchSyntaxTask implements Runnable
{
	final SearchTask task;

	SearchSyntaxTask(SearchTask searchTask)
	{
		task = searchTask;
	}

	public final void run()
	{
		DialogHelper.showMessageDialog(task.adapter.context, task.adapter.context.getString(R.string.search_syntax_title), task.adapter.context.getString(R.string.search_syntax_msg));
	}
}
