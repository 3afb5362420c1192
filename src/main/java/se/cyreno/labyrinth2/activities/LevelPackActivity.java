/*
 * Lists the locally available level packs in an expandable list backed by a cursor tree adapter.
 * Two tabs toggle the adapter's filter: on for the official tab, off for the downloaded tab.
 * onCreate builds the fullscreen layout, adds footerView if one was assigned beforehand, attaches
 * the adapter and expands the first three groups. The adapter is refreshed on every resume and its
 * cursors are closed on destroy. The settings, awards and mail buttons open their own screens.
 */
package se.cyreno.labyrinth2.activities;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import se.cyreno.labyrinth2.managers.SoundManager;

import unnamed.AppInitializer;
import unnamed.Constants;
import unnamed.DrawableIds;
import unnamed.LayoutIds;
import unnamed.LevelPackCursorTreeAdapter;
import unnamed.MailUtils;
import unnamed.SoundId;
import unnamed.ViewIds;

public class LevelPackActivity
	extends Activity
{
	/**
	 * Only added to the list if it is non-null when onCreate runs, so any assignment has to happen
	 * before that. This class never sets it.
	 */
	protected View footerView = null;
	protected ExpandableListView levelList;
	protected LevelPackCursorTreeAdapter adapter;
	
	/**
	 * Kalls då Awards-knappen trycks på.
	 * 
	 * @param view
	 *            Awards-knappen
	 */
	public void onAwardsClicked(View view)
	{
		startActivity(new Intent(this, AwardsActivity.class));
	}
	
	/**
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		AppInitializer.initialize(getApplicationContext());
		
		setContentView(LayoutIds.levelPacks);
		
		Constants.isEnabled();
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		levelList = (ExpandableListView) findViewById(ViewIds.levelPackList);
		if (footerView != null)
		{
			// Added before setAdapter below, the order that older Android list views require for
			// footers.
			levelList.addFooterView(footerView);
		}
		
		adapter = LevelPackCursorTreeAdapter.create(this);
		// Starts filtered, matching the official tab as the initially selected one.
		adapter.setFilterEnabled(true);
		
		levelList.setAdapter(adapter);
		levelList.setDrawSelectorOnTop(true);
		levelList.setSelector(DrawableIds.listSelector);
		// Groups 0 to 2 are expanded by index, so the adapter must supply at least three groups.
		levelList.expandGroup(0);
		levelList.expandGroup(1);
		levelList.expandGroup(2);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Cursors are closed only here, so the adapter's cursors stay open for the whole life of
		// the activity.
		adapter.closeCursors();
	}
	
	public void onMailUs(View view)
	{
		MailUtils.sendMail(this);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Redraws rows on each return to this screen, so changes made in the game or info screens
		// show up.
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Kalls då Settings-knappen trycks på.
	 * 
	 * @param view
	 *            Settings-knappen
	 */
	public void onSettingsClicked(View view)
	{
		SoundManager.getInstance().playSound(0, SoundId.SOUND_ID_MENU_BUTTON_CLICK.ordinal(), 1f, 1f);
		startActivity(new Intent(this, SettingsActivity.class));
	}
	
	public void onSwitchToDownloaded(View view)
	{
		SoundManager.playMenuClick();
		
		// Acts only when the tab actually changes; tapping the already selected tab plays the
		// click but leaves images and filter as they are.
		if (adapter.isFilterEnabled())
		{
			((ImageView) findViewById(ViewIds.officialTab))
				.setImageResource(DrawableIds.officialTabUnselected);
			((ImageView) findViewById(ViewIds.downloadedTab))
				.setImageResource(DrawableIds.downloadedTabSelected);
			adapter.setFilterEnabled(false);
		}
	}
	
	public void onSwitchToOfficial(View view)
	{
		SoundManager.playMenuClick();
		
		if (!adapter.isFilterEnabled())
		{
			((ImageView) findViewById(ViewIds.officialTab))
				.setImageResource(DrawableIds.officialTabSelected);
			((ImageView) findViewById(ViewIds.downloadedTab))
				.setImageResource(DrawableIds.downloadedTabUnselected);
			adapter.setFilterEnabled(true);
		}
	}
}
