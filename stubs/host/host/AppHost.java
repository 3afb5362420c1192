/*
 * The host's part of running the app here: Robolectric stands in for the phone. It points the
 * app at the level server stand-in, gives the device its Android id, and waits for the app's
 * background work the way a phone's main loop would run it.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import levelserver.LevelServer;

import org.robolectric.RuntimeEnvironment;

public final class AppHost {

    public static final String ANDROID_ID = "3f2a9c41d07be5a8";

    public final File serverData;
    private final LevelServer server;

    /**
     * A fresh process: the app's singletons are cleared (a new Robolectric application each
     * time), the Android id is set and a level server stand-in runs on 127.0.0.1.
     */
    public AppHost() throws Exception {
        for (String[] field : new String[][] {
                {"unnamed.AppInitializer", "initialized"},
                {"se.cyreno.common.ZRegistry", "instance"},
                {"se.cyreno.labyrinth2.levelpack.LevelsDB", "instance"},
                {"se.cyreno.labyrinth2.managers.SoundManager", "instance"},
                {"unnamed.LevelServerClient", "instance"}}) {
            Field f = Class.forName(field[0]).getDeclaredField(field[1]);
            f.setAccessible(true);
            f.set(null, f.getType() == boolean.class ? (Object) false : null);
        }
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), "android_id", ANDROID_ID);
        serverData = Files.createTempDirectory("levelserver").toFile();
        server = new LevelServer(serverData);
        System.setProperty("levelserver.url", "http://127.0.0.1:" + server.start(0));
    }

    public void stop() throws IOException {
        server.stop();
        try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(serverData.toPath())) {
            files.sorted(java.util.Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        }
    }

    /** Runs the main loop until the condition holds; fails after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
        }
    }

    public String addPack(String owner, String name, int difficulty, String times) throws IOException {
        return LevelServer.addPack(serverData, owner, name, name, owner, difficulty, times);
    }
}
