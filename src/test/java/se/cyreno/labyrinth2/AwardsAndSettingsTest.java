/*
 * Checks two screens. The awards list shows earned awards with their own image and unearned ones
 * locked with partial progress. The sound-effects check box stores its state in the registry and
 * gates every sound played through SoundManager. Views are read straight from the adapters and,
 * where no getter exists, through reflection.
 */
package se.cyreno.labyrinth2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.Robolectric;

import se.cyreno.common.ZRegistry;
import se.cyreno.labyrinth2.activities.AwardsActivity;
import se.cyreno.labyrinth2.activities.SettingsActivity;
import se.cyreno.labyrinth2.managers.SoundManager;

import unnamed.AppInitializer;
import unnamed.SoundId;
import unnamed.SoundResources;

public class AwardsAndSettingsTest extends AppTest {

    @Test
    public void awardsShowEarnedOnesUnlockedAndTheOthersLocked() throws Exception {
        AppInitializer.initialize(app);
        // The tutorial award at 100 counts as earned. The first distance award at 40 is partway
        // and stays locked.
        ZRegistry.getInstance().setIntValue("award-tutorial", 100);
        ZRegistry.getInstance().setIntValue("award-distance-01", 40);
        AwardsActivity activity = Robolectric.buildActivity(AwardsActivity.class).setup().get();
        // The awards screen's ListView has no id, so it is found as the first child of the content
        // view.
        ListAdapter awards = ((ListView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content))
                .getChildAt(0)).getAdapter();
        // One row per award; this count changes whenever an award is added.
        assertEquals(27, awards.getCount());

        View tutorial = awards.getView(0, null, null);
        assertEquals("Student", ((TextView) tutorial.findViewById(R.id.awardTitle)).getText().toString());
        assertEquals(R.drawable.award_tutorial,
                shadowOf(((ImageView) tutorial.findViewById(R.id.awardIcon)).getDrawable()).getCreatedFromResId());
        View distance = awards.getView(2, null, null);
        assertEquals(R.drawable.award_locked_icon,
                shadowOf(((ImageView) distance.findViewById(R.id.awardIcon)).getDrawable()).getCreatedFromResId());
        // The progress view has no getter, so its private progress field is read by reflection. A
        // stored 40 becomes 40 / 100 = 0.4.
        Field progress = distance.findViewById(R.id.awardProgress).getClass().getDeclaredField("progress");
        progress.setAccessible(true);
        assertEquals(0.4f, progress.getFloat(distance.findViewById(R.id.awardProgress)), 0.001f);
    }

    @Test
    public void turningSoundEffectsOffSilencesEverySound() throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The pool is private in SoundManager. Robolectric's shadow of the pool records playbacks
        // by resource id.
        Field field = SoundManager.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        org.robolectric.shadows.ShadowSoundPool pool = shadowOf((SoundPool) field.get(SoundManager.getInstance()));
        CheckBox soundEffects = (CheckBox) activity.findViewById(R.id.soundEffects);

        // Unchecks sound effects. The default of 1 passed to getIntValue means a result of 0 can
        // only come from a stored value.
        soundEffects.performClick();
        assertEquals(0, ZRegistry.getInstance().getIntValue("setting-sound-effects", 1));
        // Both the menu click and an in-game sound must stay silent.
        SoundManager.playMenuClick();
        SoundManager.getInstance().playSound(0, SoundId.SOUND_ID_OBJECT_GOAL.ordinal(), 1f, 1f);
        assertEquals(0, pool.getResourcePlaybacks(SoundResources.menuButtonClick).size());
        assertEquals(0, pool.getResourcePlaybacks(SoundResources.goal).size());

        soundEffects.performClick();
        // The default is 0 this time, so reading 1 proves the second click stored it.
        assertEquals(1, ZRegistry.getInstance().getIntValue("setting-sound-effects", 0));
        SoundManager.getInstance().playSound(0, SoundId.SOUND_ID_OBJECT_GOAL.ordinal(), 1f, 1f);
        assertEquals(1, pool.getResourcePlaybacks(SoundResources.goal).size());
    }
}
