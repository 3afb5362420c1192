/*
 * Checks the single-player pack list and the main menu's launch methods. The list test reads the
 * adapter of an ExpandableListView that groups packs, expects the three preloaded packs in group
 * NEW, and follows a row click and the row's info button to the intents they start, read one at a
 * time through nextStarted. Switching between downloaded and official packs changes what that
 * group holds.
 */
package se.cyreno.labyrinth2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import se.cyreno.labyrinth2.activities.AwardsActivity;
import se.cyreno.labyrinth2.activities.CreateActivityFull;
import se.cyreno.labyrinth2.activities.DownloadActivityFull;
import se.cyreno.labyrinth2.activities.GameActivity;
import se.cyreno.labyrinth2.activities.LevelPackActivityFull;
import se.cyreno.labyrinth2.activities.LevelPackInfoActivityFull;
import se.cyreno.labyrinth2.activities.MainMenuActivity;
import se.cyreno.labyrinth2.activities.OurGamesActivity;
import se.cyreno.labyrinth2.activities.SettingsActivity;
import se.cyreno.labyrinth2.levelpack.LevelPack;

import unnamed.LevelPackCursorTreeAdapter;

public class LevelPackListTest extends AppTest {

    /**
     * Index of the adapter group expected to hold the three unplayed preloaded packs.
     */
    private static final int NEW = 1;

    @Test
    public void listShowsThePreloadedPacksAndOpensGameAndInfo() throws Exception {
        importPacks();
        LevelPackActivityFull activity = Robolectric.buildActivity(LevelPackActivityFull.class).setup().get();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.levelPackList);
        LevelPackCursorTreeAdapter adapter = (LevelPackCursorTreeAdapter) list.getExpandableListAdapter();

        assertEquals(3, adapter.getGroupCount());
        assertEquals(3, adapter.getChildrenCount(NEW));
        // Builds row 0 with no view to recycle; its title shows the tutorial pack's name.
        View row = adapter.getChildView(NEW, 0, false, null, list);
        assertEquals("First steps", ((TextView) row.findViewById(R.id.levelTitle)).getText().toString());

        // Clicking a row starts GameActivity with that row's pack in the levelPack extra.
        activity.onItemClicked(row);
        Intent game = nextStarted(activity);
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("ZTUT.FirstSteps", ((LevelPack) game.getParcelableExtra("levelPack")).getLevelId());

        // The clickable info button is the first child of the LvlPackInfo container, not the
        // container itself.
        View infoButton = ((ViewGroup) row.findViewById(R.id.LvlPackInfo)).getChildAt(0);
        infoButton.performClick();
        Intent info = nextStarted(activity);
        assertEquals(LevelPackInfoActivityFull.class.getName(), info.getComponent().getClassName());

        // No packs have been downloaded, so this switch empties the group, and switching back
        // restores the three official packs.
        activity.onSwitchToDownloaded(null);
        assertEquals(0, adapter.getChildrenCount(NEW));
        activity.onSwitchToOfficial(null);
        assertEquals(3, adapter.getChildrenCount(NEW));
    }

    @Test
    public void mainMenuLaunchesOpenTheirScreens() throws Exception {
        MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        // Each launch call is followed by one nextStarted, so every target activity is checked in
        // the order it was launched.
        menu.launchSinglePlayer();
        assertEquals(LevelPackActivityFull.class.getName(), nextStarted(menu).getComponent().getClassName());
        menu.launchDownloads();
        assertEquals(DownloadActivityFull.class.getName(), nextStarted(menu).getComponent().getClassName());
        menu.launchCreate();
        assertEquals(CreateActivityFull.class.getName(), nextStarted(menu).getComponent().getClassName());
        menu.launchAwards();
        assertEquals(AwardsActivity.class.getName(), nextStarted(menu).getComponent().getClassName());
        menu.launchSettings();
        assertEquals(SettingsActivity.class.getName(), nextStarted(menu).getComponent().getClassName());
        menu.launchCredits();
        assertEquals(OurGamesActivity.class.getName(), nextStarted(menu).getComponent().getClassName());
    }
}
