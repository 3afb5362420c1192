/*
 * Builds a full-screen page with a list of fixed rows above a grid of the maker's games. A tap on
 * a game opens OurGamesInfoActivity with that game's name, and the header button opens the
 * credits.
 */
package se.cyreno.labyrinth2.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import se.cyreno.labyrinth2.R;

import unnamed.AppInitializer;
import unnamed.OurGamesAdapter;
import unnamed.StaticViewsAdapter;

/**
 * The maker's other games as covers, below three fixed rows. Picking a game shows its page.
 */
public class OurGamesActivity
	extends Activity
	implements AdapterView.OnItemClickListener
{
	/**
	 * Kept so that a grid click can turn a position back into a game name.
	 */
	private OurGamesAdapter gamesAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppInitializer.initialize(getApplicationContext());
		
		// This must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.our_games);
		
		((ListView) findViewById(R.id.staticList)).setAdapter(new StaticViewsAdapter(this));
		gamesAdapter = new OurGamesAdapter(this);
		GridView games = (GridView) findViewById(R.id.gamesList);
		games.setAdapter(gamesAdapter);
		// The activity itself takes the grid's clicks through onItemClick.
		games.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id)
	{
		// OurGamesInfoActivity reads the "game" extra to load ourgames/<game>/index.html from the
		// assets.
		startActivity(new Intent(this, OurGamesInfoActivity.class)
			.putExtra("game", gamesAdapter.getOurGameName(position)));
	}
	
	/**
	 * Called from the header's credits button.
	 */
	public void onCreditsClicked(View view)
	{
		// Reached from the layout's onClick attribute, so it must stay public and take a View.
		startActivity(new Intent(this, CreditsActivity.class));
	}
}
