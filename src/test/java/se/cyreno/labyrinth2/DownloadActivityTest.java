/*
 * Tests the download screen against packs published on the level server. It covers the newest
 * list, downloading into the local store, paging with the GetMore footer, and the search view with
 * its exact-reference and author groups. Each test imports the preloaded packs first so LevelsDB
 * is ready, then opens the screen and waits until its Progress view is no longer visible.
 */
package se.cyreno.labyrinth2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import host.AppHost;

import java.io.File;

import levelserver.LevelServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import se.cyreno.labyrinth2.activities.DownloadActivityFull;
import se.cyreno.labyrinth2.activities.LevelPackInfoActivityFull;
import se.cyreno.labyrinth2.levelpack.LevelsDB;
import se.cyreno.labyrinth2.util.FileSystemUtil;

import unnamed.LevelPackAdapter;

public class DownloadActivityTest extends AppTest {

    private DownloadActivityFull open() throws Exception {
        DownloadActivityFull activity = Robolectric.buildActivity(DownloadActivityFull.class).setup().get();
        // Progress stops being visible once the first page is in; only then are the counts
        // meaningful.
        AppHost.waitFor(() -> activity.findViewById(R.id.Progress).getVisibility() != View.VISIBLE);
        return activity;
    }

    private void publish(String owner, String name) throws Exception {
        // Each pack is created and published at once, so it shows in the newest list.
        LevelServer.publish(host.serverData, host.addPack(owner, name, 1, "1000,2000"));
    }

    @Test
    public void aPackDownloadsFromTheListIntoTheStore() throws Exception {
        importPacks();
        publish("ABC", "Hills");
        DownloadActivityFull activity = open();
        ListView list = (ListView) activity.findViewById(R.id.NewestListView);
        LevelPackAdapter adapter = (LevelPackAdapter) list.getAdapter();
        assertEquals(1, adapter.getCount());
        assertFalse(adapter.isEmpty());
        // One pack fits on one page, so the footer for more stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.GetMore).getVisibility());

        View row = adapter.getView(0, null, list);
        // The row is updated when the download completes, which makes its play button visible.
        activity.onDownloadClicked(row.findViewById(R.id.LvlPackListItemDownload));
        AppHost.waitFor(() -> row.findViewById(R.id.LvlPackListItemPlay).getVisibility() == View.VISIBLE);
        // Local pack ids are the owner and the name joined by a dot.
        assertTrue(LevelsDB.getInstance().hasLevel("ABC.Hills"));
        // A fresh download counts among the packs not yet started. The cursor is closed to release
        // it.
        android.database.Cursor downloaded = LevelsDB.getInstance().queryNotStarted(false);
        assertEquals(1, downloaded.getCount());
        downloaded.close();
    }

    @Test
    public void aPackGoneFromTheServerLeavesNoFileAndTheNextImportFinishes() throws Exception {
        importPacks();
        publish("ABC", "Gone");
        DownloadActivityFull activity = open();
        ListView list = (ListView) activity.findViewById(R.id.NewestListView);
        View row = list.getAdapter().getView(0, null, list);
        // The zip is removed from the server after the list has loaded, so the info screen's fetch
        // fails.
        assertTrue(new File(host.serverData, "packs/ABC.Gone.zip").delete());

        activity.onInfoClicked(row.findViewById(R.id.LvlPackListItemInfo));
        // The info screen is built from the intent the click started, and its failed fetch ends in
        // a dialog.
        Robolectric.buildActivity(LevelPackInfoActivityFull.class, nextStarted(activity)).setup();
        AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // A failed fetch must leave no partial file under zipfiles/ named by the pack id.
        assertFalse(new File(FileSystemUtil.getBaseDir(), "zipfiles/ABC.Gone").exists());
        // importPacks() waits for onFinished, so this fails unless the import copes with the
        // failed pack.
        importPacks(); // the next start's import
    }

    @Test
    public void getMoreAppendsTheNextPage() throws Exception {
        importPacks();
        // 26 packs: one more than the first page of 25 holds.
        for (int i = 0; i < 26; i++) {
            publish("MANY", "P" + i);
        }
        DownloadActivityFull activity = open();
        LevelPackAdapter adapter = (LevelPackAdapter) ((ListView) activity.findViewById(R.id.NewestListView)).getAdapter();
        assertEquals(25, adapter.getCount());
        View footer = activity.findViewById(R.id.GetMore);
        assertEquals(View.VISIBLE, footer.getVisibility());

        // The footer loads the next page and adds its one pack. The footer then hides, since no
        // further page follows.
        footer.performClick();
        AppHost.waitFor(() -> adapter.getCount() == 26);
        AppHost.waitFor(() -> footer.getVisibility() == View.GONE);
    }

    @Test
    public void searchFindsAnAuthorAndADottedReference() throws Exception {
        importPacks();
        publish("ABC", "One");
        publish("ABC", "Two");
        DownloadActivityFull activity = open();
        activity.onSwitchToSearch(null);
        EditText field = (EditText) activity.findViewById(R.id.SearchField);
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.SearchListView);
        View spinner = activity.findViewById(R.id.ProgressBar);

        // Lower-case abc still finds author ABC: one group holding both packs.
        field.setText("abc");
        // Pressing Enter in the field starts the search, just as the button does.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        AppHost.waitFor(() -> spinner.getVisibility() != View.VISIBLE);
        ExpandableListAdapter results = list.getExpandableListAdapter();
        assertEquals(1, results.getGroupCount());
        assertEquals(2, results.getChildrenCount(0));

        field.setText("ABC.Two".toUpperCase());
        activity.onSearchClicked(null);
        AppHost.waitFor(() -> spinner.getVisibility() != View.VISIBLE);
        // A dotted query adds an exact-reference group before the author group.
        assertEquals(2, results.getGroupCount());
        // Pack ids keep their case; the upper-cased reference finds no exact match.
        View first = results.getChildView(0, 0, false, null, list);
        assertEquals("No level pack found", ((TextView) first.findViewById(R.id.LvlPackListItemText)).getText().toString());
        assertEquals(2, results.getChildrenCount(1));

        // A pack with an upper-case name matches an upper-case reference exactly.
        publish("ABC", "THREE");
        field.setText("ABC.THREE");
        activity.onSearchClicked(null);
        AppHost.waitFor(() -> spinner.getVisibility() != View.VISIBLE);
        first = results.getChildView(0, 0, false, null, list);
        assertEquals("THREE", ((TextView) first.findViewById(R.id.LvlPackListItemText)).getText().toString());
        assertEquals(2, results.getChildrenCount(1));

        // A search started while one loads is dropped: the list holds the first search's packs alone.
        field.setText("ABC");
        activity.onSearchClicked(null);
        field.setText("ABC.ONE");
        activity.onSearchClicked(null);
        AppHost.waitFor(() -> spinner.getVisibility() != View.VISIBLE);
        // Waits past the point where the dropped second search could have landed, so a late result
        // would still show up in the counts.
        Thread.sleep(300);
        AppHost.waitFor(() -> true);
        assertEquals(1, results.getGroupCount());
        // Three packs: One, Two and THREE, all by ABC.
        assertEquals(3, results.getChildrenCount(0));

        // A star makes the query invalid, and the error appears in a dialog titled Search.
        field.setText("A*B");
        activity.onSearchClicked(null);
        AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Search", org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // A query that the request can't carry is a bad search too, and the next search runs.
        android.app.AlertDialog syntax = ShadowAlertDialog.getLatestAlertDialog();
        field.setText("ABC ONE");
        activity.onSearchClicked(null);
        // Compared by identity, so this waits for a new dialog rather than the earlier one.
        AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != syntax);
        assertEquals("Search", org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        field.setText("ABC");
        activity.onSearchClicked(null);
        AppHost.waitFor(() -> spinner.getVisibility() != View.VISIBLE);
        // After two bad searches a good one still runs and lists all three ABC packs.
        assertEquals(3, results.getChildrenCount(0));
    }
}
