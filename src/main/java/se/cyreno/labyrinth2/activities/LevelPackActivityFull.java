/*
 * Adds the two row handlers to the level pack list. Each reads a Bundle stored as a view tag: the
 * info button takes it from the button's parent, and a row tap from the row's LvlPackInfo child.
 * The handlers open LevelPackInfoActivityFull or GameActivity with that Bundle as extras.
 */
package se.cyreno.labyrinth2.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import se.cyreno.labyrinth2.R;
import se.cyreno.labyrinth2.managers.SoundManager;

public class LevelPackActivityFull
	extends LevelPackActivity
{
	/**
	 * Kalls då info-knappen i en banlista trycks.
	 * 
	 * @param view
	 *            knappen som trycktes
	 */
	public void onInfoClicked(View view)
	{
		SoundManager.playMenuClick();
		
		View itemContainer = (View) view.getParent();
		Bundle levelPackBundle = (Bundle) itemContainer.getTag();
		startActivity(new Intent(null, null,
			this, LevelPackInfoActivityFull.class).putExtras(levelPackBundle));
	}
	
	public void onItemClicked(View view)
	{
		SoundManager.playMenuClick();
		
		View textContainer = view.findViewById(R.id.LvlPackInfo);
		Bundle levelPackBundle = (Bundle) textContainer.getTag();
		// In this list a row tap starts the game directly, while only the info button opens the
		// info screen.
		startActivity(new Intent(null, null,
			this, GameActivity.class).putExtras(levelPackBundle));
	}
	
}
