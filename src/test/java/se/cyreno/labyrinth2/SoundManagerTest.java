/*
 * Checks SoundManager's playback rules through Robolectric's ShadowSoundPool, which records every
 * play for each sound resource. A sound cannot restart within a short delay, even on another
 * stream. A looping sound plays once and is only updated until it is stopped. A full set of active
 * sounds keeps all its loops, and disabling sounds still lets the menu click play.
 */
package se.cyreno.labyrinth2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;

import se.cyreno.labyrinth2.managers.SoundManager;

import unnamed.AppInitializer;
import unnamed.SoundId;
import unnamed.SoundResources;

public class SoundManagerTest extends AppTest {

    private SoundManager sounds;
    private ShadowSoundPool pool;

    @Before
    public void loadSounds() throws Exception {
        AppInitializer.initialize(app);
        sounds = SoundManager.getInstance();
        // The pool is a private field, so reflection reads it in order to get its shadow.
        Field field = SoundManager.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        pool = shadowOf((SoundPool) field.get(sounds));
    }

    private int plays(int resource) {
        return pool.getResourcePlaybacks(resource).size();
    }

    private void play(int stream, SoundId id) {
        // Sounds are passed by their SoundId ordinal, with both volumes set to 1.
        sounds.playSound(stream, id.ordinal(), 1f, 1f);
    }

    @Test
    public void aSoundRepeatsOnlyAfterTheDelay() throws Exception {
        play(1, SoundId.SOUND_ID_OBJECT_GOAL);
        // The same sound on a second stream right away is suppressed; 160 ms is expected to
        // outlast the repeat delay, so the next play is counted.
        play(2, SoundId.SOUND_ID_OBJECT_GOAL);
        assertEquals(1, plays(SoundResources.goal));
        Thread.sleep(160);
        play(2, SoundId.SOUND_ID_OBJECT_GOAL);
        assertEquals(2, plays(SoundResources.goal));
    }

    @Test
    public void aLoopingSoundIsKeptUntilStopped() throws Exception {
        play(1, SoundId.SOUND_ID_OBJECT_FAN_SPIN);
        Thread.sleep(160);
        play(1, SoundId.SOUND_ID_OBJECT_FAN_SPIN); // already looping: only updated
        assertEquals(1, plays(SoundResources.fanSpin));
        // A loop value of -1 makes the pool repeat the sound until it is stopped.
        assertEquals(-1, pool.getResourcePlaybacks(SoundResources.fanSpin).get(0).loop);

        sounds.stopSound(1, SoundId.SOUND_ID_OBJECT_FAN_SPIN.ordinal());
        Thread.sleep(160);
        play(1, SoundId.SOUND_ID_OBJECT_FAN_SPIN);
        assertEquals(2, plays(SoundResources.fanSpin));

        // stopAllSounds clears the tracked loop just as stopSound did, so the next play counts as
        // a third.
        sounds.stopAllSounds();
        Thread.sleep(160);
        play(1, SoundId.SOUND_ID_OBJECT_FAN_SPIN);
        assertEquals(3, plays(SoundResources.fanSpin));
    }

    @Test
    public void atTheCapNoLoopingSoundIsDropped() throws Exception {
        SoundId[] loops = {SoundId.SOUND_ID_OBJECT_FAN_SPIN, SoundId.SOUND_ID_OBJECT_DOOR_MOVING,
            SoundId.SOUND_ID_OBJECT_LASER_BEAM_BUZZ, SoundId.SOUND_ID_OBJECT_WARNINGLIGHT_ALARM,
            SoundId.SOUND_ID_OBJECT_MERRYGOROUND_SPIN, SoundId.SOUND_ID_OBJECT_BALL_ROLL};
        // MAX_ACTIVE_SOUNDS + 1 plays, 30 ms apart, cycle through six looping sounds, so fan spin
        // falls on streams 0, 6, 12 and so on; five such plays are expected.
        for (int stream = 0; stream <= SoundManager.MAX_ACTIVE_SOUNDS; stream++) {
            play(stream, loops[stream % loops.length]);
            Thread.sleep(30);
        }
        assertEquals(5, plays(SoundResources.fanSpin));
        Thread.sleep(160);
        // If the first loop had been dropped to make room, this play would count as a sixth.
        play(0, SoundId.SOUND_ID_OBJECT_FAN_SPIN); // the first loop is still tracked
        assertEquals(5, plays(SoundResources.fanSpin));
    }

    @Test
    public void disabledSoundsStillPlayTheMenuClick() throws Exception {
        sounds.disableSounds();
        play(1, SoundId.SOUND_ID_OBJECT_GOAL);
        // The static menu click is expected to play even while sounds are disabled.
        SoundManager.playMenuClick();
        assertEquals(0, plays(SoundResources.goal));
        assertEquals(1, plays(SoundResources.menuButtonClick));

        sounds.enableSounds();
        play(1, SoundId.SOUND_ID_OBJECT_GOAL);
        assertEquals(1, plays(SoundResources.goal));
    }
}
