/*
 * Lists the raw sound resources, one constant per file, read from the generated R class. It holds
 * no state. Which constant a game event plays is decided by the sound manager, as the settings
 * test shows for the goal sound.
 */
package unnamed;

import se.cyreno.labyrinth2.R;

/**
 * Raw sound resource ids loaded by SoundManager.loadSounds().
 */
public final class SoundResources {
    public static final int award = R.raw.award;
    public static final int ballBallCollision = R.raw.ball_ball_collision;
    public static final int ballRoll = R.raw.ball_roll;
    public static final int ballenlargerBounce = R.raw.ballenlarger_bounce;
    public static final int bumperRound = R.raw.bumper_round;
    public static final int bumperTri = R.raw.bumper_tri;
    public static final int button = R.raw.button;
    public static final int cannonBallExplosion = R.raw.cannon_ball_explosion;
    public static final int cannonBounce = R.raw.cannon_bounce;
    public static final int cannonFire = R.raw.cannon_fire;
    public static final int cannonballCollision = R.raw.cannonball_collision;
    public static final int checkpoint = R.raw.checkpoint;
    public static final int cloningEnabled = R.raw.cloning_enabled;
    public static final int cloningStarted = R.raw.cloning_started;
    public static final int clownballCollision = R.raw.clownball_collision;
    public static final int doorMoving = R.raw.door_moving;
    public static final int doorStop = R.raw.door_stop;
    public static final int fanHitBlade = R.raw.fan_hit_blade;
    public static final int fanSpin = R.raw.fan_spin;
    /**
     * Played for SoundId.SOUND_ID_OBJECT_GOAL; the settings test counts its playbacks on the sound
     * pool, by this resource id.
     */
    public static final int goal = R.raw.goal;
    public static final int hole = R.raw.hole;
    public static final int laserBeamBuzz = R.raw.laser_beam_buzz;
    public static final int laserBeamOff = R.raw.laser_beam_off;
    public static final int laserBeamOn = R.raw.laser_beam_on;
    /**
     * Played by SoundManager.playMenuClick(). With sound effects turned off, it must record no
     * playback.
     */
    public static final int menuButtonClick = R.raw.menu_button_click;
    public static final int merrygoroundSpin = R.raw.merrygoround_spin;
    public static final int popup = R.raw.popup;
    public static final int warninglightAlarm = R.raw.warninglight_alarm;
}
