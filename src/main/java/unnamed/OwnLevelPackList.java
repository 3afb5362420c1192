/*
 * Keeps the user's own level packs in two lists, published and unpublished, seeded from the local
 * store. mergePending downloads each pack listed by the server. It merges each one by level id and
 * revision into the list that matches its public flag.
 */
package unnamed;

import android.database.Cursor;

import java.io.IOException;
import java.util.ArrayList;

import se.cyreno.labyrinth2.levelpack.LevelPack;
import se.cyreno.labyrinth2.levelpack.LevelsDB;

public final class OwnLevelPackList extends PagedPackList {
    private ArrayList<LevelPack> publishedLevels = new ArrayList<LevelPack>();
    private ArrayList<LevelPack> unpublishedLevels = new ArrayList<LevelPack>();

    public OwnLevelPackList(LevelServerClient client) {
        // The user id is read once here and concatenated; a null id becomes the text "null".
        super(client, "/list?lt=own&uid=" + client.getUserId());
        Cursor publishedCursor = LevelsDB.getInstance().queryOwnPublished();
        Cursor unpublishedCursor = LevelsDB.getInstance().queryOwnUnpublished();
        while (unpublishedCursor.moveToNext()) {
            // Column 0 of each cursor is the level id passed to loadLevel.
            unpublishedLevels.add(LevelsDB.getInstance().loadLevel(unpublishedCursor.getString(0)));
        }
        while (publishedCursor.moveToNext()) {
            publishedLevels.add(LevelsDB.getInstance().loadLevel(publishedCursor.getString(0)));
        }
        unpublishedCursor.close();
        publishedCursor.close();
    }

    // Replaces a pack with the same level id when the new revision is higher; otherwise adds and saves it.
    private static void mergeLevelPack(ArrayList<LevelPack> levels, LevelPack levelPack) {
        boolean found = false;
        int j = 0;
        while (j < levels.size()) {
            LevelPack existingLevelPack = levels.get(j);
            if (existingLevelPack.getLevelId().equals(levelPack.getLevelId())) {
                if (existingLevelPack.getRevision() < levelPack.getRevision()) {
                    levels.set(j, levelPack);
                    // copyFrom also updates the old object, so code still holding it sees the new
                    // revision. A same or lower revision leaves the list untouched.
                    existingLevelPack.copyFrom(levelPack);
                }
                found = true;
                break;
            }
            j++;
        }
        if (!found) {
            levels.add(levelPack);
            // Only packs new to the list are saved here; this method does not save replaced
            // revisions.
            LevelsDB.getInstance().saveLevel(levelPack);
        }
    }

    public final LevelPack getPublishedLevel(int index) {
        return publishedLevels.get(index);
    }

    public final LevelPack getUnpublishedLevel(int index) {
        return unpublishedLevels.get(index);
    }

    /**
     * Downloads each listed own level pack and merges it into the published or unpublished list.
     */
    @Override
    public final void mergePending() {
        super.mergePending();
        try {
            for (LevelPack levelPack : this) {
                // Marking the pack as own makes downloadLevelPack return an unpublished pack as
                // is, without parsing it.
                levelPack.setOwnlevel(true);
                LevelPack remoteLevelPack = api.downloadLevelPack(levelPack);
                // fill in zero designer times when none are present
                if (remoteLevelPack.getDesignerTimes() == null) {
                    // For example, 3 levels gives {"0","0","0"}.
                    String[] designerTimes = new String[remoteLevelPack.getNbrLevels()];
                    for (int index = 0; index < designerTimes.length; index++) {
                        designerTimes[index] = "0";
                    }
                    remoteLevelPack.setDesignerTimes(designerTimes);
                }
                // split into published and unpublished levels
                ArrayList<LevelPack> levels;
                if (remoteLevelPack.isPublic()) {
                    levels = publishedLevels;
                } else {
                    levels = unpublishedLevels;
                }
                mergeLevelPack(levels, remoteLevelPack);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final int getPublishedCount() {
        return publishedLevels.size();
    }

    public final int getUnpublishedCount() {
        return unpublishedLevels.size();
    }
}
