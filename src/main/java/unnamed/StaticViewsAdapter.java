/*
 * Serves three fixed views inflated once in the constructor: a header and then two sections. Every
 * row is disabled. Each position is its own view type, so the list never hands one row's view to
 * another. Observer registration is ignored because the contents never change.
 */
package unnamed;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import java.util.ArrayList;

public final class StaticViewsAdapter implements ListAdapter
{
	ArrayList<View> views = new ArrayList<View>();

	public StaticViewsAdapter(Context context)
	{
		views.add(View.inflate(context, LayoutIds.ourGamesHeader, null));
		views.add(View.inflate(context, LayoutIds.ourGamesFirst, null));
		views.add(View.inflate(context, LayoutIds.ourGamesSecond, null));
	}

	public final boolean areAllItemsEnabled()
	{
		return false;
	}

	public final int getCount()
	{
		return views.size();
	}

	public final Object getItem(int position)
	{
		return null;
	}

	public final long getItemId(int position)
	{
		return position;
	}

	public final int getItemViewType(int position)
	{
		// Each position is its own type, so a recycled view only ever comes back at its own
		// position.
		return position;
	}

	/**
	 * Always returns the stored view for the position; convertView is not reused.
	 */
	public final View getView(int position, View convertView, ViewGroup viewGroup)
	{
		if (convertView != null)
			convertView.toString();
		return views.get(position);
	}

	public final int getViewTypeCount()
	{
		// Equal to the count, so the types 0 to 2 returned by getItemViewType stay in range.
		return views.size();
	}

	public final boolean hasStableIds()
	{
		return true;
	}

	public final boolean isEmpty()
	{
		return false;
	}

	public final boolean isEnabled(int position)
	{
		return false;
	}

	public final void registerDataSetObserver(DataSetObserver dataSetObserver)
	{
	}

	public final void unregisterDataSetObserver(DataSetObserver dataSetObserver)
	{
	}
}
