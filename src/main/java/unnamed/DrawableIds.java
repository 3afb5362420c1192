/*
 * Maps names used by the lists, info screens, tabs and awards onto drawable resource ids, each
 * read from the generated R class. The class has no state and no methods. Its fields are grouped
 * by resource name: level state images, difficulty icons, info icons, tab pairs and award images.
 */
package unnamed;

import se.cyreno.labyrinth2.R;

/**
 * Drawable resource ids: list, info screen, tab and award images.
 */
public final class DrawableIds {
    /**
     * Three state images, finished, new and ongoing; the level icons below repeat the same trio as
     * separate resources.
     */
    public static final int actionFinished = R.drawable.action_finished;
    public static final int actionNew = R.drawable.action_new;
    public static final int actionOngoing = R.drawable.action_ongoing;
    public static final int levelIconFinished = R.drawable.level_icon_finished;
    public static final int levelIconNew = R.drawable.level_icon_new;
    public static final int levelIconOngoing = R.drawable.level_icon_ongoing;
    public static final int tutorialIcon = R.drawable.tutorial_icon;
    /**
     * Difficulty icons, plus private and tutorial variants. The *_transp resources after them are
     * a second set under other field names, such as easyIcon, so both sets must be kept when
     * renaming.
     */
    public static final int iconEasy = R.drawable.icon_easy;
    public static final int iconMedium = R.drawable.icon_medium;
    public static final int iconHard = R.drawable.icon_hard;
    public static final int iconPrivate = R.drawable.icon_private;
    public static final int iconTutorial = R.drawable.icon_tutorial;
    public static final int easyIcon = R.drawable.icon_easy_transp;
    public static final int mediumIcon = R.drawable.icon_medium_transp;
    public static final int hardIcon = R.drawable.icon_hard_transp;
    public static final int unpublishedIcon = R.drawable.icon_unpublished_transp;
    /**
     * Info icons by difficulty: the field name gives the difficulty and the resource name a
     * colour. Unpublished uses the blue one.
     */
    public static final int easyInfo = R.drawable.icon_info_green;
    public static final int mediumInfo = R.drawable.icon_info_orange;
    public static final int hardInfo = R.drawable.icon_info_black;
    public static final int unpublishedInfo = R.drawable.i_icon_blue_trans;
    /**
     * Each tab has its own on and off image, kept as a pair.
     */
    public static final int officialTabSelected = R.drawable.tab_official_on;
    public static final int officialTabUnselected = R.drawable.tab_official_off;
    public static final int downloadedTabSelected = R.drawable.tab_downloaded_on;
    public static final int downloadedTabUnselected = R.drawable.tab_downloaded_off;
    public static final int listSelector = R.drawable.list_selector;
    /**
     * progressBitmap is the rating_bar drawable, not an image of its own.
     */
    public static final int progressBitmap = R.drawable.rating_bar;
    public static final int thumbnailPlaceholder = R.drawable.thumbnail_placeholder;
    /**
     * Shown in place of an award's own image until the award is earned. The awards test expects it
     * for the first distance award at 40.
     */
    public static final int lockedIcon = R.drawable.award_locked_icon;
    /**
     * Award images; each field name is the resource name without the award_ prefix. A trailing
     * digit marks a numbered variant of one award kind, as with distance1 to distance3.
     */
    public static final int tutorial = R.drawable.award_tutorial;
    public static final int preloaded = R.drawable.award_preloaded;
    public static final int distance1 = R.drawable.award_distance1;
    public static final int distance2 = R.drawable.award_distance2;
    public static final int distance3 = R.drawable.award_distance3;
    public static final int completedEasy1 = R.drawable.award_completed_easy1;
    public static final int completedEasy2 = R.drawable.award_completed_easy2;
    public static final int completedMedium = R.drawable.award_completed_medium;
    public static final int completedHard = R.drawable.award_completed_hard;
    public static final int cleanHoles1 = R.drawable.award_clean_holes1;
    public static final int cleanHoles2 = R.drawable.award_clean_holes2;
    public static final int cleanAll1 = R.drawable.award_clean_all1;
    public static final int cleanAll2 = R.drawable.award_clean_all2;
    public static final int underPar1 = R.drawable.award_under_par1;
    public static final int underPar2 = R.drawable.award_under_par2;
    public static final int underPar3 = R.drawable.award_under_par3;
    public static final int totalTime1 = R.drawable.award_total_time1;
    public static final int totalTime2 = R.drawable.award_total_time2;
    public static final int totalTime3 = R.drawable.award_total_time3;
    public static final int bumperHit = R.drawable.award_bumper_hit;
    public static final int holes = R.drawable.award_holes;
    public static final int cannonKills = R.drawable.award_cannon_kills;
    public static final int milestone1 = R.drawable.award_milestone1;
    public static final int milestone2 = R.drawable.award_milestone2;
    public static final int milestone3 = R.drawable.award_milestone3;
}
