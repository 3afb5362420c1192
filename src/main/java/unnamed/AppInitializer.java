package unnamed;

import android.content.Context;

import se.cyreno.common.ZRegistry;
import se.cyreno.labyrinth2.levelpack.LevelsDB;
import se.cyreno.labyrinth2.managers.SoundManager;

/**
 * Sets the process up on the first call: loads the engine, creates the registry and the level
 * store, and loads the sounds. Later calls do nothing.
 */
public final class AppInitializer {

    private static boolean initialized = false;

    public static synchronized void initialize(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;

        System.loadLibrary("engine");
        ZRegistry.initialize(context);
        LevelsDB.initialize(context);
        SoundManager.getInstance().setContext(context);
        SoundManager.getInstance().loadSounds();
    }
}
