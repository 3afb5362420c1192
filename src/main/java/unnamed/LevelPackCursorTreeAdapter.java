/*
 * Backs an expandable list of level packs. The group cursor comes from LevelsDB.queryLevelGroups,
 * and each group's children come from a query chosen by the group name in column 1, using the
 * current filter flag. Every cursor opened, the group cursor included, goes into openCursors, and
 * closeCursors closes them all. Each child row shows icons and a background for its state, its
 * title, subtitle and optional progress dots, and carries its loaded LevelPack in a Bundle tag.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorTreeAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import se.cyreno.labyrinth2.levelpack.LevelsDB;
import se.cyreno.labyrinth2.views.LevelDotsView;

public final class LevelPackCursorTreeAdapter extends CursorTreeAdapter {
	
	ArrayList<Cursor> openCursors;
	private boolean filterEnabled;

	public static LevelPackCursorTreeAdapter create(Context context) {
		Cursor groupsCursor = LevelsDB.getInstance().queryLevelGroups();
	    return new LevelPackCursorTreeAdapter(groupsCursor, context);
	}
	
	private LevelPackCursorTreeAdapter(Cursor cursor, Context context) {
		// autoRequery is false, so the base adapter does not requery the group cursor when its
		// content changes.
		super(cursor, context, false);
		openCursors = new ArrayList<Cursor>();
		openCursors.add(cursor);
	}

	/**
	 * Enable / disable filter and refresh the list.
	 * 
	 * @param enabled Whether filter should be enabled or not.
	 */
	public final void setFilterEnabled(boolean enabled) {
		filterEnabled = enabled;
		// The base adapter releases its child cursors here, so getChildrenCursor runs again and
		// the queries use the new flag.
		this.notifyDataSetChanged();
	}
	
	public final boolean isFilterEnabled() {
		return filterEnabled;
	}

	/**
	 * Must be called to close query from database
	 */
	public final void closeCursors() {
		Iterator<Cursor> iter = openCursors.iterator();
		while (iter.hasNext()) {
			Cursor cursor = iter.next();
			cursor.close();
		}
		openCursors.clear();
	}
		
    @Override protected void bindChildView(View view, Context context, Cursor cursor, boolean isLastChild) {
        // Columns used are 0 the level id, 1 the title, 2 the list state, 3 the subtitle, and 4 to
        // 6 the dot values when present.
        int listViewState = cursor.getInt(2);
        int bg = 0;
        int icon = 0;
        int actionIcon = 0;
        
        // Parse state
        if (cursor.getString(0).startsWith("ZTUT")) {
        	bg = BackgroundIds.levelNew;
            icon = DrawableIds.tutorialIcon;
            actionIcon = DrawableIds.actionNew;
        } else {
	        // States 0, 1 and 2 map to new, ongoing and finished; for example state 1 gives the
	        // ongoing set. Any other value leaves all three resources at 0.
	        if (listViewState == 0) {
	        	bg = BackgroundIds.levelNew;
	            icon = DrawableIds.levelIconNew;
	            actionIcon = DrawableIds.actionNew;
	        } else if (listViewState == 1) {
	        	bg = BackgroundIds.levelOngoing;
	            icon = DrawableIds.levelIconOngoing;
	            actionIcon = DrawableIds.actionOngoing;
	        }
	        if (listViewState == 2) {
	        	bg = BackgroundIds.levelFinished;
	        	icon = DrawableIds.levelIconFinished;
	        	actionIcon = DrawableIds.actionFinished;
	        }
        }
        
        // Create bundle holding level pack object
        Bundle tag = new Bundle();
        // The pack is loaded from LevelsDB on every bind and stored under "levelPack", the same
        // key LevelPackDownloadTask reads back.
        tag.putParcelable("levelPack", LevelsDB.getInstance().loadLevel(cursor.getString(0)));
        
        // Store tag on top item
        View parent = view.findViewById(ViewIds.levelPackItem);
        parent.setTag(tag);
        
        ((ImageView) view.findViewById(ViewIds.levelIcon)).setImageResource(icon);
        ImageView actionIconImg = (ImageView) view.findViewById(ViewIds.levelAction);
        actionIconImg.setImageResource(actionIcon);
        // Save ID in tag
        actionIconImg.setTag(cursor.getString(0));
        view.findViewById(ViewIds.levelBackground).setBackgroundResource(bg);

        ((TextView) view.findViewById(ViewIds.levelTitle)).setText(cursor.getString(1));
        ((TextView) view.findViewById(ViewIds.levelSubtitle)).setText(cursor.getString(3));

        // Populate dots
        LevelDotsView dotsView = (LevelDotsView) view.findViewById(ViewIds.levelDots);

        // Dots show only when the cursor has an nbrlevels column; otherwise the view is INVISIBLE
        // and keeps its space in the layout.
        if (cursor.getColumnIndex("nbrlevels") != -1) {
        	dotsView.setVisibility(View.VISIBLE);
        	dotsView.setValues(
        			cursor.getInt(4),
        			cursor.getInt(5),
        			cursor.getInt(6)
            	);
        } else {
        	dotsView.setVisibility(View.INVISIBLE);
        }
    }

    @Override protected void bindGroupView(View view, Context context, Cursor cursor, boolean isExpanded) {
        ((TextView) view.findViewById(ViewIds.groupTitle)).setText(cursor.getString(1));
        // Column 2 of the group cursor is used directly as a background resource id.
        view.findViewById(ViewIds.groupBackground).setBackgroundResource(cursor.getInt(2));
    }

    /**
     * Any group name other than the three listed returns null, and nothing is added to
     * openCursors.
     */
    @Override protected Cursor getChildrenCursor(Cursor groupCursor) {
        Cursor cursor = null;        
        String group = groupCursor.getString(1);

        // Decide which cursor to open depending on the group name
        if (group.equals("Ongoing")) {
        	cursor = LevelsDB.getInstance().queryInProgress(filterEnabled);
        	openCursors.add(cursor);
        } else if (group.equals("New")) {
        	cursor = LevelsDB.getInstance().queryNotStarted(filterEnabled);
        	openCursors.add(cursor);
        } else if (group.equals("Finished")) {
        	cursor = LevelsDB.getInstance().queryCompleted(filterEnabled);
        	openCursors.add(cursor);
        }
        return cursor;
    }

    @Override protected View newChildView(Context context, Cursor cursor, boolean isLastChild, ViewGroup parent) {
    	return View.inflate(context, LayoutIds.levelChild, null);
    }

    @Override protected View newGroupView(Context context, Cursor cursor, boolean isExpanded, ViewGroup parent) {
    	return View.inflate(context, LayoutIds.levelGroup, null);
    }
}
