/*
 * Shows one level pack level by level: name, difficulty icon, progress dots, player and designer
 * times and a thumbnail, with prev and next stepping through levelIndex. onCreate asks LevelsDB
 * whether the pack id is stored locally. Local packs are read from LevelsDB at once. Remote packs
 * start a LoadLevelPackRunnable thread, which reports back through the static setRemoteLevelPack
 * and finishLoading helpers. Thumbnails come from a ThumbnailManager: one holder at a time before
 * Honeycomb, a per-level list from Honeycomb on. onThumbnailReady redraws the current thumbnail.
 * updateLevelView is the common refresh after navigation, and subclasses extend it.
 */
package se.cyreno.labyrinth2.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;

import se.cyreno.labyrinth2.levelpack.LevelPack;
import se.cyreno.labyrinth2.levelpack.LevelsDB;
import se.cyreno.labyrinth2.managers.SoundManager;
import se.cyreno.labyrinth2.managers.ThumbnailManager;
import se.cyreno.labyrinth2.views.LevelDotsView;

import unnamed.AppInitializer;
import unnamed.Constants;
import unnamed.DrawableIds;
import unnamed.LayoutIds;
import unnamed.LevelServerClient;
import unnamed.LoadLevelPackRunnable;
import unnamed.ThumbnailHolder;
import unnamed.ThumbnailListener;
import unnamed.ViewIds;

public class LevelPackInfoActivityBase
	extends Activity
	implements ThumbnailListener
{
	/**
	 * Converts milliseconds to text, showing minutes only when there is at least one whole minute
	 * and seconds with at most two decimals in the default locale. For example, 75250 gives 75.25
	 * s, which is 1 whole minute, leaving 15.25, so the result is "1 m 15.25 s"; 4500 gives "4.5
	 * s".
	 */
	private static String formatTime(int time)
	{
		StringBuilder timeBuilder = new StringBuilder();
		NumberFormat format = NumberFormat.getNumberInstance();
		format.setMaximumFractionDigits(2);
		float seconds = time / 1000.0F;
		int minutes = (int) (seconds / 60.0F);
		if (minutes > 0)
		{
			timeBuilder.append(Integer.toString(minutes) + " m ");
			seconds -= minutes * 60;
		}
		timeBuilder.append(format.format(seconds) + " s");
		
		return timeBuilder.toString();
	}
	
	public static void clearLoadThread(LevelPackInfoActivityBase infoActivity)
	{
		infoActivity.loadThread = null;
	}
	
	/**
	 * Stores the pack fetched for a remote id. It must run before finishLoading, which
	 * dereferences remoteLevelPack.
	 */
	public static void setRemoteLevelPack(
		LevelPackInfoActivityBase infoActivity, LevelPack levelPack)
	{
		infoActivity.remoteLevelPack = levelPack;
	}

	/**
	 * Sets up the screen once a remote pack has been fetched: it starts at level 0, builds a
	 * thumbnail manager for the fetched pack and fills in the name, dots, designer time, nav
	 * buttons and icon. Because it updates views, it has to run on the UI thread.
	 */
	public static void finishLoading(LevelPackInfoActivityBase infoActivity)
	{
		infoActivity.levelIndex = 0;
		infoActivity.levelCount = infoActivity.remoteLevelPack
			.getNbrLevels();
		// With finishedCount 0, updateLevelView treats only level 0 as playable, since it compares
		// levelIndex <= finishedCount.
		infoActivity.finishedCount = 0;
		infoActivity.thumbnailManager =
			new ThumbnailManager(infoActivity,
				infoActivity.remoteLevelPack,
				infoActivity.remoteLevelPack.getNbrLevels(), infoActivity);
		infoActivity.thumbnailManager
			.setSize(infoActivity.thumbWidth,
				infoActivity.thumbHeight);
		TextView levelNameView = (TextView) infoActivity
			.findViewById(ViewIds.levelPackName);
		levelNameView.setText(infoActivity.remoteLevelPack
			.getLevelName());
		
		infoActivity.dotsView = (LevelDotsView) infoActivity
			.findViewById(ViewIds.levelDots);
		infoActivity.dotsView.setPadding(10);
		infoActivity.dotsView.setValues(infoActivity.levelCount,
			0, 0);
		
		infoActivity.designerTimeView.setText(formatTime(infoActivity.remoteLevelPack
			.getDesignerTime(infoActivity.levelIndex)));
		infoActivity.updateNavButtons();
		
		int difficulty = infoActivity.remoteLevelPack
			.getDifficulty();
		// A private pack gets the private icon whatever its difficulty. A difficulty outside 0 to
		// 2 leaves the image unset, yet the icon is still made visible below.
		if (!infoActivity.remoteLevelPack.isPublic())
		{
			infoActivity.levelIcon
				.setImageResource(DrawableIds.iconPrivate);
		}
		else if (difficulty == 0)
		{
			infoActivity.levelIcon
				.setImageResource(DrawableIds.iconEasy);
		}
		else if (difficulty == 1)
		{
			infoActivity.levelIcon
				.setImageResource(DrawableIds.iconMedium);
		}
		else if (difficulty == 2)
		{
			infoActivity.levelIcon
				.setImageResource(DrawableIds.iconHard);
		}
		
		infoActivity.levelIcon.setVisibility(View.VISIBLE);
		infoActivity.loadThumbnail();
	}
	
	public LevelServerClient contentManager;
	protected int levelIndex;
	protected int levelCount;
	protected int finishedCount;
	/**
	 * Null until local setup or finishLoading creates it, and null again after onDestroy; every
	 * use checks for null.
	 */
	private ThumbnailManager thumbnailManager = null;
	protected String levelPackId;
	public LevelPack levelPack;
	
	/**
	 * Null until setRemoteLevelPack runs; the fully loaded counterpart of levelPack for packs
	 * missing from LevelsDB.
	 */
	private LevelPack remoteLevelPack;
	/**
	 * True when LevelsDB lacks the pack id. It makes getCurrentLevelPack return remoteLevelPack,
	 * and it selects where updateLevelView reads designer times.
	 */
	private boolean isRemote;
	protected ImageButton playButton = null;
	protected View completeFirstView = null;
	private Thread loadThread = null;
	/**
	 * Passed to ThumbnailManager.setSize; onCreate picks it from the screen width.
	 */
	int thumbWidth;
	int thumbHeight;
	
	private ImageView thumbnailView;
	
	private LevelDotsView dotsView;
	private TextView playerTimeView;
	private TextView designerTimeView;
	
	private ImageView levelIcon;
	
	// used below API 11
	boolean useLegacyThumbs = false;
	/**
	 * For the pre-Honeycomb path: requestThumbnail returns this holder for the current level, and
	 * updateThumbnail reads its bitmap.
	 */
	ThumbnailHolder thumbnailHolder = null;
	
	// used from API 11
	private ArrayList<ThumbnailHolder> thumbnails;
	
	private ImageView prevButton;
	
	private ImageView nextButton;
	
	/**
	 * The legacy path requests one thumbnail for levelIndex. The newer path loads a list that
	 * updateThumbnail indexes by level number.
	 */
	private void loadThumbnail()
	{
		if (thumbnailManager != null)
		{
			if (useLegacyThumbs)
			{
				thumbnailHolder = thumbnailManager
					.requestThumbnail(levelIndex);
			}
			else
			{
				thumbnails = thumbnailManager
					.loadThumbnails(levelIndex);
			}
		}
	}
	
	private void updateThumbnail()
	{
		Bitmap bitmap = null;
		if (useLegacyThumbs && (thumbnailManager != null))
		{
			bitmap = thumbnailHolder.getBitmap();
			// If the bitmap is not ready and the manager is idle, the level is requested again so
			// a later onThumbnailReady can show it; the placeholder is shown in the meantime.
			if ((bitmap == null)
				&& !thumbnailManager.isRendering())
			{
				thumbnailManager.requestThumbnail(levelIndex);
			}

		}
		else if (thumbnails != null)
		{
			// The list is indexed by level, so it must contain an entry at levelIndex.
			ThumbnailHolder holder = thumbnails
				.get(levelIndex);
			bitmap = holder.getBitmap();
		}
		
		if (bitmap == null)
		{
			thumbnailView.setImageResource(DrawableIds.thumbnailPlaceholder);
		}
		else
		{
			thumbnailView.setImageBitmap(bitmap);
		}
	}

	/**
	 * Prev is hidden on the first level and next on the last one; for example, with 5 levels index
	 * 4 shows only prev. Both are hidden while there is no current pack, as for a remote pack
	 * still loading.
	 */
	private void updateNavButtons()
	{
		if (levelIndex == 0)
		{
			prevButton.setVisibility(View.INVISIBLE);
		}
		else
		{
			prevButton.setVisibility(View.VISIBLE);
		}
		
		if (getCurrentLevelPack() == null)
		{
			nextButton.setVisibility(View.INVISIBLE);
			prevButton.setVisibility(View.INVISIBLE);
		}
		else if (levelIndex == (getCurrentLevelPack().getNbrLevels() - 1))
		{
			nextButton.setVisibility(View.INVISIBLE);
		}
		else
		{
			nextButton.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public final void onThumbnailReady()
	{
		updateThumbnail();
	}
	
	/**
	 * Refreshes everything that depends on levelIndex. A level counts as playable when levelIndex
	 * <= finishedCount, so with 3 levels finished, indexes 0 to 3 are playable, including the next
	 * unfinished one. A playable level is also stored as the current level, in the pack and in
	 * LevelsDB.
	 */
	protected void updateLevelView()
	{
		dotsView.setSelected(levelIndex);
		if (levelIndex <= finishedCount)
		{
			if (isRemote
				&& (remoteLevelPack != null))
			{
				remoteLevelPack.setCurrentLevel(levelIndex);
				
				LevelsDB.getInstance().setCurrentLevel(remoteLevelPack.getLevelId(),
					levelIndex);
			}
			else if (levelPack != null)
			{
				levelPack.setCurrentLevel(levelIndex);
				LevelsDB.getInstance().setCurrentLevel(levelPack.getLevelId(),
					levelIndex);
			}
			
			// Only playButton is null-checked, so a subclass that assigns it must assign
			// completeFirstView too, as the subclass here does.
			if (playButton != null)
			{
				playButton.setVisibility(View.VISIBLE);
				completeFirstView.setVisibility(View.INVISIBLE);
			}
		}
		else
		{
			if (playButton != null)
			{
				playButton.setVisibility(View.INVISIBLE);
				completeFirstView.setVisibility(View.VISIBLE);
			}
		}
		updateNavButtons();
		
		if (isRemote && (remoteLevelPack != null))
		{
			// The player time always comes from LevelsDB by levelPackId. The designer time comes
			// from the fetched pack for remote packs and from LevelsDB for local ones.
			playerTimeView.setText(formatTime(LevelsDB.getInstance().getTime(levelPackId,
				levelIndex)));
			designerTimeView.setText(formatTime(remoteLevelPack
					.getDesignerTime(levelIndex)));
		}
		else
		{
			playerTimeView.setText(formatTime(LevelsDB.getInstance().getTime(levelPackId,
				levelIndex)));
			designerTimeView.setText(formatTime(LevelsDB.getInstance().getDesignerTime(levelPackId,
				levelIndex)));
		}
		
		if (useLegacyThumbs && (thumbnailManager != null))
		{
			// The legacy holder covers a single level, so each index change issues a new request.
			thumbnailManager.requestThumbnail(levelIndex);
		}
		
		updateThumbnail();
	}
	
	public final LevelPack getCurrentLevelPack()
	{
		return isRemote ? remoteLevelPack : levelPack;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Honeycomb is API 11; below it, thumbnails are fetched one at a time.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
		{
			useLegacyThumbs = true;
		}
		
		WindowManager windowMgr = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
	    Display display = windowMgr.getDefaultDisplay();
		// Width in density-independent pixels. For example, 1080 px at density 2.0 is 540, which
		// is over 480, so the size is 320 by 480; 720 px at 2.0 is 360, giving 160 by 240.
		float screenWidthDIP = display.getWidth() / getResources().getDisplayMetrics().density;
		if(screenWidthDIP > 480)
		{
			thumbWidth = 320;
			thumbHeight = 480;
		}
		else
		{
			thumbWidth = 160;
			thumbHeight = 240;
		}
		
		setContentView(LayoutIds.levelPackInfo);
		
		Constants.isEnabled();
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		AppInitializer.initialize(getApplicationContext());
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		contentManager = LevelServerClient.getInstance(getApplicationContext());
		
		levelPack = getIntent().getExtras().getParcelable("levelPack");
		levelPackId = levelPack.getLevelId();
		// Any pack id that LevelsDB does not hold is treated as remote and fetched.
		isRemote = !LevelsDB.getInstance().hasLevel(
			levelPackId);
		
		prevButton = (ImageView) findViewById(ViewIds.prevButton);
		nextButton = (ImageView) findViewById(ViewIds.nextButton);
		thumbnailView = (ImageView) findViewById(ViewIds.thumbnail);
		dotsView = (LevelDotsView) findViewById(ViewIds.levelDots);
		dotsView.setPadding(10);
		
		playerTimeView = (TextView) findViewById(ViewIds.playerTime);
		designerTimeView = (TextView) findViewById(ViewIds.designerTime);
		levelIcon = (ImageView) findViewById(ViewIds.levelPackIcon);
		levelIcon.setVisibility(View.INVISIBLE);
		
		// Nav buttons stay hidden and the progress bar (if the layout has one) visible until the
		// loading thread finishes. levelCount stays 0 until then, so onNext does nothing.
		if (isRemote)
		{
			loadThread = new Thread(new LoadLevelPackRunnable(this));
			loadThread.start();
			
			prevButton.setVisibility(View.INVISIBLE);
			nextButton.setVisibility(View.INVISIBLE);
			
			ProgressBar pBar = (ProgressBar) findViewById(ViewIds.progressBar);
			if (pBar != null)
			{
				pBar.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			// Local packs resume at the level LevelsDB has stored as current, along with its
			// finished count.
			levelIndex = LevelsDB.getInstance().getCurrentLevel(levelPackId);
			levelCount = LevelsDB.getInstance().getNbrLevels(levelPackId);
			finishedCount = LevelsDB.getInstance().getNbrLevelsFinished(levelPackId);
			
			thumbnailManager = new ThumbnailManager(this, levelPack,
				LevelsDB.getInstance().getNbrLevels(levelPackId), this);
			thumbnailManager.setSize(thumbWidth, thumbHeight);
			
			TextView levelNameView = (TextView) findViewById(ViewIds.levelPackName);
			levelNameView.setText(LevelsDB.getInstance().getLevelName(levelPackId));
			
			// Ids starting with "ZTUT" get the tutorial icon, whatever their difficulty or public
			// flag.
			if (levelPackId.startsWith("ZTUT"))
			{
				levelIcon.setImageResource(DrawableIds.iconTutorial);
			}
			else
			{
				int difficulty = LevelsDB.getInstance().getDifficulty(levelPackId);
				
				if (!levelPack.isPublic())
				{
					levelIcon.setImageResource(DrawableIds.iconPrivate);
				}
				else if (difficulty == 0)
				{
					levelIcon.setImageResource(DrawableIds.iconEasy);
				}
				else if (difficulty == 1)
				{
					levelIcon.setImageResource(DrawableIds.iconMedium);
				}
				else if (difficulty == 2)
				{
					levelIcon.setImageResource(DrawableIds.iconHard);
				}
			}
			
			levelIcon.setVisibility(View.VISIBLE);
			updateNavButtons();
			loadThumbnail();
		}
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		if (thumbnailManager != null)
		{
			// Tasks are stopped before the reference is dropped, and the null makes later checks
			// skip all thumbnail work.
			thumbnailManager.stopTasks();
		}
		thumbnailManager = null;
	}
	
	public void onNext(View view)
	{
		// Bounded by levelCount, not by the pack, so a remote pack cannot advance until
		// finishLoading has set the count.
		if ((levelIndex + 1) < levelCount)
		{
			SoundManager.playMenuClick();
			
			levelIndex++;
			updateLevelView();
		}
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		// Only the newer path stops its tasks on pause; onResume calls loadThumbnail again only
		// while the manager reports itself busy.
		if (!useLegacyThumbs && (thumbnailManager != null))
		{
			thumbnailManager.stopTasks();
		}
	}
	
	public void onPrev(View view)
	{
		if (levelIndex > 0)
		{
			SoundManager.playMenuClick();
			
			levelIndex--;
			updateLevelView();
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		if (!useLegacyThumbs
			&& (thumbnailManager != null)
			&& thumbnailManager.isBusy())
		{
			loadThumbnail();
		}
		
		// Only local packs are re-read on resume, picking up the current level and progress
		// written to LevelsDB during play.
		if (!isRemote)
		{
			levelIndex = LevelsDB.getInstance().getCurrentLevel(levelPackId);
			finishedCount = LevelsDB.getInstance().getNbrLevelsFinished(levelPackId);
			dotsView.setValues(levelCount, finishedCount, levelIndex);
			dotsView.setSelected(levelIndex);
			
			playerTimeView.setText(formatTime(LevelsDB.getInstance().getTime(levelPackId,
				levelIndex)));
			
			// For the player's own levels, the designer slot shows the player's stored time
			// instead of a designer time.
			if (levelPack.isOwnlevel())
			{
				designerTimeView.setText(formatTime(LevelsDB.getInstance().getTime(
					levelPackId, levelIndex)));
			}
			else
			{
				designerTimeView.setText(formatTime(LevelsDB.getInstance().getDesignerTime(
					levelPackId, levelIndex)));
			}
			
			updateThumbnail();
			updateNavButtons();
		}
	}
}
