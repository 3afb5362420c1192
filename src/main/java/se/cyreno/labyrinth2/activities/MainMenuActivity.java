/*
 * Runs the main menu on a SurfaceView, with native init and teardown. onCreate sets up a
 * fullscreen window and the menu layout, sets the surface view state to 3 and turns keep-screen-on
 * off, then calls native init. Pause and resume are passed on to the surface view, and sounds are
 * stopped on pause. Each launch method starts a single activity: awards, create, credits
 * (OurGamesActivity), downloads, settings or the level pack list.
 */
package se.cyreno.labyrinth2.activities;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.WindowManager;

import se.cyreno.labyrinth2.R;
import se.cyreno.labyrinth2.managers.SoundManager;
import se.cyreno.labyrinth2.views.SurfaceView;

import unnamed.AppInitializer;
import unnamed.Constants;

public class MainMenuActivity
	extends Activity
{
	private SurfaceView surfaceView;
	
	private native void destroy_2();
	
	private native void init(Activity which);
	
	public void launchAwards()
	{
		startActivity(new Intent(this, AwardsActivity.class));
	}
	
	public void launchCreate()
	{
		startActivity(new Intent(this, CreateActivityFull.class));
	}
	
	public void launchCredits()
	{
		startActivity(new Intent(this, OurGamesActivity.class));
	}
	
	public void launchDownloads()
	{
		startActivity(new Intent(this, DownloadActivityFull.class));
	}
	
	public void launchSettings()
	{
		startActivity(new Intent(this, SettingsActivity.class));
	}
	
	public void launchSinglePlayer()
	{
		startActivity(new Intent(this, LevelPackActivityFull.class));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		Constants.isEnabled();
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		AppInitializer.initialize(getApplicationContext());
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.mainmenu);
		
		surfaceView = (SurfaceView) findViewById(R.id.glsurfaceview);
		surfaceView.setViewState(3);
		surfaceView.setKeepScreenOn(false);
		
		// Native init runs after the layout and surface view are set up, whereas GameActivity
		// calls it before setContentView.
		init(this);
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Native teardown runs after the framework's own onDestroy has completed.
		destroy_2();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		// The surface view is paused along with the activity, and all sounds are stopped so none
		// keep playing off screen.
		surfaceView.onPause();
		SoundManager.getInstance().stopAllSounds();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		surfaceView.onResume();
	}
	
}
