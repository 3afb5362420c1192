/*
 * Runs GameActivity under Robolectric and checks what happens to a pack's play count and rating
 * when the player leaves a game. setPlays writes known values straight into the levels table, play
 * runs the activity through create, start and resume, and serverMeta reads back what the level
 * server stored for the pack. A downloaded pack's values should reach the server, a preloaded
 * pack's values should stay local, and a missing pack should show an error dialog while the screen
 * survives.
 */
package se.cyreno.labyrinth2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import host.AppHost;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import se.cyreno.labyrinth2.activities.GameActivity;
import se.cyreno.labyrinth2.levelpack.LevelPack;
import se.cyreno.labyrinth2.levelpack.LevelsDB;

public class GameActivityTest extends AppTest {

    /**
     * Reads the server's stored properties for one pack from packs/<id>.properties; if the file is
     * missing, FileNotFoundException fails the test.
     */
    private Properties serverMeta(String id) throws Exception {
        Properties meta = new Properties();
        try (FileInputStream in = new FileInputStream(new File(host.serverData, "packs/" + id + ".properties"))) {
            meta.load(in);
        }
        return meta;
    }

    /**
     * Writes the playcount and myrating columns directly, bypassing LevelsDB, so the test starts
     * from fixed values; an unknown id updates no rows.
     */
    private void setPlays(String id, int plays, int rating) {
        SQLiteDatabase db = app.openOrCreateDatabase("levels.db", 0, null);
        ContentValues values = new ContentValues();
        values.put("playcount", plays);
        values.put("myrating", rating);
        db.update("levels", values, "_id==?", new String[] {id});
    }

    private static ActivityController<GameActivity> play(LevelPack pack) {
        return Robolectric.buildActivity(GameActivity.class, new Intent().putExtra("levelPack", pack)).setup();
    }

    @Test
    public void leavingADownloadedPackUploadsItsPlaysAndRating() throws Exception {
        importPacks();
        String id = host.addPack("ABC", "Hills", 1, "5000,6000");
        LevelPack pack = new LevelPack(null, id, "Hills", "ABC", "ABC", 1, 2, new String[] {"5000", "6000"}, false);
        LevelsDB.getInstance().saveLevel(pack);
        setPlays(id, 4, 3);

        ActivityController<GameActivity> game = play(pack);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        game.pause().stop().destroy();

        // The upload runs in the background and the local playcount is expected to drop to 0 once
        // it is sent, so waiting for that zero also waits for the server.
        AppHost.waitFor(() -> LevelsDB.getInstance().getIntColumn(id, "playcount") == 0);
        Properties meta = serverMeta(id);
        assertEquals("4", meta.getProperty("plays"));
        // The rating is stored per user, under rating. followed by the client's user id.
        assertEquals("3", meta.getProperty("rating." + unnamed.LevelServerClient.getInstance(app).getUserId()));
    }

    @Test
    public void aPreloadedPackUploadsNothing() throws Exception {
        importPacks();
        String id = host.addPack("CYRENO", "Meadow", 0, "1000");
        setPlays(id, 2, 4);
        play(LevelsDB.getInstance().loadLevel(id)).pause().stop().destroy();
        // No upload is expected, so there is nothing to wait for; a fixed sleep gives any stray
        // upload time to appear before the counts are checked.
        Thread.sleep(500);
        assertEquals("0", serverMeta(id).getProperty("plays"));
        assertEquals(2, LevelsDB.getInstance().getIntColumn(id, "playcount"));
    }

    @Test
    public void aMissingPackShowsTheDialogAndTheScreenSurvives() throws Exception {
        ActivityController<GameActivity> game = play(null);
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof android.app.AlertDialog
                && "No Levelpack".equals(String.valueOf(shadowOf((android.app.AlertDialog) d).getTitle()))));
        game.pause().resume().pause().stop().destroy();

        // Cancelling the loading dialog leaves the game.
        GameActivity other = play(null).get();
        ((ProgressDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof ProgressDialog).reduce((a, b) -> b).get()).cancel();
        // The cancel's follow-up work sits on the main looper, and idling runs it so that
        // isFinishing can turn true.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(other.isFinishing());
    }
}
