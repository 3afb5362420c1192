/*
 * Runs one search off the UI thread. It derives the author id from the adapter's query and loads
 * the first page of that author's packs into the pending list. It then posts dialogs and always
 * the finish task through a Handler bound to the thread that built it.
 */
package unnamed;

import android.os.Handler;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

final class SearchTask implements Runnable
{
	final SearchResultsAdapter adapter;
	private Handler handler;

	SearchTask(SearchResultsAdapter searchAdapter)
	{
		adapter = searchAdapter;
		handler = new Handler();
	}

	public final void run()
	{
		try
		{
			adapter.authorRef = null;
			adapter.featuredPack = null;

			// The whole dotted string is kept as authorRef and only the part before the first dot
			// is searched.
			if (adapter.searchQuery.contains("."))
			{
				adapter.authorRef = adapter.searchQuery;
				adapter.searchQuery = adapter.searchQuery.substring(0, adapter.searchQuery.indexOf("."));
			}

			// setQuery resets the page index, so loadPage fetches page 1.
			adapter.packs.setQuery("/list?lt=ath&uid=" + adapter.searchQuery);
			adapter.packs.loadPage();
		}
		catch (ClientProtocolException e)
		{
			handler.post(new SearchSyntaxTask(this));
		}
		catch (IOException e)
		{
			e.printStackTrace();
			handler.post(new SearchErrorTask(this));
		}

		handler.post(new SearchFinishedTask(this));
	}
}
