/*
 * Shows the user's own level packs as two expandable groups: unpublished packs in group 0 and
 * published packs in group 1, both read from an OwnLevelPackList. startLoading and requestRefresh
 * run an ExpandableLoadTask on a new thread, and loaderThread marks a running load so only one
 * runs at a time. The task reports back through refreshing, loadFailed and the callback.
 * bindPackItem fills each row with styling, progress text, level dots and an info-button bundle.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Iterator;

import se.cyreno.labyrinth2.levelpack.LevelPack;
import se.cyreno.labyrinth2.levelpack.LevelsDB;
import se.cyreno.labyrinth2.views.LevelDotsView;

public final class LevelPackExpandableAdapter extends BaseExpandableListAdapter
{
	Context context;
	/**
	 * Non-null while an ExpandableLoadTask runs; startLoading and requestRefresh do nothing then.
	 */
	Thread loaderThread;
	boolean refreshing;
	/**
	 * Set by the load task on IOException and cleared when a load succeeds.
	 */
	boolean loadFailed;
	OnPacksLoadedListener callback;
	OwnLevelPackList packs;
	/**
	 * When true there is one group and every row's status reads as loading.
	 */
	private boolean singleGroup = false;

	public LevelPackExpandableAdapter(Context context, LevelServerClient client, OnPacksLoadedListener loadedCallback)
	{
		callback = loadedCallback;
		this.context = context;
		refreshing = false;
		packs = new OwnLevelPackList(client);
	}

	/**
	 * Styling depends on both difficulty and publish state. A pack that is not public, or has
	 * difficulty -1, gets the unpublished look. A public pack with difficulty 0 or 1 gets easy or
	 * medium. A public pack with difficulty 2 first falls to the zero ids and is then given the
	 * hard look below. A public pack with any other difficulty keeps ids of 0.
	 */
	private View bindPackItem(View item, LevelPack pack)
	{
		int difficulty = pack.getDifficulty();
		int bg;
		int icon;
		int info;
		if (difficulty != -1 && pack.isPublic())
		{
			if (difficulty == 0)
			{
				bg = BackgroundIds.easy;
				icon = DrawableIds.easyIcon;
				info = DrawableIds.easyInfo;
			}
			else if (difficulty == 1)
			{
				bg = BackgroundIds.medium;
				icon = DrawableIds.mediumIcon;
				info = DrawableIds.mediumInfo;
			}
			else
			{
				info = 0;
				icon = 0;
				bg = 0;
			}
		}
		else
		{
			bg = BackgroundIds.unpublished;
			icon = DrawableIds.unpublishedIcon;
			info = DrawableIds.unpublishedInfo;
		}

		// Only a published pack gets the hard styling.
		if (difficulty == 2 && pack.isPublic())
		{
			bg = BackgroundIds.hard;
			icon = DrawableIds.hardIcon;
			info = DrawableIds.hardInfo;
		}

		((ImageView) item.findViewById(ViewIds.listItemImage)).setImageResource(icon);
		item.findViewById(ViewIds.listItem).setBackgroundResource(bg);
		((ImageView) item.findViewById(ViewIds.listItemInfo)).setImageResource(info);
		((TextView) item.findViewById(ViewIds.listItemText)).setText(pack.getLevelName());

		int nbrFinished = LevelsDB.getInstance().getNbrLevelsFinished(pack.getLevelId());
		int currentLvl = LevelsDB.getInstance().getCurrentLevel(pack.getLevelId());
		TextView statusText = (TextView) item.findViewById(ViewIds.subtitleText);

		if (singleGroup)
			statusText.setText(StringIds.loading);
		else
		{
			// With fewer than 5 levels the progress text is skipped; an unknown count of -1 also
			// lands here. For example, 8 levels with 8 finished reads completed, and with 7
			// finished reads in progress.
			if (pack.getNbrLevels() < 5)
				statusText.setText(StringIds.fewLevels);
			else
				if (nbrFinished < pack.getNbrLevels())
					statusText.setText(StringIds.inProgress);
				else
					statusText.setText(StringIds.completed);
		}

		LevelDotsView dots = (LevelDotsView) item.findViewById(ViewIds.dotsView);
		// A count of -1 means unknown; INVISIBLE hides the dots but keeps their space in the
		// layout.
		if (pack.getNbrLevels() != -1)
		{
			dots.setVisibility(View.VISIBLE);
			dots.setValues(pack.getNbrLevels(), nbrFinished, currentLvl);
		}
		else
			dots.setVisibility(View.INVISIBLE);

		// Unlike the flat adapter, the info button gets the id, name and author as separate
		// strings, not the whole pack.
		Bundle bundle = new Bundle();
		bundle.putString("lvlId", pack.getLevelId());
		bundle.putString("lvlName", pack.getLevelName());
		bundle.putString("authName", pack.getAuthorName());

		View button = item.findViewById(ViewIds.infoButton);
		button.setTag(bundle);

		return item;
	}

	/**
	 * Linear search by exact id match; returns null when no loaded pack has that id.
	 */
	public final LevelPack findPack(String levelId)
	{
		for (Iterator<LevelPack> it = packs.iterator(); it.hasNext();)
		{
			LevelPack pack = it.next();
			if (pack.getLevelId().compareTo(levelId) == 0)
				return pack;
		}

		return null;
	}

	public final void startLoading()
	{
		if (loaderThread == null)
		{
			loaderThread = new Thread(new ExpandableLoadTask(this));
			loaderThread.start();
		}
	}

	public final void requestRefresh()
	{
		// Refresh requests made during a load are dropped. The flag is set before the thread
		// starts, so the task reads it.
		if (loaderThread == null)
		{
			refreshing = true;
			startLoading();
		}
	}

	/**
	 * False after a failed load, until a load succeeds, so that a failing server is not asked page after page.
	 */
	public final boolean hasMorePacks()
	{
		return !loadFailed && packs.hasMorePages();
	}

	public final Object getChild(int groupPosition, int childPosition)
	{
		// Group 0 holds the unpublished packs; every other group position reads the published
		// ones.
		if (groupPosition == 0)
			return packs.getUnpublishedLevel(childPosition);
		else
			return packs.getPublishedLevel(childPosition);
	}

	public final long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		// Only a new row is made clickable; a recycled row already is.
		if (convertView == null)
		{
			convertView = View.inflate(context, LayoutIds.levelPackItem, null);
			convertView.setClickable(true);
		}

		if (groupPosition == 0)
			return bindPackItem(convertView, packs.getUnpublishedLevel(childPosition));
		else
			return bindPackItem(convertView, packs.getPublishedLevel(childPosition));
	}

	public final int getChildrenCount(int groupPosition)
	{
		if (groupPosition == 0)
			return packs.getUnpublishedCount();
		else
			return packs.getPublishedCount();
	}

	public final Object getGroup(int groupPosition)
	{
		return null;
	}

	public final int getGroupCount()
	{
		// Two groups normally, one when singleGroup is set.
		return !singleGroup ? 2 : 1;
	}

	public final long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		if (convertView == null)
			convertView = View.inflate(context, LayoutIds.groupLayout, null);

		TextView groupText = (TextView) convertView.findViewById(ViewIds.groupNameText);
		if (groupPosition == 0)
			groupText.setText(context.getString(StringIds.unpublishedTitle));
		else
			groupText.setText(context.getString(StringIds.publishedTitle));

		View group = convertView.findViewById(ViewIds.groupItem);
		group.setBackgroundResource(BackgroundIds.groupHeader);
		return convertView;
	}

	public final boolean hasStableIds()
	{
		return true;
	}

	public final boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return false;
	}
}
