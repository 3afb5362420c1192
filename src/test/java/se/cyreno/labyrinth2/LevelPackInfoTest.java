/*
 * Exercises the pack info screen with four kinds of pack: a preloaded pack browsed level by level,
 * a downloaded pack that is deleted, a pack that exists only on the level server and is then
 * downloaded, and the player's own pack that is published. Each test opens the screen with a
 * LevelPack in the levelPack extra, calls button handlers directly with a null view, and reads the
 * screen's state through the text and shown helpers.
 */
package se.cyreno.labyrinth2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import host.AppHost;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import levelserver.LevelServer;

import se.cyreno.labyrinth2.activities.LevelPackInfoActivityFull;
import se.cyreno.labyrinth2.levelpack.LevelPack;
import se.cyreno.labyrinth2.levelpack.LevelsDB;
import se.cyreno.labyrinth2.util.FileSystemUtil;

import unnamed.LevelServerClient;

public class LevelPackInfoTest extends AppTest {

    /**
     * Builds the info screen for a pack, passed in the levelPack extra, and returns it already
     * created, started and resumed.
     */
    static LevelPackInfoActivityFull open(LevelPack pack) {
        Intent intent = new Intent().putExtra("levelPack", pack);
        return Robolectric.buildActivity(LevelPackInfoActivityFull.class, intent).setup().get();
    }

    private static String text(LevelPackInfoActivityFull activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * True only for View.VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    private static boolean shown(LevelPackInfoActivityFull activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void browsingALocalPackShowsTimesAndLockedLevels() throws Exception {
        importPacks();
        // With one level finished, level 2 can be played but level 3 stays locked.
        LevelsDB.getInstance().setNbrLevelsFinished("CYRENO.Canyon", 1);
        LevelPackInfoActivityFull info = open(LevelsDB.getInstance().loadLevel("CYRENO.Canyon"));

        assertEquals("Canyon", text(info, R.id.levelPackName));
        // Designer times are shown in whole or fractional seconds: the first level's 32 s here,
        // and later 75250 ms as 1 m 15.25 s.
        assertEquals("32 s", text(info, R.id.designerTime));
        assertFalse(shown(info, R.id.prevButton));

        info.onNext(null);
        assertEquals("41 s", text(info, R.id.designerTime));
        assertTrue(shown(info, R.id.InfoPlay));
        // The stored current level is expected to be 1 both here and after paging on to the locked
        // level 3.
        assertEquals(1, LevelsDB.getInstance().getCurrentLevel("CYRENO.Canyon"));

        info.onNext(null); // level 3 is locked until level 2 is finished
        assertTrue(shown(info, R.id.InfoCompleteFirst));
        assertFalse(shown(info, R.id.InfoPlay));
        assertEquals(1, LevelsDB.getInstance().getCurrentLevel("CYRENO.Canyon"));

        // Canyon has five levels, so two more steps reach the last one, where the next button is
        // hidden and prev brings it back.
        info.onNext(null);
        info.onNext(null);
        assertEquals("1 m 15.25 s", text(info, R.id.designerTime));
        assertFalse(shown(info, R.id.nextButton));
        info.onPrev(null);
        assertTrue(shown(info, R.id.nextButton));
    }

    @Test
    public void deleteAsksAndRemovesTheDownloadedPack() throws Exception {
        importPacks();
        LevelPack pack = new LevelPack(null, "AUTHOR.Pack", "Pack", "AUTHOR", "Author", 0, 2,
                new String[] {"1000", "2000"}, false);
        LevelsDB.getInstance().saveLevel(pack);
        File file = new File(FileSystemUtil.getBaseDir(), "zipfiles/AUTHOR.Pack");
        assertTrue(file.createNewFile());
        LevelPackInfoActivityFull info = open(pack);
        assertTrue(shown(info, R.id.PlayDelete));

        info.onDelete(null);
        // The negative button cancels the delete: the pack row stays and the screen remains open.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(LevelsDB.getInstance().hasLevel("AUTHOR.Pack"));
        assertFalse(info.isFinishing());

        info.onDelete(null);
        // Confirming removes both the row and the file under zipfiles, and then finishes the
        // screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LevelsDB.getInstance().hasLevel("AUTHOR.Pack"));
        assertFalse(file.exists());
        assertTrue(info.isFinishing());
    }

    @Test
    public void aPackOnlyOnTheServerLoadsAndDownloads() throws Exception {
        importPacks();
        String id = host.addPack("ABC", "Hills", 1, "5000,6000,7000");
        LevelServer.publish(host.serverData, id);
        LevelServerClient client = LevelServerClient.getInstance(app);
        // The server's listing for owner ABC comes back as a JSON array, and its first entry
        // becomes a pack that is not yet stored locally.
        LevelPack remote = new LevelPack(((org.json.JSONArray) client.requestJson("/list?lt=ath&uid=ABC&lp=1")).getJSONObject(0));

        LevelPackInfoActivityFull info = open(remote);
        // The screen fetches the remote pack's details in the background, so the test waits until
        // the name is shown.
        AppHost.waitFor(() -> "Hills".equals(text(info, R.id.levelPackName)));
        assertEquals("5 s", text(info, R.id.designerTime));
        assertTrue(shown(info, R.id.InfoDownload));

        // The download is expected to complete before onDownload returns: the row, its times and
        // its zip file exist straight after, and the delete button replaces the download button.
        info.onDownload(null);
        assertTrue(LevelsDB.getInstance().hasLevel(id));
        // Index 1 is the second level, which was published with 6000 ms.
        assertEquals(6000, LevelsDB.getDesignerTime(id, 1));
        assertTrue(shown(info, R.id.PlayDelete));
        assertTrue(new File(FileSystemUtil.getBaseDir(), "zipfiles/" + id).isFile());
    }

    @Test
    public void publishingAnOwnPackMarksItPublished() throws Exception {
        importPacks();
        LevelServerClient client = LevelServerClient.getInstance(app);
        String id = host.addPack(client.getUserId(), "Mine", 0, "1000,1000,1000,1000,1000");
        // The player's own pack, built from a server-style JSON entry, with all five designer
        // times set to zero.
        LevelPack own = new LevelPack(new JSONObject(
                "{lid:'" + id + "',lname:'Mine',dif:0,nun:5,rtg:0,pst:0,rev:1}"));
        own.setOwnlevel(true);
        own.setDesignerTimes(new String[] {"0", "0", "0", "0", "0"});
        LevelsDB.getInstance().saveLevel(own);

        LevelPackInfoActivityFull info = open(own);
        assertTrue(shown(info, R.id.Publish));
        info.onPublish(null);
        // Publishing talks to the server in the background and reports with an alert titled
        // Published, after which the stored pack is public and its published column is 1.
        AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Published", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(LevelsDB.getInstance().loadLevel(id).isPublic());
        assertEquals(1, LevelsDB.getInstance().getIntColumn(id, "published"));
    }
}
