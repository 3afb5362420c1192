/*
 * Sends every link in the web view to an external activity; returning true stops the web view from
 * loading the link itself.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import se.cyreno.labyrinth2.activities.OurGamesInfoActivity;

public final class OurGamesWebViewClient extends WebViewClient {

	final OurGamesInfoActivity activity;
	
	public OurGamesWebViewClient(OurGamesInfoActivity activity) {
		super();
		this.activity = activity;
	}

	/**
     * Opens market links in the market app and all other links in an external viewer
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://launchmarket")) {
            String marketId = url.substring(url.indexOf("?") + 1);
            Uri marketUri = Uri.parse("market://details?id=" + marketId);
            Intent intent = new Intent(Intent.ACTION_VIEW).setData(marketUri);
            activity.startActivity(intent);
        } else {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
        return true;
    }

}
