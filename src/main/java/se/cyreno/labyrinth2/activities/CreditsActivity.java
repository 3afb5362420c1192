package se.cyreno.labyrinth2.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.StrictMode;

import se.cyreno.labyrinth2.R;

import unnamed.AppInitializer;
import unnamed.CreditsTextUpdater;

/**
 * The credits, and the player's ids when the level server knows the player.
 */
public class CreditsActivity
	extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppInitializer.initialize(getApplicationContext());
		setContentView(R.layout.credits);
		
		// The updater both asks the level server and sets the text view: it runs on the UI
		// thread, with network access allowed there while it runs.
		StrictMode.ThreadPolicy policy = StrictMode.getThreadPolicy();
		StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
		new CreditsTextUpdater(this).run();
		StrictMode.setThreadPolicy(policy);
	}
}
