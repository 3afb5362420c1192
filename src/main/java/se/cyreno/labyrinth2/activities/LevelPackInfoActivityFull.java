/*
 * Adds action buttons to the pack info screen: play, download, publish and a play-or-delete group.
 * Which of them appears depends on where the pack came from and whether the current level is
 * unlocked. onCreate looks up these views after the base setup and then calls updateLevelView. Its
 * override hides all four and shows at most one. Download saves the current pack to LevelsDB and
 * refreshes, publish runs on a background thread, and delete asks for confirmation in a dialog
 * whose listeners receive this activity.
 */
package se.cyreno.labyrinth2.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import se.cyreno.labyrinth2.R;
import se.cyreno.labyrinth2.levelpack.LevelPack;
import se.cyreno.labyrinth2.levelpack.LevelsDB;
import se.cyreno.labyrinth2.managers.SoundManager;

import unnamed.NegativeClickListener;
import unnamed.PositiveClickListener;
import unnamed.PublishLevelPackRunnable;

public class LevelPackInfoActivityFull
	extends LevelPackInfoActivityBase
{
	private View playDeleteView;
	private View publishView;
	private View downloadView;
	
	/**
	 * For an unlocked level, the choice goes: an own unpublished pack shows publish. An own
	 * published pack, a preloaded pack or one missing from LevelsDB shows play if preloaded and
	 * download otherwise. Any other pack shows play-or-delete. For example, an own public pack
	 * reaches the second branch and, not being preloaded, shows download. The checks use levelPack
	 * from the intent, not the current pack.
	 */
	@Override
	protected final void updateLevelView()
	{
		super.updateLevelView();
		
		if (levelIndex <= finishedCount)
		{
			// No null checks here, because onCreate assigns these views before its first call, and
			// the base onCreate does not call this method.
			playButton.setVisibility(View.GONE);
			publishView.setVisibility(View.GONE);
			playDeleteView.setVisibility(View.GONE);
			downloadView.setVisibility(View.GONE);
			
			if (levelPack.isOwnlevel() && !levelPack.isPublic())
			{
				publishView.setVisibility(View.VISIBLE);
				
			}
			else if (levelPack.isOwnlevel()
				|| levelPack.isPreloaded()
				|| !LevelsDB.getInstance().hasLevel(levelPack.getLevelId()))
			{
				if (!levelPack.isPreloaded())
				{
					downloadView.setVisibility(View.VISIBLE);
				}
				else
				{
					playButton.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				playDeleteView.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			downloadView.setVisibility(View.GONE);
			publishView.setVisibility(View.GONE);
			playDeleteView.setVisibility(View.GONE);
			if (playButton != null)
			{
				playButton.setVisibility(View.INVISIBLE);
				completeFirstView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Assigned after super.onCreate, which never calls updateLevelView, so the first refresh
		// below already sees every view.
		playButton = (ImageButton) findViewById(R.id.InfoPlay);
		completeFirstView = findViewById(R.id.InfoCompleteFirst);
		downloadView = findViewById(R.id.InfoDownload);
		playDeleteView = findViewById(R.id.PlayDelete);
		publishView = findViewById(R.id.Publish);
		updateLevelView();
	}
	
	/**
	 * Kalls då delete-knappen trycks
	 * 
	 * @param view
	 *            knappen som trycktes
	 */
	public void onDelete(View view)
	{
		SoundManager.playMenuClick();
		
		AlertDialog dlg = new AlertDialog.Builder(this)
			.setTitle(R.string.delete_dlg_title)
			.setMessage(R.string.delete_dlg_msg)
			.setPositiveButton(R.string.delete_dlg_ok,
				new PositiveClickListener(this))
			.setNegativeButton(R.string.delete_dlg_cancel,
				new NegativeClickListener(this))
			.create();
		dlg.show();
	}
	
	public void onDownload(View v)
	{
		LevelPack currentPack = getCurrentLevelPack();
		if (currentPack != null)
		{
			LevelsDB.getInstance().saveLevel(currentPack);
			// The refresh lets updateLevelView re-run its hasLevel check against the newly saved
			// pack.
			updateLevelView();
		}
	}
	
	/**
	 * Kalls då play-knappen trycks
	 * 
	 * @param view
	 *            knappen som trycktes
	 */
	public void onPlay(View view)
	{
		SoundManager.playMenuClick();
		
		Bundle levelPackBundle = new Bundle();
		// For a remote pack this passes the fully loaded remoteLevelPack rather than the pack from
		// the intent.
		levelPackBundle.putParcelable("levelPack", getCurrentLevelPack());
		startActivityForResult(new Intent(null, null, this,
			GameActivity.class).putExtras(levelPackBundle), 0);
	}
	
	public void onPublish(View view)
	{
		SoundManager.playMenuClick();
		
		// Publishing runs on its own thread and receives the current pack, so a remote pack is
		// published in its loaded form.
		new Thread(new PublishLevelPackRunnable(this,
			getCurrentLevelPack()))
			.start();
	}
	
}
