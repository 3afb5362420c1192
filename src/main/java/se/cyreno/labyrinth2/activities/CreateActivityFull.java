package se.cyreno.labyrinth2.activities;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;

import se.cyreno.labyrinth2.R;
import se.cyreno.labyrinth2.levelpack.LevelPack;
import se.cyreno.labyrinth2.levelpack.LevelsDB;
import se.cyreno.labyrinth2.managers.SoundManager;

import unnamed.AppInitializer;
import unnamed.LevelPackExpandableAdapter;
import unnamed.LevelServerClient;
import unnamed.OnPacksLoadedListener;

/**
 * The player's own level packs, made in the web level editor: Unpublished and Published, from the
 * local store and the level server. A pack's info screen publishes or plays it.
 */
public class CreateActivityFull
	extends Activity
	implements OnPacksLoadedListener
{
	private ExpandableListView listView;
	private LevelPackExpandableAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppInitializer.initialize(getApplicationContext());
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.create);
		
		listView = (ExpandableListView) findViewById(R.id.CreateList);
		adapter = new LevelPackExpandableAdapter(this,
			LevelServerClient.getInstance(getApplicationContext()), this);
		listView.setAdapter(adapter);
		// The stored own packs show at once, the server's when loaded.
		listView.expandGroup(0);
		listView.expandGroup(1);
		adapter.startLoading();
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
		// A pack may have been published on its info screen.
		adapter.requestRefresh();
	}
	
	@Override
	public void onPacksLoaded()
	{
		listView.expandGroup(0);
		listView.expandGroup(1);
		// The server sends 25 own packs a page: the next page loads until the last has come.
		if (adapter.hasMorePacks())
			adapter.startLoading();
		else
			findViewById(R.id.CreateLoading).setVisibility(View.GONE);
	}
	
	/**
	 * The pack named by a row's tag (lvlId, lvlName, authName): the listed one, else the stored
	 * one.
	 */
	private LevelPack findPack(View infoContainer)
	{
		String levelId = ((Bundle) infoContainer.getTag()).getString("lvlId");
		LevelPack pack = adapter.findPack(levelId);
		return pack != null ? pack : LevelsDB.getInstance().loadLevel(levelId);
	}
	
	private void startWithPack(Class activity, View infoContainer)
	{
		SoundManager.playMenuClick();
		
		Bundle levelPackBundle = new Bundle();
		levelPackBundle.putParcelable("levelPack", findPack(infoContainer));
		startActivity(new Intent(this, activity).putExtras(levelPackBundle));
	}
	
	public void onInfoClicked(View view)
	{
		startWithPack(LevelPackInfoActivityFull.class, (View) view.getParent());
	}
	
	public void onItemClicked(View view)
	{
		startWithPack(LevelPackInfoActivityFull.class, view.findViewById(R.id.LvlPackInfo));
	}
	
	/** The info screen offers the download of a pack. */
	public void onDownloadClicked(View view)
	{
		startWithPack(LevelPackInfoActivityFull.class, (View) view.getParent());
	}
	
	public void onPlayClicked(View view)
	{
		startWithPack(GameActivity.class, (View) view.getParent());
	}
}
