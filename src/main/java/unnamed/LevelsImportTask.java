/*
 * Copies bundled assets into storage and imports each bundled zip once. It then registers every
 * level zip found as a preloaded pack. Finally it asks LevelsDB to refresh through its handler.
 */
package unnamed;

import java.util.TreeSet;

import se.cyreno.labyrinth2.levelpack.LevelPack;
import se.cyreno.labyrinth2.levelpack.LevelsDB;
import se.cyreno.labyrinth2.util.FileSystemUtil;

public final class LevelsImportTask implements Runnable {
    final LevelsDB levelsDb;
    public LevelsImportTask(LevelsDB db) {
        levelsDb = db;
    }

    @Override
    public final void run() {
        TreeSet<String> levelfileNames = FileSystemUtil.listAssets(LevelsDB.getContext(), "");
        for (String filename : levelfileNames) {
            // Assets under "levels/" are skipped, and other non-zip assets are copied on every
            // run.
            if (!filename.startsWith("levels/")) {
                if (!filename.endsWith(".zip")) {
                    FileSystemUtil.copyAsset(LevelsDB.getContext(), filename);
                } else if (!LevelsDB.isZipImported(levelsDb, filename)) {
                    FileSystemUtil.copyAsset(LevelsDB.getContext(), filename);
                    FileSystemUtil.moveToFolder(filename, "zipfiles");
                    LevelsDB.markZipImported(levelsDb, filename);
                }
            }
        }

        TreeSet<String> unpackedLevels = FileSystemUtil.listLevelZips();
        LevelsDB db = LevelsDB.getInstance();
        for (String unpackedLevel : unpackedLevels) {
            // Null means every field comes from the zip's own info.xml.
            LevelPack pack = LevelPackLoader.loadLevelPack(unpackedLevel, true, null);
            // A pack already in the store keeps its row: progress, ratings and own-pack state.
            if (!db.hasLevel(pack.getLevelId())) {
                db.saveLevel(pack);
            }
        }
        FileSystemUtil.cleanup();
        // The refresh is posted rather than run here, so it runs on the handler's thread after the
        // import.
        LevelsDB.getHandler(levelsDb).post(LevelsDB.getRefreshRunnable(levelsDb));
    }
}
