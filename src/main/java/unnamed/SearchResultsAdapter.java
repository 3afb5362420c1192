/*
 * Shows search results for an author id as an expandable list. search uppercases the query, clears
 * old results and runs a SearchTask on a new thread. That task splits a dotted query into an
 * author id and authorRef and loads that author's first page. SearchFinishedTask merges the packs
 * and picks out featuredPack. With authorRef set, group 0 holds the referenced pack or a not-found
 * row and group 1 holds the author's other packs. Otherwise a single group lists all results. No
 * groups are shown while loaderThread is set.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import se.cyreno.labyrinth2.R;
import se.cyreno.labyrinth2.levelpack.LevelPack;
import se.cyreno.labyrinth2.levelpack.LevelsDB;

public final class SearchResultsAdapter extends BaseExpandableListAdapter
{
	Context context;
	Thread loaderThread;
	PagedPackList packs;
	/**
	 * Set only when a result's id equals authorRef; that pack is removed from packs, so it is
	 * never listed twice.
	 */
	LevelPack featuredPack;
	/**
	 * Uppercased by search; SearchTask trims it to the part before the first dot.
	 */
	String searchQuery;
	/**
	 * The full dotted query, or null; when non-null, the two-group layout is used.
	 */
	String authorRef;
	DownloadListener listener;

	/**
	 * Difficulty 0 and 1 are handled by the switch and 2 by the check below; other values leave
	 * ids of 0. The play or download button is chosen by whether LevelsDB already has the pack.
	 */
	private static View bindPackItem(View view, LevelPack pack)
	{
		int bg = 0;
		int icon = 0;
		int image = 0;
		int difficulty = pack.getDifficulty();
		switch (difficulty)
		{
		case 0:
			bg = R.color.easy;
			icon = R.drawable.icon_easy_transp;
			image = R.drawable.icon_info_green;
			break;
		case 1:
			bg = R.color.medium;
			icon = R.drawable.icon_medium_transp;
			image = R.drawable.icon_info_orange;
			break;
		}

		if (difficulty == 2)
		{
			bg = R.color.hard;
			icon = R.drawable.icon_hard_transp;
			image = R.drawable.icon_info_black;
		}

		((ImageView) view.findViewById(R.id.LvlPackListItemImage)).setImageResource(icon);
		((ImageView) view.findViewById(R.id.LvlPackListItemInfo)).setImageResource(image);
		view.findViewById(R.id.LvlPackListItem).setBackgroundResource(bg);
		((TextView) view.findViewById(R.id.LvlPackListItemText)).setText(pack.getLevelName());
		TextView tv = (TextView) view.findViewById(R.id.LvlPackAuthor);
		// Forced visible because the not-found row hides the author text, and recycled views keep
		// that.
		tv.setVisibility(View.VISIBLE);
		tv.setText(pack.getAuthorName());

		Bundle data = new Bundle();
		data.putParcelable("levelPack", pack);
		view.findViewById(R.id.LvlPackInfo).setTag(data);

		if (LevelsDB.getInstance().hasLevel(pack.getLevelId()))
		{
			view.findViewById(R.id.LvlPackListItemDownload).setVisibility(View.GONE);
			view.findViewById(R.id.LvlPackListItemPlay).setVisibility(View.VISIBLE);
		}
		else
		{
			view.findViewById(R.id.LvlPackListItemDownload).setVisibility(View.VISIBLE);
			view.findViewById(R.id.LvlPackListItemPlay).setVisibility(View.GONE);
		}

		return view;
	}

	public final void startLoading()
	{
		if (loaderThread == null)
		{
			loaderThread = new Thread(new SearchTask(this));
			// Invalidating after loaderThread is set makes getGroupCount return 0, hiding old
			// groups during the load. The current searchQuery is reused as is.
			notifyDataSetInvalidated();

			loaderThread.start();
		}
	}

	/**
	 * A search requested while a load is running is dropped, not queued.
	 */
	public final void search(String query)
	{
		if (loaderThread != null)
			return;
		// For example, "abc.12" becomes "ABC.12", which SearchTask turns into author "ABC" with
		// authorRef "ABC.12".
		searchQuery = query.toUpperCase();

		featuredPack = null;
		// Cleared first because merging appends to the existing list.
		packs.clear();

		loaderThread = new Thread(new SearchTask(this));
		notifyDataSetInvalidated();

		loaderThread.start();
	}

	public final Object getChild(int groupPosition, int childPosition)
	{
		return null;
	}

	public final long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup parent)
	{
		if (view == null)
		{
			view = View.inflate(context, R.layout.levelpacklistitem, null);
			view.findViewById(R.id.LvlPackListItemInfo).setVisibility(View.GONE);
			view.setClickable(true);
		}

		if (authorRef != null)
		{
			// Group 0 is the referenced pack: it is bound normally when found, otherwise a
			// placeholder row is drawn.
			if (groupPosition == 0)
			{
				if (featuredPack != null)
					view = bindPackItem(view, featuredPack);
				else
				{
					((ImageView) view.findViewById(R.id.LvlPackListItemImage)).setImageResource(R.drawable.icon_unpublished_transp);
					((ImageView) view.findViewById(R.id.LvlPackListItemInfo)).setImageResource(R.drawable.i_icon_blue_trans);
					view.findViewById(R.id.LvlPackListItem).setBackgroundResource(R.color.unpublished);
					((TextView) view.findViewById(R.id.LvlPackListItemText)).setText(context.getString(R.string.item_not_found));
					((TextView) view.findViewById(R.id.LvlPackAuthor)).setVisibility(View.INVISIBLE);
					
					// Both buttons are hidden here; bindPackItem shows one again if the view is
					// reused for a real pack.
					view.findViewById(R.id.LvlPackListItemDownload).setVisibility(View.GONE);
					view.findViewById(R.id.LvlPackListItemPlay).setVisibility(View.GONE);
				}
			}
			else
				view = bindPackItem(view, packs.get(childPosition));

		}
		else
			view = bindPackItem(view, packs.get(childPosition));

		return view;
	}

	public final int getChildrenCount(int groupPosition)
	{
		// For example, authorRef with 4 other packs gives 1 child in group 0 and 4 in group 1.
		if (authorRef != null)
		{
			if (groupPosition == 0)
				return 1;
			return packs.size();
		}

		return packs.size();
	}

	public final Object getGroup(int groupPosition)
	{
		return null;
	}

	public final int getGroupCount()
	{
		// A dotted search shows both groups even with no other packs, so the not-found row can
		// appear. A plain search with no results shows nothing.
		if (loaderThread == null && authorRef != null)
			return 2;

		if (loaderThread == null && packs.size() > 0)
			return 1;

		return 0;
	}

	public final long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	public final View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup parent)
	{
		if (view == null)
			view = View.inflate(context, R.layout.levelpackgroupitem, null);

		TextView groupText = (TextView) view.findViewById(R.id.LevelpackGroupName);
		if (authorRef != null)
		{
			if (groupPosition == 0)
				groupText.setText("Search result");
			else
				groupText.setText("Other levelpacks by this author");
		}
		else
			groupText.setText("Search results");

		View itemLayout = view.findViewById(R.id.LevelpackGroupItem);
		itemLayout.setBackgroundResource(R.color.finished_bg);

		return view;
	}

	public final boolean hasStableIds()
	{
		return true;
	}

	public final boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return false;
	}

	/**
	 * The query is empty until SearchTask sets it through setQuery.
	 */
	public SearchResultsAdapter(Context context, LevelServerClient api, DownloadListener listener)
	{
		this.context = context;

		this.listener = listener;

		packs = new PagedPackList(api, "");
	}
}
