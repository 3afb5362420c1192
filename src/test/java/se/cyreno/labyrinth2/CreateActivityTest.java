/*
 * Tests the screen listing the player's own packs, fetched from the level server by user id. Group
 * 0 holds unpublished packs and group 1 published ones. The cases cover results spread over
 * several server pages, fetching off the main loop, a single error dialog for a failed page
 * followed by a retry, and publishing a pack from its info screen so it moves groups.
 */
package se.cyreno.labyrinth2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import host.AppHost;

import java.io.File;

import levelserver.LevelServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import se.cyreno.labyrinth2.activities.CreateActivityFull;
import se.cyreno.labyrinth2.activities.LevelPackInfoActivityFull;
import se.cyreno.labyrinth2.levelpack.LevelPack;
import se.cyreno.labyrinth2.util.FileSystemUtil;

import unnamed.LevelServerClient;

public class CreateActivityTest extends AppTest {

    private CreateActivityFull open() throws Exception {
        CreateActivityFull activity = Robolectric.buildActivity(CreateActivityFull.class).setup().get();
        // CreateLoading is hidden once the fetch has ended, so the groups are complete when this
        // returns.
        AppHost.waitFor(() -> activity.findViewById(R.id.CreateLoading).getVisibility() == View.GONE);
        return activity;
    }

    private static ExpandableListAdapter packs(CreateActivityFull activity) {
        return ((ExpandableListView) activity.findViewById(R.id.CreateList)).getExpandableListAdapter();
    }

    /** 31 own packs, two pages from the server: 16 published, 15 not. */
    private void addOwnPacks() throws Exception {
        importPacks();
        String user = LevelServerClient.getInstance(app).getUserId();
        // Even values of i are published: 0, 2, …, 30 gives 16 published and 15 unpublished. The
        // %02d format names them P00 to P30, so the names sort as the numbers do.
        for (int i = 0; i < 31; i++) {
            String id = host.addPack(user, String.format("P%02d", i), 0, "1000");
            if (i % 2 == 0) {
                LevelServer.publish(host.serverData, id);
            }
        }
    }

    @Test
    public void everyPageOfOwnPacksIsListed() throws Exception {
        addOwnPacks();
        ExpandableListAdapter packs = packs(open());
        // Group 0 holds the 15 unpublished packs and group 1 the 16 published ones. A lower count
        // would mean a page was dropped.
        assertEquals(15, packs.getChildrenCount(0));
        assertEquals(16, packs.getChildrenCount(1));
    }

    @Test
    public void ownPacksAreFetchedWhileTheMainLoopIsIdle() throws Exception {
        importPacks();
        String id = host.addPack(LevelServerClient.getInstance(app).getUserId(), "Alpha", 0, "1000");
        // Only create() is called, not setup(), and the main looper is not run while polling. So
        // the zip can appear only if the fetch runs on another thread.
        ActivityController<CreateActivityFull> controller = Robolectric.buildActivity(CreateActivityFull.class).create();
        // A fetched pack is written under zipfiles/, named by its server id.
        File zip = new File(FileSystemUtil.getBaseDir(), "zipfiles/" + id);
        // Polls for up to 10000 ms, every 10 ms.
        for (long end = System.currentTimeMillis() + 10000; !zip.exists(); Thread.sleep(10)) {
            assertTrue("the pack was not fetched off the main loop", System.currentTimeMillis() < end);
        }
        AppHost.waitFor(() -> packs(controller.get()).getChildrenCount(0) == 1);
    }

    @Test
    public void aFailedPageShowsTheErrorOnceAndStopsLoading() throws Exception {
        addOwnPacks();
        String url = System.getProperty("levelserver.url");
        // Port 1 on the local host refuses the connection, so the first page fails.
        System.setProperty("levelserver.url", "http://127.0.0.1:1");
        ActivityController<CreateActivityFull> controller = Robolectric.buildActivity(CreateActivityFull.class).setup();
        AppHost.waitFor(() -> controller.get().findViewById(R.id.CreateLoading).getVisibility() == View.GONE);
        // Exactly one error dialog, even though the 31 packs need two pages.
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());

        System.setProperty("levelserver.url", url);
        // A full stop and restart makes the screen fetch again, now from the restored server
        // address.
        controller.pause().stop().restart().start().resume();
        ExpandableListAdapter packs = packs(controller.get());
        AppHost.waitFor(() -> packs.getChildrenCount(0) + packs.getChildrenCount(1) == 31);
        // The retry succeeds without adding a dialog; the count is still the one from the failed
        // load.
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
    }

    @Test
    public void ownPacksAreListedByStateAndPublishedFromTheirInfoScreen() throws Exception {
        importPacks();
        String user = LevelServerClient.getInstance(app).getUserId();
        // Alpha stays unpublished and Beta is published at once, so each group starts with one
        // pack.
        String alpha = host.addPack(user, "Alpha", 0, "1000,1000,1000,1000,1000");
        LevelServer.publish(host.serverData, host.addPack(user, "Beta", 1, "1000,1000"));

        CreateActivityFull create = open();
        ExpandableListAdapter packs = packs(create);
        assertEquals(1, packs.getChildrenCount(0));
        assertEquals(1, packs.getChildrenCount(1));
        View row = packs.getChildView(0, 0, false, null, null);
        assertEquals("Alpha", ((TextView) row.findViewById(R.id.LvlPackListItemText)).getText().toString());
        assertEquals("In progress", ((TextView) row.findViewById(R.id.LvlPackAuthor)).getText().toString());
        assertEquals("Too few levels to publish", ((TextView) packs.getChildView(1, 0, false, null, null)
                .findViewById(R.id.LvlPackAuthor)).getText().toString());

        // The info button opens the info screen. The pack travels as the levelPack extra, and its
        // level id is the server id that addPack returned.
        row.findViewById(R.id.LvlPackListItemInfo).performClick();
        Intent intent = nextStarted(create);
        assertEquals(LevelPackInfoActivityFull.class.getName(), intent.getComponent().getClassName());
        assertEquals(alpha, ((LevelPack) intent.getParcelableExtra("levelPack")).getLevelId());

        LevelPackInfoActivityFull info = Robolectric.buildActivity(LevelPackInfoActivityFull.class, intent).setup().get();
        assertEquals(View.VISIBLE, info.findViewById(R.id.Publish).getVisibility());
        // Publishing is started directly; a dialog signals that the request has ended.
        info.onPublish(null);
        AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        info.finish();

        // Reopening the screen fetches again. Alpha has moved to the published group, which now
        // holds both packs and lists Alpha first.
        packs = packs(open());
        assertEquals(0, packs.getChildrenCount(0));
        assertEquals(2, packs.getChildrenCount(1));
        assertTrue(((TextView) packs.getChildView(1, 0, false, null, null).findViewById(R.id.LvlPackListItemText))
                .getText().toString().equals("Alpha"));
    }
}
