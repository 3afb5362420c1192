/*
 * Runs a game session for the single level pack passed as the "levelPack" parcelable extra.
 * onCreate calls native init, builds a fullscreen window around a SurfaceView and hands it the
 * pack; if the extra is missing, only a message dialog is shown. On resume a loading spinner is
 * created once and given to the surface view. On pause, sounds are stopped and statistics saved.
 * The back and menu keys open the native menu. On destroy, packs that are neither preloaded nor
 * the player's own are saved on a background thread before native teardown.
 */
package se.cyreno.labyrinth2.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import se.cyreno.labyrinth2.levelpack.LevelPack;
import se.cyreno.labyrinth2.managers.SoundManager;
import se.cyreno.labyrinth2.managers.StatisticsManager;
import se.cyreno.labyrinth2.views.SurfaceView;

import unnamed.AppInitializer;
import unnamed.DialogHelper;
import unnamed.FinishOnCancelListener;
import unnamed.LayoutIds;
import unnamed.MailUtils;
import unnamed.ProgressDismissListener;
import unnamed.SaveLevelPackRunnable;
import unnamed.StringIds;
import unnamed.ViewIds;

/**
 * Aktivitet som spelar ett levelpack.
 */
public class GameActivity
	extends Activity
{
	private LevelPack levelPack = null;
	public SurfaceView surfaceView;
	/**
	 * Kept across pause and resume so that onResume builds and shows a spinner only while this is
	 * null.
	 */
	private ProgressDialog progressDialog = null;
	/**
	 * True while the menu key is held, so key-down repeats from a held key open the menu only
	 * once, until onKeyUp clears it.
	 */
	private boolean menuKeyDown;
	
	/**
	 * Lets code outside the activity reset the spinner reference, so that the next onResume
	 * creates and shows a fresh one.
	 */
	public static void clearProgressDialog(GameActivity gameActivity)
	{
		gameActivity.progressDialog = null;
	}
	
	private native void destroy_2();
	
	private native void init(Activity which);
	
	private native void showMenu();
	
	@Override
	public void finish()
	{
		SoundManager.getInstance().stopAllSounds();
		// Sounds are stopped before finishing, and a non-null pack has loadProgress called on it.
		if (levelPack != null)
		{
			levelPack.loadProgress();
		}
		super.finish();
	}
	
	public void finishedLevelPack()
	{
	}
	
	@Override
	public void onBackPressed()
	{
		showMenu();
	}
	
	/**
	 * Initialize game
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppInitializer.initialize(getApplicationContext());
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		Bundle extras = getIntent().getExtras();
		levelPack = extras.getParcelable("levelPack");
		
		init(this);
		
		// Must come before setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(LayoutIds.game);
		surfaceView = (SurfaceView) findViewById(ViewIds.gameSurface);
		
		// Without a pack the surface view is neither initialized nor given a pack, so only the
		// dialog appears.
		if (levelPack == null)
		{
			DialogHelper.showMessageDialog(this,
				"No Levelpack", "Failed to load levelpack");
		}
		else
		{
			surfaceView.setKeepScreenOn(true);
			surfaceView.initialize();
			surfaceView.setLevelPack(levelPack);
		}
	}
	
	/**
	 * This is called by Android. We save the game state here.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Preloaded packs and the player's own levels skip this step. Otherwise ratings are loaded
		// and the save runs on a new thread, keeping that work off the UI thread that runs
		// onDestroy.
		if ((levelPack != null)
			&& !levelPack.isPreloaded()
			&& !levelPack.isOwnlevel())
		{
			levelPack.loadRatings();
			new Thread(new SaveLevelPackRunnable(this, levelPack))
				.start();
		}
		// Native teardown runs last, after the save thread has been started.
		destroy_2();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			if (!menuKeyDown)
			{
				showMenu();
				menuKeyDown = true;
			}
			// Every menu key-down is consumed, including repeats that do not reopen the menu.
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			menuKeyDown = false;
			return true;
		}
		else
		{
			return super.onKeyUp(keyCode, event);
		}
	}
	
	/**
	 * Called when "mail us" is clicked.
	 * 
	 * @param view
	 *            The clicked view
	 */
	public void onMailUs(View view)
	{
		MailUtils.sendMail(this);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		surfaceView.setKeepScreenOn(false);
		surfaceView.onPause();
		SoundManager.getInstance().stopAllSounds();
		StatisticsManager.saveStatistics();
		StatisticsManager.enableStatistics();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Cancelling the spinner goes through FinishOnCancelListener, and its dismissal through
		// ProgressDismissListener.
		if (progressDialog == null)
		{
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(getString(StringIds.loadingLevels));
			progressDialog.setOnCancelListener(new FinishOnCancelListener(
				this));
			progressDialog.setOnDismissListener(new ProgressDismissListener(
				this));
			surfaceView.setProgressDialog(progressDialog);
			progressDialog.show();
		}
		
		surfaceView.setKeepScreenOn(true);
		surfaceView.onResume();
		
		if ((levelPack != null)
			&& levelPack.isOwnlevel())
		{
			// Statistics are turned off while an own level is played. onPause saves and then
			// re-enables them, so they stay off only while the activity is resumed.
			StatisticsManager.disableStatistics();
		}
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		if (progressDialog != null)
		{
			// The reference is kept after dismissal, so a later onResume does not show the spinner
			// again unless clearProgressDialog has run.
			progressDialog.dismiss();
		}
	}
	
	public void showAdPopup()
	{
	}
	
	public void showSettings()
	{
		startActivity(new Intent(this, SettingsActivity.class));
	}
}
