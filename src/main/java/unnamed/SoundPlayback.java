/*
 * Mutable playback record for one sound id and stream id. It starts unlooped, at full volume,
 * pitch 1.0 and state 0.
 */
package unnamed;

import se.cyreno.labyrinth2.managers.SoundManager;

public final class SoundPlayback {
    final SoundManager manager;
    public boolean looping;
    public float volume;
    public float pitch;
    public int soundId;
    public int streamId;
    public int state;

    public SoundPlayback(SoundManager soundManager, int soundId, int streamId) {
        this.manager = soundManager;
        this.state = 0;
        this.looping = false;
        this.pitch = 1.0f;
        this.volume = 1.0f;
        this.soundId = soundId;
        this.streamId = streamId;
    }
}
