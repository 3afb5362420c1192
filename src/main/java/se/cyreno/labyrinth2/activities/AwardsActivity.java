/*
 * Shows the awards as a plain full-screen list whose rows come from AwardListAdapter.
 */
package se.cyreno.labyrinth2.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import unnamed.AppInitializer;
import unnamed.AwardListAdapter;

/**
 * Lists every award, earned ones with their icon.
 */
public class AwardsActivity
	extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The process setup runs only once, so this is cheap when another screen has already run
		// it.
		AppInitializer.initialize(getApplicationContext());
		
		// Android requires window features to be requested before any content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		ListView list = new ListView(this);
		list.setAdapter(new AwardListAdapter(this));
		setContentView(list);
	}
}
