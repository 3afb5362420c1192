/*
 * Plays game sound effects through one SoundPool owned by a lazily created singleton. loadSounds
 * fills soundIds, indexed by SoundId ordinal, with SoundPool sample ids, lets several entries
 * share one sample, and marks which entries loop. playSound filters each request by the
 * reduce-sounds rule, a 150 ms per-sound repeat delay, and the settings and pause flags. It then
 * either adjusts a looping playback it already tracks or starts a new one. Only looping playbacks
 * are kept: in playingSounds while audible, and in pausedSounds after disableSounds so that
 * enableSounds can restart them. setContext must be called before loadSounds, and loadSounds
 * before sounds are played.
 */
package se.cyreno.labyrinth2.managers;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.Iterator;

import se.cyreno.common.ZRegistry;

import unnamed.SoundResources;
import unnamed.SoundPlayback;
import unnamed.SoundId;

/** Sound manager used to play sound effects. */
public class SoundManager {

	// Singleton instance.
	private static SoundManager instance = null;
	
	// Context and resources.
	private Context context;
	
	// Do we want to use less sounds?
	private boolean reduceSounds = false;
	/**
	 * When true, playSound starts only the menu click; set by disableSounds, including from the
	 * constructor when the setting is off.
	 */
	private boolean soundsDisabled = false;
	/**
	 * Blocks every new play, menu click included, but does not stop streams that are already
	 * running.
	 */
	private boolean paused = false;
	
	/** Soundpool. */
	private SoundPool soundPool = null;
	/** SoundPool IDs. */
	private int[] soundIds = new int[SoundId.SOUND_ID_COUNT.ordinal()];
	/** Sound IDs that will loop. */
	private boolean[] loopingSounds = new boolean[SoundId.SOUND_ID_COUNT.ordinal()];
	/** When the sound was last played. */
	private long[] lastPlayTimes = new long[SoundId.SOUND_ID_COUNT.ordinal()];
	/** Sounds that are skipped when reducing sounds. */
	private boolean[] suppressed = new boolean[SoundId.SOUND_ID_COUNT.ordinal()];
	private int activeCount;
	/**
	 * SoundPlayback entries whose looping streams were started and not yet stopped; lookups match
	 * an entry by the caller's stream id together with its SoundPool sample id.
	 */
	private ArrayList playingSounds;
	/**
	 * Looping playbacks stopped by disableSounds, kept with their last volume and pitch until
	 * enableSounds restarts them or stopAllSounds drops them.
	 */
	private ArrayList pausedSounds;
	
	
	// Get singleton instance.
	public static SoundManager getInstance() {
		// The first call runs the constructor, which reads the sound setting and calls the native
		// initFields.
		if(instance == null) instance = new SoundManager();
		return instance;
	}
	
	// Init manager.
	protected SoundManager() {
		for(int i = 0; i < SoundId.SOUND_ID_COUNT.ordinal(); i++) {
			suppressed[i] = false;
			loopingSounds[i] = false;
			lastPlayTimes[i] = 0;
		}
		activeCount = 0;
		playingSounds = new ArrayList();
		pausedSounds = new ArrayList();

		// Respect the user's sound effects setting.
		ZRegistry registry = ZRegistry.getInstance();
		// Any stored value other than 1 counts as off; playingSounds is still empty here, so
		// disableSounds never touches the soundPool, which is still null.
		if(registry.getIntValue("setting-sound-effects", 1) != 1) disableSounds();

		initFields();
	}
	
	@Override
	protected void finalize() throws Throwable {
		release();
		super.finalize();
	}
	
	
	/** Init native fields used by native code. */
	private native void initFields();
	/** Releases native resources. */
	private native void release();


	/**
	 * The context is read only by loadSounds to load the sound resources, so it must be set first.
	 */
	public final void setContext(Context context) {
		this.context = context;		
	}
	

	/**
	 * Only new plays are blocked; looping streams keep sounding, and playSound calls meanwhile
	 * only update entries already in pausedSounds.
	 */
	public final void pause() {
		paused = true;
	}
	
	public final void resume() {
		paused = false;
	}
	
	public void disableSounds() {
		soundsDisabled = true;
		
		// Stop all sounds; looping ones go to the paused list so they resume if the user enables sounds again.
		Iterator itr = this.playingSounds.iterator();
		SoundPlayback soundPlayback = null;
		while(itr.hasNext() == true) {
			soundPlayback = (SoundPlayback)itr.next();
			// state holds the SoundPool stream id returned by play.
			this.soundPool.stop(soundPlayback.state);
			if(soundPlayback.looping == true) this.pausedSounds.add(soundPlayback);
		}
		
		// The list is cleared after iterating rather than removing entries inside the loop, which
		// would invalidate the iterator.
		this.playingSounds.clear();
	}
	
	public final void loadSounds() {
		// Standard sound effects.
		if(this.soundPool == null) {

			// A second call does nothing because of the null check; the pool allows 24
			// simultaneous streams on the music stream with source quality 0, and each load uses
			// priority 1.
			this.soundPool = new SoundPool(SoundManager.MAX_ACTIVE_SOUNDS, AudioManager.STREAM_MUSIC, 0);
			
			// Menu sounds.
			this.soundIds[SoundId.SOUND_ID_MENU_BUTTON_CLICK.ordinal()] = this.soundPool.load(this.context, SoundResources.menuButtonClick, 1);

			// Misc.
			this.soundIds[SoundId.SOUND_ID_AWARD.ordinal()] = this.soundPool.load(this.context, SoundResources.award, 1);
			
			// Ball collision sounds.
			this.soundIds[SoundId.SOUND_ID_OBJECT_BALL_BALL_COLLISION.ordinal()] = this.soundPool.load(this.context, SoundResources.ballBallCollision, 1);
			this.soundIds[SoundId.SOUND_ID_OBJECT_BALL_CANNONBALL_COLLISION.ordinal()] = this.soundPool.load(this.context, SoundResources.cannonballCollision, 1);
			this.soundIds[SoundId.SOUND_ID_OBJECT_BALL_CLOWNBALL_COLLISION.ordinal()] = this.soundPool.load(this.context, SoundResources.clownballCollision, 1);
			
			// Object sounds.
			this.soundIds[SoundId.SOUND_ID_OBJECT_HOLE.ordinal()] = this.soundPool.load(this.context, SoundResources.hole, 1);

			// - Object - Ball enlarger.
			this.soundIds[SoundId.SOUND_ID_OBJECT_BALLENLARGER_BOUNCE.ordinal()] = this.soundPool.load(this.context, SoundResources.ballenlargerBounce, 1);

			// - Object - Bumpers.
			this.soundIds[SoundId.SOUND_ID_OBJECT_BUMPER_ROUND.ordinal()] = this.soundPool.load(this.context, SoundResources.bumperRound, 1);
			this.soundIds[SoundId.SOUND_ID_OBJECT_BUMPER_TRI.ordinal()] = this.soundPool.load(this.context, SoundResources.bumperTri, 1);

			// - Object - Buttons.
			this.soundIds[SoundId.SOUND_ID_OBJECT_BUTTON.ordinal()] = this.soundPool.load(this.context, SoundResources.button, 1);
			
			// - Object - Checkpoints.
			this.soundIds[SoundId.SOUND_ID_OBJECT_CHECKPOINT.ordinal()] = this.soundPool.load(this.context, SoundResources.checkpoint, 1);
			
			// - Object - Popups.
			this.soundIds[SoundId.SOUND_ID_OBJECT_POPUP_HIDE.ordinal()] = this.soundPool.load(this.context, SoundResources.popup, 1);
			// Loading the same resource twice yields two distinct sample ids, so hide and show
			// playbacks are never matched as the same sound.
			this.soundIds[SoundId.SOUND_ID_OBJECT_POPUP_SHOW.ordinal()] = this.soundPool.load(this.context, SoundResources.popup, 1);
			
			// - Object - Doors.
			this.soundIds[SoundId.SOUND_ID_OBJECT_DOOR_HIT.ordinal()] = this.soundIds[SoundId.SOUND_ID_OBJECT_BALLENLARGER_BOUNCE.ordinal()];
			this.soundIds[SoundId.SOUND_ID_OBJECT_DOOR_STOP.ordinal()] = this.soundPool.load(this.context, SoundResources.doorStop, 1);
			this.soundIds[SoundId.SOUND_ID_OBJECT_DOOR_MOVING.ordinal()] = this.soundPool.load(this.context, SoundResources.doorMoving, 1);
			// Only entries marked this way are played with infinite looping and tracked in
			// playingSounds.
			this.loopingSounds[SoundId.SOUND_ID_OBJECT_DOOR_MOVING.ordinal()] = true;
			
			// - Object - Goal.
			this.soundIds[SoundId.SOUND_ID_OBJECT_GOAL.ordinal()] = this.soundPool.load(this.context, SoundResources.goal, 1);
			
			// - Object - Cannon.
			this.soundIds[SoundId.SOUND_ID_OBJECT_CANNON_FIRE.ordinal()] = this.soundPool.load(this.context, SoundResources.cannonFire, 1);
			this.soundIds[SoundId.SOUND_ID_OBJECT_CANNON_BALL_EXPLOSION.ordinal()] = this.soundPool.load(this.context, SoundResources.cannonBallExplosion, 1);
			this.soundIds[SoundId.SOUND_ID_OBJECT_CANNON_BOUNCE.ordinal()] = this.soundPool.load(this.context, SoundResources.cannonBounce, 1);
			
			// - Object - Clone tower and clonable objects.
			this.soundIds[SoundId.SOUND_ID_OBJECT_CLONING_STARTED.ordinal()] = this.soundPool.load(this.context, SoundResources.cloningStarted, 1);
			this.soundIds[SoundId.SOUND_ID_OBJECT_CLONING_ENABLED.ordinal()] = this.soundPool.load(this.context, SoundResources.cloningEnabled, 1);
			
			// - Object - Laser beam.
			this.soundIds[SoundId.SOUND_ID_OBJECT_LASER_BEAM_ON.ordinal()] = this.soundPool.load(this.context, SoundResources.laserBeamOn, 1);
			this.soundIds[SoundId.SOUND_ID_OBJECT_LASER_BEAM_OFF.ordinal()] = this.soundPool.load(this.context, SoundResources.laserBeamOff, 1);
			this.soundIds[SoundId.SOUND_ID_OBJECT_LASER_BEAM_BUZZ.ordinal()] = this.soundPool.load(this.context, SoundResources.laserBeamBuzz, 1);
			this.loopingSounds[SoundId.SOUND_ID_OBJECT_LASER_BEAM_BUZZ.ordinal()] = true;
			
			this.soundIds[SoundId.SOUND_ID_OBJECT_LASER_TOWER_BOUNCE.ordinal()] = this.soundIds[SoundId.SOUND_ID_OBJECT_BALLENLARGER_BOUNCE.ordinal()];
			this.soundIds[SoundId.SOUND_ID_OBJECT_MAGNET_BOUNCE.ordinal()] = this.soundIds[SoundId.SOUND_ID_OBJECT_BALLENLARGER_BOUNCE.ordinal()];
			this.soundIds[SoundId.SOUND_ID_OBJECT_MOVINGWALL_BOUNCE.ordinal()] = this.soundIds[SoundId.SOUND_ID_OBJECT_CANNON_BOUNCE.ordinal()];
			
			// - Object - Fans.
			this.soundIds[SoundId.SOUND_ID_OBJECT_FAN_HIT_BASE.ordinal()] = this.soundIds[SoundId.SOUND_ID_OBJECT_BALLENLARGER_BOUNCE.ordinal()];
			this.soundIds[SoundId.SOUND_ID_OBJECT_FAN_HIT_BLADE.ordinal()] = this.soundPool.load(this.context, SoundResources.fanHitBlade, 1);
			this.soundIds[SoundId.SOUND_ID_OBJECT_FAN_SPIN.ordinal()] = this.soundPool.load(this.context, SoundResources.fanSpin, 1);
			this.loopingSounds[SoundId.SOUND_ID_OBJECT_FAN_SPIN.ordinal()] = true;
			
			// - Object - Warning light.
			this.soundIds[SoundId.SOUND_ID_OBJECT_WARNINGLIGHT_ALARM.ordinal()] = this.soundPool.load(this.context, SoundResources.warninglightAlarm, 1);
			this.loopingSounds[SoundId.SOUND_ID_OBJECT_WARNINGLIGHT_ALARM.ordinal()] = true;
			this.soundIds[SoundId.SOUND_ID_OBJECT_WARNINGLIGHT_BOUNCE.ordinal()] = this.soundIds[SoundId.SOUND_ID_OBJECT_CANNON_BOUNCE.ordinal()];
			
			// - Object - Merry-go-round.
			this.soundIds[SoundId.SOUND_ID_OBJECT_MERRYGOROUND_SPIN.ordinal()] = this.soundPool.load(this.context, SoundResources.merrygoroundSpin, 1);
			this.loopingSounds[SoundId.SOUND_ID_OBJECT_MERRYGOROUND_SPIN.ordinal()] = true;
			this.soundIds[SoundId.SOUND_ID_OBJECT_MERRYGOROUND_BOUNCE.ordinal()] = this.soundIds[SoundId.SOUND_ID_OBJECT_BALLENLARGER_BOUNCE.ordinal()];
			
			// Ball rolling sound.
			this.soundIds[SoundId.SOUND_ID_OBJECT_BALL_ROLL.ordinal()] = this.soundPool.load(this.context, SoundResources.ballRoll, 1);
			this.loopingSounds[SoundId.SOUND_ID_OBJECT_BALL_ROLL.ordinal()] = true;

			// - Object - Walls.
			this.soundIds[SoundId.SOUND_ID_OBJECT_WALL.ordinal()] = this.soundIds[SoundId.SOUND_ID_OBJECT_CANNON_BOUNCE.ordinal()];
			
			
			// Cannonball sounds share the sound resources of the normal ball sounds.
			int soundId = 0;
			
			// - Object - Bumpers.
			soundId = this.soundIds[SoundId.SOUND_ID_OBJECT_BUMPER_ROUND.ordinal()];
			// Each cannonball entry copies the sample id of its ball counterpart, which must
			// already be set above, so no new samples are loaded.
			this.soundIds[SoundId.SOUND_ID_OBJECT_BUMPER_ROUND_CANNONBALL.ordinal()] = soundId;
			
			// - Object - Cannon.
			soundId = this.soundIds[SoundId.SOUND_ID_OBJECT_CANNON_BOUNCE.ordinal()];
			this.soundIds[SoundId.SOUND_ID_OBJECT_CANNON_BOUNCE_CANNONBALL.ordinal()] = soundId;

			// - Object - Walls.
			soundId = this.soundIds[SoundId.SOUND_ID_OBJECT_WALL.ordinal()];
			this.soundIds[SoundId.SOUND_ID_OBJECT_WALL_CANNONBALL.ordinal()] = soundId;

			// - Object - Moving wall.
			soundId = this.soundIds[SoundId.SOUND_ID_OBJECT_MOVINGWALL_BOUNCE.ordinal()];
			this.soundIds[SoundId.SOUND_ID_OBJECT_MOVINGWALL_BOUNCE_CANNONBALL.ordinal()] = soundId;

			// - Object - Bumpers.
			soundId = this.soundIds[SoundId.SOUND_ID_OBJECT_BUMPER_TRI.ordinal()];
			this.soundIds[SoundId.SOUND_ID_OBJECT_BUMPER_TRI_CANNONBALL.ordinal()] = soundId;
			
			// - Object - Merry-go-round.
			soundId = this.soundIds[SoundId.SOUND_ID_OBJECT_MERRYGOROUND_BOUNCE.ordinal()];
			this.soundIds[SoundId.SOUND_ID_OBJECT_MERRYGOROUND_BOUNCE_CANNONBALL.ordinal()] = soundId;

			// - Object - Magnet.
			soundId = this.soundIds[SoundId.SOUND_ID_OBJECT_MAGNET_BOUNCE.ordinal()];
			this.soundIds[SoundId.SOUND_ID_OBJECT_MAGNET_BOUNCE_CANNONBALL.ordinal()] = soundId;

			// - Object - Warning light.
			soundId = this.soundIds[SoundId.SOUND_ID_OBJECT_WARNINGLIGHT_BOUNCE.ordinal()];
			this.soundIds[SoundId.SOUND_ID_OBJECT_WARNINGLIGHT_BOUNCE_CANNONBALL.ordinal()] = soundId;

			// - Object - Laser tower.
			soundId = this.soundIds[SoundId.SOUND_ID_OBJECT_LASER_TOWER_BOUNCE.ordinal()];
			this.soundIds[SoundId.SOUND_ID_OBJECT_LASER_TOWER_BOUNCE_CANNONBALL.ordinal()] = soundId;

			// - Object - Fans.
			soundId = this.soundIds[SoundId.SOUND_ID_OBJECT_FAN_HIT_BASE.ordinal()];
			this.soundIds[SoundId.SOUND_ID_OBJECT_FAN_HIT_BASE_CANNONBALL.ordinal()] = soundId;

			// - Object - Doors.
			soundId = this.soundIds[SoundId.SOUND_ID_OBJECT_DOOR_HIT.ordinal()];
			this.soundIds[SoundId.SOUND_ID_OBJECT_DOOR_HIT_CANNONBALL.ordinal()] = soundId;

			// - Object - Ballenlarger.
			soundId = this.soundIds[SoundId.SOUND_ID_OBJECT_BALLENLARGER_BOUNCE.ordinal()];
			this.soundIds[SoundId.SOUND_ID_OBJECT_BALLENLARGER_BOUNCE_CANNONBALL.ordinal()] = soundId;
		}
	}
	
	public void enableSounds() {
		this.soundsDisabled = false;		
		
		ZRegistry registry = ZRegistry.getInstance();
		// Only a value of exactly 1 restarts sounds; otherwise the paused playbacks stay in
		// pausedSounds for a later call.
		if(registry.getIntValue("setting-sound-effects", 1) == 1) {
			Iterator itr = this.pausedSounds.iterator();
			while(itr.hasNext() == true) {
				SoundPlayback soundPlayback = (SoundPlayback)itr.next();
				// Loop -1 repeats forever; the new SoundPool stream id replaces the old one in
				// state, because a stopped stream cannot be resumed.
				int state = this.soundPool.play(soundPlayback.soundId, soundPlayback.volume, soundPlayback.volume, 1, -1, soundPlayback.pitch);
				soundPlayback.state = state;
				// Priority 100, as in playSound, keeps loops ahead of one-shots (priority 0) when
				// SoundPool runs out of streams.
				this.soundPool.setPriority(state, 100);
				this.playingSounds.add(soundPlayback);
			}
			this.pausedSounds.clear();
		}
	}
	
	/**
	 * Used both as the SoundPool stream limit and as the size of playingSounds at which playSound
	 * stops one playback before adding another.
	 */
	public static final int MAX_ACTIVE_SOUNDS = 24;
	
	/**
	 * streamId is a caller-chosen key that tells apart several playbacks of the same sound;
	 * currentSoundId is a SoundId ordinal that indexes every per-sound array.
	 */
	public void playSound(int streamId, int currentSoundId, float volume, float pitch) {
		// With reduceSounds off every sound passes; with it on, a sound passes only when it is not
		// suppressed and its ordinal is at most that of SOUND_ID_CANNONBALL_START.
		if((this.reduceSounds == false) || ((this.suppressed[currentSoundId] == false) && (currentSoundId <= SoundId.SOUND_ID_CANNONBALL_START.ordinal()))) {
			// The delay is 1500000 * 100 = 150,000,000 ns, which fits in an int, so 150 ms.
			// lastPlayTimes is written only when a new playback starts. For a loop started at 0
			// ms, a call at 100 ms is dropped without updating volume, while every call after 150
			// ms passes and reaches the update branch.
			if(System.nanoTime() - this.lastPlayTimes[currentSoundId] >= SoundManager.MIN_REPEAT_DELAY_NS) {
				int soundId = this.soundIds[currentSoundId];

				final ZRegistry registry = ZRegistry.getInstance();
				// The setting only has to be nonzero here, while the constructor and enableSounds
				// test for exactly 1; the menu click ignores soundsDisabled but not paused or the
				// setting.
				if(((registry.getIntValue("setting-sound-effects", 1) != 0) && (this.paused == false)) && ((this.soundsDisabled == false) || (currentSoundId == SoundId.SOUND_ID_MENU_BUTTON_CLICK.ordinal()))) {
					// Okay, play the sound.
					if(this.playingSounds.size() == SoundManager.MAX_ACTIVE_SOUNDS) {
						// Max number of sounds has been reached, stop a non-looping one (the first one encountered).
						SoundPlayback soundPlayback = null;
						// Stops and removes at most one entry, the first non-looping one; if every
						// entry loops, nothing is removed.
						for(int i = 0; i < this.playingSounds.size(); i++) {
							soundPlayback = (SoundPlayback)this.playingSounds.get(i);
							if(soundPlayback.looping == false) {
								this.soundPool.stop(soundPlayback.state);
								this.playingSounds.remove(i);
								break;
							}
						}
					}
					
					// See if the sound is already playing (looping sounds only).
					Iterator itr = this.playingSounds.iterator();
					SoundPlayback soundPlayback = null;
					while(itr.hasNext() == true) {
						soundPlayback = (SoundPlayback)itr.next();
						// A match means this caller already has this sample playing, so only its
						// volume and rate change and nothing is restarted.
						if((soundPlayback.streamId == streamId) && (soundPlayback.soundId == soundId)) {
							int state = soundPlayback.state;
							this.soundPool.setVolume(state, volume, volume);
							this.soundPool.setRate(state, pitch);
							return;
						}
					}
					
					int loop = 0;				
					// A one-shot playback object is not added to any list, so stopSound and
					// updateGainAndPitch can never reach it.
					soundPlayback = new SoundPlayback(this, soundId, streamId);
					if(this.loopingSounds[currentSoundId] == true) {
						this.playingSounds.add(soundPlayback);
						soundPlayback.looping = true;
						// SoundPool treats loop -1 as repeat forever and 0 as play once.
						loop = -1;
					}
					soundPlayback.volume = volume;
					soundPlayback.pitch = pitch;
	
					// Both channels get the same volume; SoundPool.play returns 0 when it fails to
					// start, and updateGainAndPitch later uses that 0 to retry.
					int state = this.soundPool.play(soundId, volume, volume, 1, loop, pitch);
					this.lastPlayTimes[currentSoundId] = System.nanoTime();
					soundPlayback.state = state;
					// Loops get priority 100 and one-shots 0, so when SoundPool runs out of
					// streams it drops one-shots first.
					if(loop == -1) this.soundPool.setPriority(state, 100);
					else this.soundPool.setPriority(state, 0);
				} else {
					// Sounds can't be played right now, update the paused copies instead.
					Iterator itr = this.pausedSounds.iterator();
					SoundPlayback soundPlayback = null;
					while(itr.hasNext() == true) {
						soundPlayback = (SoundPlayback)itr.next();
						if((soundPlayback.streamId == streamId) && (soundPlayback.soundId == soundId)) {
							soundPlayback.volume = volume;
							soundPlayback.pitch = pitch;
						}
					}
				}
			}
		}
	}
	
	
	// Minimum delay between two plays of the same sound.
	private static final long MIN_REPEAT_DELAY_NS = 1500000 * 100; // 150ms
	
	
	public void stopAllSounds() {
		Iterator itr = this.playingSounds.iterator();
		SoundPlayback soundPlayback = null;
		while(itr.hasNext() == true) {
			soundPlayback = (SoundPlayback)itr.next();
			this.soundPool.stop(soundPlayback.state);
		}
		
		this.playingSounds.clear();
		// Paused loops are dropped as well, so a later enableSounds has nothing to restart.
		this.pausedSounds.clear();
	}
	
	public void stopSound(int streamId, int currentSoundId) {
		// Aliased ids share a sample id, so stopping one alias also stops a matching playback
		// started under another alias with the same caller stream id.
		int soundId = this.soundIds[currentSoundId];

		Iterator itr = this.playingSounds.iterator();
		SoundPlayback soundPlayback = null;
		while(itr.hasNext() == true) {
			soundPlayback = (SoundPlayback)itr.next();
			// Only the first match is stopped.
			if((soundPlayback.streamId == streamId) && (soundPlayback.soundId == soundId)) {
				this.soundPool.stop(soundPlayback.state);
				break;
			} else soundPlayback = null;
		}
		
		// soundPlayback is reset to null on every mismatch, so it is non-null here only after a
		// match; removal waits until iteration has ended so the iterator stays valid.
		if(soundPlayback != null) {
			this.playingSounds.remove(soundPlayback);
		}
	}
	
	/**
	 * Searches only playingSounds, so paused copies and one-shot sounds are unaffected; with no
	 * match nothing happens, and the paused and disabled flags are not checked.
	 */
	public void updateGainAndPitch(int streamId, int currentSoundId, float gain, float pitch) {
		int soundId = this.soundIds[currentSoundId];

		Iterator itr = this.playingSounds.iterator();
		SoundPlayback soundPlayback = null;
		while(itr.hasNext() == true) {
			soundPlayback = (SoundPlayback)itr.next();
			if((soundPlayback.streamId == streamId) && (soundPlayback.soundId == soundId)) {
				int state = soundPlayback.state;
				
				// Ensure safe gain and pitch values.
				gain = Math.max(0.0f, Math.min(1.0f, gain));
				// Gain is clamped to 0–1 and pitch to 0.5–2, the rate range SoundPool accepts; for
				// example, gain 1.3 becomes 1.0 and pitch 0.2 becomes 0.5.
				pitch = Math.max(0.5f, Math.min(2.0f, pitch));
				
				// Store the new values; start the sound again if it has no SoundPool stream.
				soundPlayback.pitch = pitch;
				soundPlayback.volume = gain;
				// A state of 0 means the earlier play call failed, so the loop is started again
				// with the new values instead of adjusting a stream that does not exist.
				if(state == 0) {
					state = this.soundPool.play(soundId, gain, gain, 1, -1, pitch);
					soundPlayback.state = state;
					this.soundPool.setPriority(state, 100);
				} else {
					this.soundPool.setVolume(state, gain, gain);
					this.soundPool.setRate(state, pitch);
				}
				break;
			} else soundPlayback = null;
		}
	}
	
	/**
	 * Uses caller stream id 0 at full volume and normal pitch; because it is the menu click, it
	 * still plays while soundsDisabled is set.
	 */
	public static void playMenuClick() {
		getInstance().playSound(0, SoundId.SOUND_ID_MENU_BUTTON_CLICK.ordinal(), 1.0f, 1.0f);
	}
	
}
