/*
 * Runs LevelServerClient and PagedPackList against the local level server. The first test expects
 * the device to register as PLAYER1 with a four-character pin, lists the player's own pack,
 * downloads another user's pack with its zip, publishes the own pack, and sees publishing someone
 * else's pack refused. The second fills the server with 27 packs to check pages of 25, the
 * skipping of a pack whose name holds HTML, and a refresh that updates an entry whose revision
 * changed.
 */
package se.cyreno.labyrinth2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import levelserver.LevelServer;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.junit.Test;

import se.cyreno.labyrinth2.levelpack.LevelPack;
import se.cyreno.labyrinth2.util.FileSystemUtil;

import unnamed.AppInitializer;
import unnamed.LevelServerClient;
import unnamed.PagedPackList;

public class LevelServerClientTest extends AppTest {

    @Test
    public void registerListDownloadAndPublish() throws Exception {
        importPacks();
        LevelServerClient client = LevelServerClient.getInstance(app);
        assertEquals("PLAYER1", client.getUserId());
        assertEquals(4, client.getPin().length());
        // getInstance is expected to hand back the same client on every call.
        assertSame(client, LevelServerClient.getInstance(app));

        String own = host.addPack("PLAYER1", "Mine", 0, "0,0");
        String other = host.addPack("ABC", "Hills", 2, "5000,6000,7000");
        LevelServer.publish(host.serverData, other);

        JSONArray mine = (JSONArray) client.requestJson("/list?lt=own&uid=PLAYER1&lp=1");
        assertEquals(1, mine.length());
        LevelPack listed = new LevelPack(mine.getJSONObject(0));
        assertEquals(own, listed.getLevelId());
        // A freshly listed pack must not come back as both public and own.
        assertFalse(listed.isPublic() && listed.isOwnlevel());

        LevelPack hills = new LevelPack(((JSONArray) client.requestJson("/list?lt=ath&uid=ABC&lp=1")).getJSONObject(0));
        // The download also stores the pack's zip under zipfiles, named by its id.
        LevelPack downloaded = client.downloadLevelPack(hills);
        assertEquals(3, downloaded.getNbrLevels());
        assertEquals(7000, downloaded.getDesignerTime(2));
        assertTrue(new File(FileSystemUtil.getBaseDir(), "zipfiles/" + other).isFile());

        listed.setOwnlevel(true);
        // The pack is marked as the player's own before publishing; after that, the author listing
        // for PLAYER1 holds this one pack.
        LevelPack published = client.publishLevelPack(listed);
        assertTrue(published.isPublic());
        assertEquals(1, ((JSONArray) client.requestJson("/list?lt=ath&uid=PLAYER1&lp=1")).length());
        try {
            // The server refuses to publish a pack owned by ABC, and the caller sees this as a
            // ClientProtocolException with a message.
            client.publishLevelPack(hills); // another user's pack
            fail();
        } catch (ClientProtocolException expected) {
            assertNotNull(expected.getMessage());
        }
    }

    @Test
    public void pagesHoldTwentyFivePacksAndARefreshMergesByRevision() throws Exception {
        AppInitializer.initialize(app);
        for (int i = 0; i < 26; i++) {
            // Publishes 26 packs, P00 to P25, each with one level of 1 ms.
            LevelServer.publish(host.serverData, host.addPack("MANY", String.format("P%02d", i), 0, "1"));
        }
        // A 27th pack whose display name holds HTML markup.
        LevelServer.publish(host.serverData, LevelServer.addPack(host.serverData, "MANY", "Q", "<b>bad</b>", "x", 0, "1"));
        PagedPackList list = new PagedPackList(LevelServerClient.getInstance(app), "/list?lt=ath&uid=MANY");

        list.loadPage();
        // loadPage fills a pending set and mergePending moves it into the list, so size only
        // changes after the merge.
        list.mergePending();
        assertEquals(25, list.size());
        assertTrue(list.hasMorePages());

        list.loadPage(); // P25 and the pack whose name holds HTML, which is skipped
        list.mergePending();
        assertEquals(26, list.size());
        assertFalse(list.hasMorePages());

        // Raising P25's revision on the server to 7 should make the refresh update that entry
        // where it stands, so the size stays 26 and index 25 shows the new revision.
        File metaFile = new File(host.serverData, "packs/MANY.P25.properties");
        Properties meta = new Properties();
        meta.load(new FileInputStream(metaFile));
        meta.setProperty("revision", "7");
        meta.store(new FileOutputStream(metaFile), null);
        list.refresh();
        list.mergePending();
        assertEquals(26, list.size());
        assertEquals(7, list.get(25).getRevision());
    }
}
