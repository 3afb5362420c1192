package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.cyreno.labyrinth2.levelpack.LevelPack;

/**
 * Fetched packs wait in pending until mergePending, which the finish tasks call on the UI thread
 * (the own packs' load task calls it on its own thread, as merging them downloads each one).
 * Copy-on-write iteration works over a snapshot.
 */
public class PagedPackList extends CopyOnWriteArrayList<LevelPack>
{
	private String query;
	ArrayList<LevelPack> pending;
	private boolean hasMore;
	private boolean refreshing;
	protected LevelServerClient api;
	private int pageIndex = 0;

	public PagedPackList(LevelServerClient client, String initialQuery)
	{
		query = initialQuery;
		api = client;
		hasMore = true;
		refreshing = false;

		pending = new ArrayList<LevelPack>(25);
	}

	/**
	 * Resets paging, so the next loadPage fetches page 1.
	 */
	public final void setQuery(String newQuery)
	{
		query = newQuery;

		hasMore = true;
		pageIndex = 0;
	}

	/**
	 * Drops names containing <, > or a double quote, and also drops packs with no "lname".
	 */
	private static boolean isSafeName(JSONObject json)
	{
		try
		{ // skip packs whose name contains HTML characters
			String bad = json.getString("lname");
			if ((!bad.contains("<")) && (!bad.contains(">")) && (!bad.contains("\"")))
				return true;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return false;
	}

	public final boolean hasMorePages()
	{
		return hasMore;
	}

	/**
	 * Does nothing before the first page has loaded. Otherwise it refetches the current page
	 * without advancing.
	 */
	public final void refresh() throws IOException
	{
		if (pageIndex != 0)
		{
			refreshing = true;
			loadPage();
		}
	}

	/**
	 * After a refresh, packs are matched by id: an existing pack is overwritten only by a higher
	 * revision, and unknown packs are appended. Otherwise all pending packs are appended.
	 */
	public void mergePending()
	{
		if (refreshing)
		{
			refreshing = false;

			for (LevelPack p : pending)
			{
				boolean found = false;

				for (LevelPack q : this)
					if (q.getLevelId().equals(p.getLevelId()))
					{
						found = true;
						if (q.getRevision() < p.getRevision())
							q.copyFrom(p);
					}

				if (!found)
					add(p);
			}
		}
		else
			addAll(pending);

		pending.clear();
	}

	public final void loadPage() throws IOException
	{
		if (!refreshing)
			pageIndex += 1;
		try
		{
			JSONArray json = (JSONArray) api.requestJson(query + "&lp=" + pageIndex);
			// Each page holds up to 25 packs, and the server reply is read for one extra item. For
			// example, 26 items keeps hasMore true and uses 25, while 20 items sets hasMore false.
			if (json.length() < 26)
				hasMore = false;

			for (int i = 0; i < Math.min(25, json.length()); i++)
			{
				JSONObject js = (JSONObject) json.get(i);
				if (isSafeName(js))
					pending.add(new LevelPack(js));
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}
}
