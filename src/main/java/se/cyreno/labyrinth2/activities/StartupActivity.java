/*
 * Two jobs run at startup: the level import and the licence check. Each job sets its own flag, and
 * both paths then call startMainMenu. Whichever job finishes second opens the menu, so the two can
 * finish in either order.
 */
package se.cyreno.labyrinth2.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import licensing.LicenseChecker;
import licensing.LicenseCheckerCallback;

import se.cyreno.labyrinth2.R;

import unnamed.AppInitializer;
import unnamed.Constants;
import unnamed.LevelsListener;
import unnamed.LevelsLoadRunnable;
import unnamed.StartupCancelListener;
import unnamed.StartupExitListener;
import unnamed.StartupRetryListener;
import unnamed.StartupRunnable;

/**
 * The launcher. Imports the level packs and checks the licence; the main menu opens only when the
 * import has finished and the licence was granted. A refused licence shows a dialog with Retry and
 * Exit.
 */
public class StartupActivity
	extends Activity
	implements LicenseCheckerCallback, LevelsListener
{
	/**
	 * Helper classes reach this through the static getter below, for example to retry the check.
	 */
	private LicenseChecker licenseChecker;
	private boolean levelsLoaded = false;
	private boolean licensed = false;
	
	public static LicenseChecker getLicenseChecker(StartupActivity activity)
	{
		return activity.licenseChecker;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppInitializer.initialize(getApplicationContext());
		setContentView(R.layout.startup);
		
		licenseChecker = new LicenseChecker(this, Constants.key);
		// Both jobs go into the main thread's queue, so they start after onCreate returns, the
		// level import first.
		Handler handler = new Handler();
		handler.post(new LevelsLoadRunnable(this));
		handler.post(new StartupRunnable(this));
	}
	
	/** The level import has finished; called on the main thread. */
	@Override
	public void onFinished()
	{
		levelsLoaded = true;
		startMainMenu();
	}
	
	@Override
	public void allow()
	{
		// Setting the flag on the UI thread keeps both flags and startMainMenu on one thread with
		// onFinished.
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				licensed = true;
				startMainMenu();
			}
		});
	}
	
	@Override
	public void dontAllow()
	{
		runOnUiThread(new Runnable()
		{
			public void run()
			{
				// A dialog shown on a finishing activity would have no window to attach to.
				if (!isFinishing())
				{
					new AlertDialog.Builder(StartupActivity.this)
						.setTitle(R.string.license_title)
						.setMessage(R.string.license_msg)
						.setPositiveButton(R.string.license_retry,
							new StartupRetryListener(StartupActivity.this))
						.setNegativeButton(R.string.license_exit,
							new StartupExitListener(StartupActivity.this))
						.setOnCancelListener(new StartupCancelListener(StartupActivity.this))
						.show();
				}
			}
		});
	}
	
	private void startMainMenu()
	{
		// For example, when the licence answer comes first, licensed is true but levelsLoaded is
		// false, so nothing happens until onFinished.
		if (levelsLoaded && licensed)
		{
			startActivity(new Intent(this, MainMenuActivity.class));
			// The startup screen closes, so Back from the menu does not return to it.
			finish();
		}
	}
}
