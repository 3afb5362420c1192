package unnamed;

import android.view.View;
import android.widget.TextView;

import java.io.IOException;

import se.cyreno.labyrinth2.activities.CreditsActivity;

/**
 * Fills the credits text with the user id fetched for this device and the registered user id.
 */
public final class CreditsTextUpdater implements Runnable {

    final CreditsActivity activity;

    public CreditsTextUpdater(CreditsActivity activity) {
        super();
        this.activity = activity;
    }

    public final void run() {
        try {
            String userId = LevelServerClient.getInstance(activity.getApplicationContext()).fetchUserIdFromAndroidId();
            // With no user id, nothing is shown and the text view keeps its prior visibility; an
            // IOException has the same effect.
            if (userId != null) {
                String id = LevelServerClient.getInstance(activity.getApplicationContext()).getUserId();
                String text = activity.getResources().getString(StringIds.creditsFormat, userId, id);
                TextView textView = (TextView) activity.findViewById(ViewIds.creditsText);
                textView.setText(text);
                textView.setVisibility(View.VISIBLE);
            }
        } catch (IOException e) {
        }
    }

}
