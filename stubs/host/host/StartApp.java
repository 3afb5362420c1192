/*
 * The start command's host: launches the app's launcher activity under Robolectric, the way the
 * phone's launcher would, with the level server stand-in running on 127.0.0.1, and prints what
 * the screen shows. Run it with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package host;

import android.app.AlertDialog;
import android.database.Cursor;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import se.cyreno.labyrinth2.activities.StartupActivity;
import se.cyreno.labyrinth2.levelpack.LevelsDB;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        final StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        final Field loaded = StartupActivity.class.getDeclaredField("levelsLoaded");
        loaded.setAccessible(true);
        AppHost.waitFor(() -> loaded.getBoolean(activity) && ShadowDialog.getLatestDialog() != null);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        System.out.println("Dialog: " + org.robolectric.Shadows.shadowOf(dialog).getTitle());
        System.out.println("  " + ((TextView) dialog.findViewById(android.R.id.message)).getText());
        System.out.println("  [" + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "] ["
                + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
        int packs = 0;
        for (boolean preloaded : new boolean[] {true, false}) {
            for (Cursor c : new Cursor[] {LevelsDB.getInstance().queryNotStarted(preloaded),
                    LevelsDB.getInstance().queryInProgress(preloaded),
                    LevelsDB.getInstance().queryCompleted(preloaded)}) {
                packs += c.getCount();
                c.close();
            }
        }
        System.out.println("Level packs imported into the level store: " + packs);
        host.stop();
    }
}
