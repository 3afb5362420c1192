/*
 * Covers the games list opened from the credits entry of the main menu: its static list and cover
 * grid, the info page that loads a game's bundled HTML into a WebView, the link handling of
 * OurGamesWebViewClient, and the credits text, which must include the player's id from the level
 * server.
 */
package se.cyreno.labyrinth2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import se.cyreno.labyrinth2.activities.CreditsActivity;
import se.cyreno.labyrinth2.activities.OurGamesActivity;
import se.cyreno.labyrinth2.activities.OurGamesInfoActivity;

import unnamed.OurGamesWebViewClient;

public class OurGamesTest extends AppTest {

    /**
     * Opens the games list, expects three static entries and two covers, clicks the first cover,
     * and then builds the info page from the intent that click started.
     */
    private OurGamesInfoActivity openFirstGame() {
        OurGamesActivity games = Robolectric.buildActivity(OurGamesActivity.class).setup().get();
        assertEquals(3, ((ListView) games.findViewById(R.id.staticList)).getAdapter().getCount());
        GridView covers = (GridView) games.findViewById(R.id.gamesList);
        assertEquals(2, covers.getAdapter().getCount());
        covers.performItemClick(covers.getAdapter().getView(0, null, covers), 0, 0);
        Intent intent = nextStarted(games);
        assertEquals(OurGamesInfoActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(OurGamesInfoActivity.class, intent).setup().get();
    }

    @Test
    public void pickingACoverShowsTheGamesPage() throws Exception {
        OurGamesInfoActivity page = openFirstGame();
        // The WebView is the first child of the info page's content view.
        WebView web = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("file:///android_asset/ourgames/marblerun/index.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void storeLinksOpenTheStoreAndOtherLinksTheBrowser() throws Exception {
        OurGamesInfoActivity page = openFirstGame();
        OurGamesWebViewClient client = new OurGamesWebViewClient(page);
        assertTrue(client.shouldOverrideUrlLoading(null, "http://launchmarket?com.example.marblerun"));
        Intent market = nextStarted(page);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.marblerun", market.getDataString());

        // Any other link starts a view intent for that same URL.
        client.shouldOverrideUrlLoading(null, "http://www.example.com/marblerun");
        assertEquals("http://www.example.com/marblerun", nextStarted(page).getDataString());
    }

    @Test
    public void creditsShowThePlayersIdsFromTheLevelServer() throws Exception {
        CreditsActivity credits = Robolectric.buildActivity(CreditsActivity.class).setup().get();
        TextView ids = (TextView) credits.findViewById(R.id.creditsText);
        assertEquals(View.VISIBLE, ids.getVisibility());
        assertTrue(ids.getText().toString().contains("PLAYER1"));
    }
}
