/*
 * Base class for the Robolectric tests. Each test gets a new AppHost, which runs the level server
 * the app talks to, and the application from Robolectric. importPacks() brings the app to the
 * state after its start-up import, and nextStarted() reads the intent an activity launched.
 */
package se.cyreno.labyrinth2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import host.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import se.cyreno.labyrinth2.levelpack.LevelsDB;

import unnamed.AppInitializer;
import unnamed.LevelsListener;

/** A fresh app process with the level server stand-in for every test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected AppHost host;
    protected Application app;

    @Before
    public void startHost() throws Exception {
        host = new AppHost();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopHost() throws Exception {
        // Runs after every test, including failed ones, so no host outlives its test.
        host.stop();
    }

    /** Sets the app up and imports the preloaded packs, as the start does. */
    protected void importPacks() throws Exception {
        AppInitializer.initialize(app);
        // A one-element array, because the anonymous listener can capture only effectively final
        // locals yet must still flag completion.
        final boolean[] done = {false};
        LevelsDB.getInstance().setCallback(new LevelsListener() {
            public void onFinished() {
                done[0] = true;
            }
        });
        // The callback is set before the load starts, so a fast import cannot finish unseen.
        LevelsDB.getInstance().loadInBackground();
        AppHost.waitFor(() -> done[0]);
    }

    /**
     * Robolectric hands out each started intent once, so a second call returns the next intent or
     * null.
     */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
