package se.cyreno.labyrinth2.activities;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ListView;

import se.cyreno.labyrinth2.R;

import unnamed.AppInitializer;
import unnamed.LevelPackAdapter;
import unnamed.LevelServerClient;
import unnamed.OnPackAdapterLoadedListener;

/**
 * The level server's packs: the list tab shows the newest published packs in pages, with a
 * "get more" footer. The search tab shows only when hasSearch is set.
 */
public class DownloadActivity
	extends Activity
	implements OnPackAdapterLoadedListener
{
	/** The newest published packs, newest first. */
	private static final String NEWEST_QUERY = "/list?lt=new";
	
	protected boolean hasSearch = false;
	protected ExpandableListView listView = null;
	protected View footerView = null;
	/** The list tab's adapter; null while the search tab is shown. */
	protected LevelPackAdapter activeAdapter = null;
	public LevelServerClient contentManager;
	private LevelPackAdapter newestAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppInitializer.initialize(getApplicationContext());
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.download);
		
		contentManager = LevelServerClient.getInstance(getApplicationContext());
		footerView = findViewById(R.id.GetMore);
		findViewById(R.id.TabSearch).setVisibility(hasSearch ? View.VISIBLE : View.GONE);
		
		newestAdapter = new LevelPackAdapter(this, contentManager, NEWEST_QUERY, this, true);
		((ListView) findViewById(R.id.NewestListView)).setAdapter(newestAdapter);
		onSwitchToNewest(null);
		onGetMoreClicked(footerView);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Packs downloaded elsewhere show play instead of download.
		newestAdapter.notifyDataSetChanged();
	}
	
	public void setActiveAdapter(LevelPackAdapter adapter)
	{
		activeAdapter = adapter;
	}
	
	/**
	 * Shows the chosen tab selected and its list; the footer belongs to the list tab.
	 */
	public void selectTab(int tabViewId)
	{
		boolean search = tabViewId == R.id.TabSearch;
		findViewById(R.id.TabSearch).setSelected(search);
		findViewById(R.id.TabNewest).setSelected(!search);
		findViewById(R.id.SearchBar).setVisibility(search ? View.VISIBLE : View.GONE);
		findViewById(R.id.SearchListView).setVisibility(search ? View.VISIBLE : View.GONE);
		findViewById(R.id.NewestListView).setVisibility(search ? View.GONE : View.VISIBLE);
		footerView.setVisibility(!search && newestAdapter.hasMorePacks() ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Called when the list tab is clicked.
	 */
	public void onSwitchToNewest(View view)
	{
		selectTab(R.id.TabNewest);
		setActiveAdapter(newestAdapter);
	}
	
	/**
	 * The list tab loads its next page.
	 */
	public void onGetMoreClicked(View view)
	{
		footerView.findViewById(R.id.Progress).setVisibility(View.VISIBLE);
		footerView.findViewById(R.id.Text).setVisibility(View.GONE);
		activeAdapter.startLoading();
	}
	
	@Override
	public void onPackAdapterLoaded()
	{
		footerView.findViewById(R.id.Progress).setVisibility(View.GONE);
		footerView.findViewById(R.id.Text).setVisibility(View.VISIBLE);
		if (!newestAdapter.hasMorePacks())
		{
			footerView.setVisibility(View.GONE);
		}
	}
}
