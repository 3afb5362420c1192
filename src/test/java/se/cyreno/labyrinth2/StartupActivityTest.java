/*
 * Starts StartupActivity in a setup where it is refused a licence, and checks the Not licensed
 * dialog with its Retry and Exit buttons. The pack import still finishes in the background, yet no
 * further screen starts. Retry shows a new dialog, and Exit finishes the activity.
 */
package se.cyreno.labyrinth2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;

import host.AppHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import se.cyreno.labyrinth2.activities.StartupActivity;
import se.cyreno.labyrinth2.levelpack.LevelsDB;

public class StartupActivityTest extends AppTest {

    /**
     * The licence check answers in the background, so the main loop is idled until its alert
     * exists.
     */
    private StartupActivity startAndWaitForDialog() throws Exception {
        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return activity;
    }

    @Test
    public void licenceRefusalShowsRetryAndExitAndTheImportStillCompletes() throws Exception {
        StartupActivity activity = startAndWaitForDialog();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Not licensed", shadowOf(dialog).getTitle().toString());
        assertEquals("Retry", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Exit", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        // The import counts as finished once the not-started query returns the three preloaded
        // packs; the cursor is closed on every poll.
        AppHost.waitFor(() -> {
            Cursor c = LevelsDB.getInstance().queryNotStarted(true);
            int count = c.getCount();
            c.close();
            return count == 3;
        });
        // The import finished, but without a licence the main menu never opens.
        assertNull(nextStarted(activity));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void retryChecksAgainAndExitFinishes() throws Exception {
        StartupActivity activity = startAndWaitForDialog();
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();

        first.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Retry runs the check again and shows a new alert object, so the wait compares it by
        // identity with the first.
        AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != first);
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(first, second);

        second.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling runs the Exit click's work, so isFinishing is set before it is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertNull(nextStarted(activity));
    }
}
