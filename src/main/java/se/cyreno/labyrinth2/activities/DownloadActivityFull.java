/*
 * Adds a search tab and per-row button handlers to the download screen. onCreate sets hasSearch
 * before calling the parent's setup, then wires the search list and the search field. The search
 * adapter is created on the first switch to the search tab. onSearchClicked runs a query and shows
 * the progress bar; expandAllGroups hides the bar again and opens every result group. The row
 * buttons read a Bundle stored as the tag of the clicked button's parent, then either open an info
 * or game screen or start a download on a background thread.
 */
package se.cyreno.labyrinth2.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;

import se.cyreno.labyrinth2.R;
import se.cyreno.labyrinth2.managers.SoundManager;

import unnamed.DownloadListener;
import unnamed.LevelPackDownloadTask;
import unnamed.SearchKeyListener;
import unnamed.SearchResultsAdapter;

/**
 * Hanterar nedladdning av levelpacks.
 * 
 */
public class DownloadActivityFull
	extends DownloadActivity
	implements DownloadListener
{
	/**
	 * Stays null until onSwitchToSearch first runs, so expandAllGroups, onSearchClicked and the
	 * null-adapter branch of onGetMoreClicked need the search tab to have been opened.
	 */
	private SearchResultsAdapter searchAdapter = null;
	private EditText searchField = null;
	
	@Override
	public final void expandAllGroups()
	{
		findViewById(R.id.ProgressBar).setVisibility(View.INVISIBLE);
		
		// Walks the search adapter's groups even when another tab's adapter is active.
		for (int i = 0; i < searchAdapter.getGroupCount(); i++)
		{
			listView.expandGroup(i);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Set before super.onCreate so the flag is already true while the parent's onCreate runs.
		hasSearch = true;
		super.onCreate(savedInstanceState);
		// Replaces whatever the parent assigned to listView with the search list, which the search
		// adapter is later attached to.
		listView = (ExpandableListView) findViewById(R.id.SearchListView);
		searchField = (EditText) findViewById(R.id.SearchField);
		searchField.setOnKeyListener(new SearchKeyListener(this));
	}
	
	/**
	 * Kalls då ladda ner-knappen i en banlista trycks.
	 * 
	 * @param view
	 *            knappen som trycktes
	 */
	public void onDownloadClicked(View view)
	{
		View itemContainer = (View) view.getParent();
		
		// The download runs off the UI thread, and the task receives the row container rather than
		// the button itself.
		new Thread(new LevelPackDownloadTask(this, itemContainer))
			.start();
	}
	
	@Override
	public void onGetMoreClicked(View view)
	{
		footerView.findViewById(R.id.Progress).setVisibility(View.VISIBLE);
		footerView.findViewById(R.id.Text).setVisibility(View.GONE);
		
		// A null activeAdapter marks the search tab as selected, because onSwitchToSearch sets it
		// so.
		if (activeAdapter == null)
		{
			searchAdapter.startLoading();
		}
		else
		{
			activeAdapter.startLoading();
		}
	}
	
	/**
	 * Kalls då info-knappen i en banlista trycks.
	 * 
	 * @param view
	 *            knappen som trycktes
	 */
	public void onInfoClicked(View view)
	{
		SoundManager.playMenuClick();
		
		View itemContainer = (View) view.getParent();
		Bundle levelPackBundle = (Bundle) itemContainer.getTag();
		
		// Rows whose container carries no Bundle tag are ignored.
		if (levelPackBundle != null)
		{
			startActivity(new Intent(null, null,
				this, LevelPackInfoActivityFull.class).putExtras(levelPackBundle));
		}
	}
	
	public void onItemClicked(View view)
	{
		SoundManager.playMenuClick();
		
		// A row tap finds the Bundle on the row's LvlPackInfo child, whereas the button handlers
		// read it from the button's parent.
		View textContainer = view.findViewById(R.id.LvlPackInfo);
		Bundle levelPackBundle = (Bundle) textContainer.getTag();
		if (levelPackBundle != null)
		{
			startActivity(new Intent(null, null,
				this, LevelPackInfoActivityFull.class).putExtras(levelPackBundle));
		}
	}
	
	/**
	 * Kalls då spela-knappen i en banlista trycks.
	 * 
	 * @param view
	 *            knappen som trycktes
	 */
	public void onPlayClicked(View view)
	{
		SoundManager.playMenuClick();
		
		View itemContainer = (View) view.getParent();
		Bundle levelPackBundle = (Bundle) itemContainer.getTag();
		startActivity(new Intent(null, null,
			this, GameActivity.class).putExtras(levelPackBundle));
	}
	
	/**
	 * Kalls då sökbutton trycks in.
	 * 
	 * @param view
	 *            searchButton:en
	 */
	public void onSearchClicked(View view)
	{
		String pattern = searchField.getText().toString();
		searchAdapter.search(pattern);
		// Clearing focus and hiding the soft keyboard leaves the results visible while the
		// progress bar shows the search is under way.
		searchField.clearFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
		findViewById(R.id.ProgressBar).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Kalls då fliken söker trycks.
	 * 
	 * @param view
	 *            sökfliken
	 */
	public void onSwitchToSearch(View view)
	{
		if (searchAdapter == null)
		{
			searchAdapter = new SearchResultsAdapter(this, contentManager, this);
			listView.setAdapter(searchAdapter);
		}
		
		selectTab(R.id.TabSearch);
		// Nulling the active adapter is what routes onGetMoreClicked to the search adapter.
		setActiveAdapter(null);
	}
	
}
