package unnamed;

import se.cyreno.labyrinth2.R;

/**
 * Colour resource ids used as view backgrounds. The three group colours are stored in the
 * lvl_groups table when the level database is created.
 */
public final class BackgroundIds {
    public static final int awardLocked = R.color.award_locked;
    public static final int awardUnlocked = R.color.award_unlocked;
    public static final int easy = R.color.easy;
    public static final int medium = R.color.medium;
    public static final int hard = R.color.hard;
    public static final int unpublished = R.color.unpublished;
    public static final int ongoingColor = R.color.ongoing_bg;
    public static final int newColor = R.color.new_bg;
    public static final int finishedColor = R.color.finished_bg;
    public static final int groupHeader = R.color.group_header;
    public static final int levelOngoing = R.color.level_ongoing;
    public static final int levelNew = R.color.level_new;
    public static final int levelFinished = R.color.level_finished;
}
