/*
 * Backs a flat list of server level packs that are fetched one page at a time. startLoading runs a
 * PackLoadTask on a new thread, which fills the PagedPackList's pending list; the posted finish
 * task merges those packs and tells the listener. loaderThread is shared with that task and marks
 * whether a load is running. getView styles each row by difficulty, shows the rating as a cropped
 * bitmap and, when showStatus is set, shows a play or download button depending on whether the
 * pack is stored locally.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import se.cyreno.labyrinth2.levelpack.LevelPack;
import se.cyreno.labyrinth2.levelpack.LevelsDB;

public final class LevelPackAdapter extends BaseAdapter
{
	Context context;
	/**
	 * Null means no load is running; PackLoadTask sets it back to null when its work is done,
	 * which allows the next startLoading.
	 */
	Thread loaderThread = null;
	PagedPackList packs;
	/**
	 * When true, the next load refreshes the pages already fetched rather than fetching a new
	 * page; PackLoadTask clears it after refresh returns normally.
	 */
	boolean refreshing;
	OnPackAdapterLoadedListener callback;
	private Bitmap ratingBitmap;
	private boolean showStatus;

	public LevelPackAdapter(Context context, LevelServerClient api, String query, OnPackAdapterLoadedListener callback, boolean showStatus)
	{
		this.callback = callback;
		this.context = context;
		refreshing = false;
		this.showStatus = showStatus;
		packs = new PagedPackList(api, query);
		ratingBitmap = BitmapFactory.decodeResource(context.getResources(), DrawableIds.progressBitmap);
	}

	public final void startLoading()
	{
		// A call made while a load is running is ignored, not queued.
		if (loaderThread == null)
		{
			loaderThread = new Thread(new PackLoadTask(this));
			loaderThread.start();
		}
	}

	public final boolean hasMorePacks()
	{
		return packs.hasMorePages();
	}

	public final int getCount()
	{
		return packs.size();
	}

	public final Object getItem(int position)
	{
		return packs.get(position);
	}

	public final long getItemId(int position)
	{
		return position;
	}

	public final View getView(int position, View view, ViewGroup viewGroup)
	{
		LevelPack pack = packs.get(position);

		// Setup runs only for a newly inflated row; recycled rows keep these visibility settings.
		if (view == null)
		{
			view = View.inflate(context, LayoutIds.levelPackItem, null);
			view.setClickable(true);
			view.findViewById(ViewIds.dotsView).setVisibility(View.GONE);
			view.findViewById(ViewIds.ratingLayout).setVisibility(View.VISIBLE);
			if (showStatus)
				view.findViewById(ViewIds.listItemInfo).setVisibility(View.GONE);
		}

		if (showStatus)
		{
			// A pack already stored in LevelsDB gets a play button, otherwise a download button.
			if (LevelsDB.getInstance().hasLevel(pack.getLevelId()))
			{
				view.findViewById(ViewIds.downloadButton).setVisibility(View.GONE);
				view.findViewById(ViewIds.playButton).setVisibility(View.VISIBLE);
			}
			else
			{
				view.findViewById(ViewIds.downloadButton).setVisibility(View.VISIBLE);
				view.findViewById(ViewIds.playButton).setVisibility(View.GONE);
			}
		}

		int bg = 0;
		int icon = 0;
		int info = 0;

		int difficulty = pack.getDifficulty();
		// Difficulty 0, 1 and 2 map to easy, medium and hard; any other value leaves all three ids
		// at 0.
		if (difficulty == 0)
		{
			bg = BackgroundIds.easy;
			icon = DrawableIds.easyIcon;
			info = DrawableIds.easyInfo;
		}
		else
			if (difficulty == 1)
			{
				bg = BackgroundIds.medium;
				icon = DrawableIds.mediumIcon;
				info = DrawableIds.mediumInfo;
			}
		if (difficulty == 2)
		{
			bg = BackgroundIds.hard;
			icon = DrawableIds.hardIcon;
			info = DrawableIds.hardInfo;
		}

		((ImageView) view.findViewById(ViewIds.listItemImage)).setImageResource(icon);
		view.findViewById(ViewIds.listItem).setBackgroundResource(bg);
		((ImageView) view.findViewById(ViewIds.listItemInfo)).setImageResource(info);
		((TextView) view.findViewById(ViewIds.listItemText)).setText(pack.getLevelName());

		ImageView ratingImage = (ImageView) view.findViewById(ViewIds.ratingImage);
		// rating is shown as a cropped part of the full-width bitmap
		double ratingPixels = pack.getRating() * 0.2 * ratingBitmap.getWidth();

		// Rating 3 with a 100-pixel bitmap gives 60 pixels; a rating of 0, or a result of one
		// pixel or less, hides the image.
		if (ratingPixels > 1.0D)
		{
			Bitmap croppedBitmap = Bitmap.createBitmap(ratingBitmap, 0, 0, (int) ratingPixels, ratingBitmap.getHeight());
			ratingImage.setImageBitmap(croppedBitmap);
			ratingImage.setVisibility(View.VISIBLE);
		}
		else
			ratingImage.setVisibility(View.INVISIBLE);

		((TextView) view.findViewById(ViewIds.subtitleText)).setText(pack.getAuthorName());

		// The info button's tag carries the whole pack as a Parcelable, for the click handler to
		// read.
		Bundle data = new Bundle();
		data.putParcelable("levelPack", pack);
		View button = view.findViewById(ViewIds.infoButton);
		button.setTag(data);

		return view;
	}

	/**
	 * Stays true until the first finish task has merged packs into the list.
	 */
	public final boolean isEmpty()
	{
		return packs.size() == 0;
	}
}
