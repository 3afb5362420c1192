/*
 * Checks LevelsDB and ZRegistry directly, without any screen. After importPacks the store must
 * list the tutorial, Canyon and Meadow packs with their metadata and designer times, and a second
 * import must leave both rows and progress as they were. Progress moves packs between the
 * not-started, in-progress and completed queries, deleting a pack removes its zip before its row,
 * and registry values must survive a fresh registry instance.
 */
package se.cyreno.labyrinth2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import se.cyreno.common.ZRegistry;
import se.cyreno.labyrinth2.levelpack.LevelPack;
import se.cyreno.labyrinth2.levelpack.LevelsDB;
import se.cyreno.labyrinth2.util.FileSystemUtil;

public class LevelStoreTest extends AppTest {

    /**
     * Collects column 0 of each row, the pack id, and closes the cursor, so a query result can be
     * passed in directly.
     */
    private static List<String> ids(Cursor c) {
        List<String> ids = new ArrayList<String>();
        while (c.moveToNext()) {
            ids.add(c.getString(0));
        }
        c.close();
        return ids;
    }

    @Test
    public void importStoresThePreloadedPacksOnce() throws Exception {
        importPacks();
        LevelsDB db = LevelsDB.getInstance();
        // With true, the three preloaded packs come back in this order; with false, none come
        // back.
        assertEquals(List.of("ZTUT.FirstSteps", "CYRENO.Canyon", "CYRENO.Meadow"), ids(db.queryNotStarted(true)));
        assertEquals(List.of(), ids(db.queryNotStarted(false)));

        LevelPack tutorial = db.loadLevel("ZTUT.FirstSteps");
        assertTrue(tutorial.isTutorial());
        assertTrue(tutorial.isPreloaded());
        assertEquals(3, tutorial.getNbrLevels());
        LevelPack canyon = db.loadLevel("CYRENO.Canyon");
        assertFalse(canyon.isTutorial());
        assertEquals(2, canyon.getDifficulty());
        assertEquals("Game team", canyon.getAuthorName());
        // Index 4 is Canyon's fifth and last level, with 75250 ms.
        assertEquals(75250, LevelsDB.getDesignerTime("CYRENO.Canyon", 4));
        assertEquals(3, ZRegistry.getInstance().getIntValue("official-levels-count", 0));
        assertTrue(new File(FileSystemUtil.getBaseDir(), "zipfiles/canyon.zip").isFile());

        // A second import adds no rows and keeps the player's progress.
        db.setNbrLevelsFinished("CYRENO.Canyon", 2);
        importPacks();
        // Canyon now has progress, so the three packs are split between not started and in
        // progress, but there are still three in all.
        assertEquals(3, ids(db.queryNotStarted(true)).size() + ids(db.queryInProgress(true)).size());
        assertEquals(2, db.getNbrLevelsFinished("CYRENO.Canyon"));
        assertEquals(3, ZRegistry.getInstance().getIntValue("official-levels-count", 0));
    }

    @Test
    public void progressSplitsThePacksIntoNewOngoingAndFinished() throws Exception {
        importPacks();
        LevelsDB db = LevelsDB.getInstance();
        db.setNbrLevelsFinished("CYRENO.Meadow", 1);
        db.setCurrentLevel("CYRENO.Meadow", 1);
        // Three finished levels complete the three-level tutorial, while Meadow, with one level
        // finished and current level 1, counts as in progress.
        db.setNbrLevelsFinished("ZTUT.FirstSteps", 3);

        assertEquals(List.of("CYRENO.Canyon"), ids(db.queryNotStarted(true)));
        assertEquals(List.of("CYRENO.Meadow"), ids(db.queryInProgress(true)));
        assertEquals(List.of("ZTUT.FirstSteps"), ids(db.queryCompleted(true)));
        assertEquals(List.of(), ids(db.queryInProgress(false)));
        assertEquals(1, db.loadLevel("CYRENO.Meadow").getCurrentLevel());
        assertTrue(db.hasLevel("CYRENO.Meadow"));
        // An unknown id loads as null instead of throwing.
        assertNull(db.loadLevel("NOBODY.Nothing"));
    }

    @Test
    public void deletingAPackRemovesItsFileThenItsRow() throws Exception {
        importPacks();
        LevelsDB db = LevelsDB.getInstance();
        File zips = new File(FileSystemUtil.getBaseDir(), "zipfiles");
        LevelPack pack = new LevelPack(null, "AUTHOR.Pack", "Pack", "AUTHOR", "Author", 1, 2,
                new String[] {"1000", "2000"}, false);
        db.saveLevel(pack);
        File file = new File(zips, "AUTHOR.Pack");
        assertTrue(file.createNewFile());

        // deleteLevel returns true only once both the file and the row are gone.
        assertTrue(pack.deleteLevel());
        assertFalse(file.exists());
        assertFalse(db.hasLevel("AUTHOR.Pack"));

        // A file that cannot be deleted keeps the row.
        db.saveLevel(pack);
        // A non-empty directory now sits under the pack's file name and cannot be removed by
        // File.delete, so deleteLevel returns false and keeps the row.
        assertTrue(new File(file, "locked").mkdirs());
        assertFalse(pack.deleteLevel());
        assertTrue(db.hasLevel("AUTHOR.Pack"));
        assertNotNull(db.loadLevel("AUTHOR.Pack"));
    }

    @Test
    public void registryValuesPersistAndMissingKeysGiveTheDefault() throws Exception {
        importPacks();
        ZRegistry.getInstance().setIntValue("setting-sound-effects", 0);
        ZRegistry.getInstance().setIntValue("setting-sound-effects", 1);

        // Clearing the private singleton field makes initialize build a new registry, which must
        // read the stored value back from storage.
        java.lang.reflect.Field field = ZRegistry.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        ZRegistry.initialize(app);
        // The later write of 1 wins, and a key never written returns the given default of 7.
        assertEquals(1, ZRegistry.getInstance().getIntValue("setting-sound-effects", 7));
        assertEquals(7, ZRegistry.getInstance().getIntValue("no-such-key", 7));
    }
}
