package se.cyreno.labyrinth2.activities;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import unnamed.OurGamesWebViewClient;

/**
 * The page of one of the maker's games, from the app's assets. Its links open the store or the
 * browser.
 */
public class OurGamesInfoActivity
	extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		WebView webView = new WebView(this);
		webView.setWebViewClient(new OurGamesWebViewClient(this));
		setContentView(webView);
		webView.loadUrl("file:///android_asset/ourgames/"
			+ getIntent().getStringExtra("game") + "/index.html");
	}
}
