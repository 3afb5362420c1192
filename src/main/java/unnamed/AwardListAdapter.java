/*
 * Fills a list with one row per award index that AwardManager gives once, at construction. getView
 * builds a new row each time, sets title, description and progress, then styles the row as
 * unlocked or locked. Rows are disabled and observers are ignored, so later changes are not shown
 * unless a new adapter is made.
 */
package unnamed;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import se.cyreno.labyrinth2.managers.AwardManager;
import se.cyreno.labyrinth2.views.ProgressBarView;

public final class AwardListAdapter implements ListAdapter {

	private Context context;
	/**
	 * Each row maps its position to one entry here, and every AwardManager lookup gets that entry,
	 * not the position.
	 */
	private int[] awards;
	
	public AwardListAdapter(Context context) {
		super();
		this.context = context;
		this.awards = AwardManager.getAwardArray();
	}

	public final boolean areAllItemsEnabled() {
		return false;
	}

	public final int getCount() {
		return awards.length;
	}

	/**
	 * No item object is exposed; row data reaches the list only through the views from getView.
	 */
	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return position;
	}

	/**
	 * Every position is its own view type, and the type count is the array length, so a row view
	 * is never recycled for another position.
	 */
	public final int getItemViewType(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// For example, with awards {5, 2}, row 1 shows award 2.
		int idx = awards[position];
		
		// Inflated on every call with no parent; convertView is not reused.
		view = View.inflate(context, LayoutIds.awardItem, null);
        
	    ((TextView)view.findViewById(ViewIds.awardTitle)).setText(AwardManager.getAwardName(idx));
	    ((TextView)view.findViewById(ViewIds.awardDescription)).setText(AwardManager.getAwardDesc(idx));
	    
	    View bg = view.findViewById(ViewIds.awardBackground);
	    ImageView iv = (ImageView)view.findViewById(ViewIds.awardIcon);
	    ProgressBarView pbv = (ProgressBarView)view.findViewById(ViewIds.awardProgress);
	    pbv.setProgress(AwardManager.getAwardProgress(idx));
	    // Achieved awards get the unlocked background, an icon per award and one pair of bar
	    // colours; the others get the locked background, the shared lock icon and another pair.
	    if(AwardManager.getAwardAchieved(idx)) {
	    	bg.setBackgroundResource(BackgroundIds.awardUnlocked);
	    	
	    	// Ids are matched by exact content. Medium 01 and 02 share an icon, as do hard 01 and
	    	// 02, and an id not listed falls through to resource 0.
	    	String id = AwardManager.getAwardId(idx);
	    	iv.setImageResource(
			id.contentEquals("tutorial")
			?DrawableIds.tutorial:
			id.contentEquals("preloaded")
			?DrawableIds.preloaded:
			id.contentEquals("distance-01")
			?DrawableIds.distance1:
			id.contentEquals("distance-02")
			?DrawableIds.distance2:
			id.contentEquals("distance-03")
			?DrawableIds.distance3:
			id.contentEquals("completed-easy-01")
			?DrawableIds.completedEasy1:
			id.contentEquals("completed-easy-02")
			?DrawableIds.completedEasy2:
			id.contentEquals("completed-medium-01")
			?DrawableIds.completedMedium:
			id.contentEquals("completed-medium-02")
			?DrawableIds.completedMedium:
			id.contentEquals("completed-hard-01")
			?DrawableIds.completedHard:
			id.contentEquals("completed-hard-02")
			?DrawableIds.completedHard:
			id.contentEquals("completed-clean-holes-01")
			?DrawableIds.cleanHoles1:
			id.contentEquals("completed-clean-holes-02")
			?DrawableIds.cleanHoles2:
			id.contentEquals("completed-clean-all-01")
			?DrawableIds.cleanAll1:
			id.contentEquals("completed-clean-all-02")
			?DrawableIds.cleanAll2:
			id.contentEquals("time-under-par-01")
			?DrawableIds.underPar1:
			id.contentEquals("time-under-par-02")
			?DrawableIds.underPar2:
			id.contentEquals("time-under-par-03")
			?DrawableIds.underPar3:
			id.contentEquals("time-total-01")
			?DrawableIds.totalTime1:
			id.contentEquals("time-total-02")
			?DrawableIds.totalTime2:
			id.contentEquals("time-total-03")
			?DrawableIds.totalTime3:
			id.contentEquals("bumper-hit-01")
			?DrawableIds.bumperHit:
			id.contentEquals("holes-01")
			?DrawableIds.holes:
			id.contentEquals("cannon-kills-01")
			?DrawableIds.cannonKills:
			id.contentEquals("milestone-01")
			?DrawableIds.milestone1:
			id.contentEquals("milestone-02")
			?DrawableIds.milestone2:
			id.contentEquals("milestone-03")
			?DrawableIds.milestone3:
			0);
		
	    	pbv.setBgColor(0xFF70754A);
			pbv.setFgColor(0xFF8FAB30);
	    } else {
	    	bg.setBackgroundResource(BackgroundIds.awardLocked);
	    	iv.setImageResource(DrawableIds.lockedIcon);
	    	pbv.setBgColor(0xFFA6A394);
			pbv.setFgColor(0xFF549EA6);
	    }   

		return view;
	}

	public final int getViewTypeCount() {
		return awards.length;
	}

	public final boolean hasStableIds() {
		return true;
	}

	public final boolean isEmpty() {
		return false;
	}

	public final boolean isEnabled(int position) {
		return false;
	}

	/**
	 * Observers are never stored, so no change notification reaches the list.
	 */
	public final void registerDataSetObserver(DataSetObserver observer) {
		// DO NOTHING
		
	}

	public final void unregisterDataSetObserver(DataSetObserver observer) {
		// DO NOTHING
		
	}

}
