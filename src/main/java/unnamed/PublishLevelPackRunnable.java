/*
 * Publishes a level pack through the activity's content manager and posts one of three result
 * runnables back through a Handler bound to the thread that built it.
 */
package unnamed;

import android.os.Handler;

import org.apache.http.client.ClientProtocolException;

import se.cyreno.labyrinth2.activities.LevelPackInfoActivityFull;
import se.cyreno.labyrinth2.levelpack.LevelPack;

public final class PublishLevelPackRunnable implements Runnable {
    final LevelPackInfoActivityFull activity;
    private Handler handler;
    private LevelPack levelPack;

    public PublishLevelPackRunnable(LevelPackInfoActivityFull activity, LevelPack levelPack) {
        super();
        this.activity = activity;
        handler = new Handler();
        this.levelPack = levelPack;
    }

    public final void run() {
        try {
            LevelPack remote = activity.contentManager.publishLevelPack(levelPack);
            // The pack is only marked and updated from the returned copy after publishing
            // succeeds.
            levelPack.markPublished(true);
            levelPack.copyFrom(remote);
            handler.post(new PublishOkRunnable(this));
        } catch (ClientProtocolException e) {
            handler.post(new PublishFailedRunnable(this));
        } catch (Exception e) {
            handler.post(new PublishErrorRunnable(this));
            e.printStackTrace();
        }
    }
}
