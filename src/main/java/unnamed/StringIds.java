/*
 * Holds the string resource ids the screens read, each taken from the generated R class. There is
 * no state, and each field must stay equal to the R.string entry it is named after.
 */
package unnamed;

import se.cyreno.labyrinth2.R;

/**
 * String resource ids.
 */
public final class StringIds {
    public static final int completed = R.string.completed;
    public static final int creditsFormat = R.string.creditsFormat;
    public static final int fewLevels = R.string.fewLevels;
    public static final int inProgress = R.string.inProgress;
    public static final int loading = R.string.loading;
    public static final int loadingLevels = R.string.loadingLevels;
    public static final int publishedTitle = R.string.publishedTitle;
    public static final int unpublishedTitle = R.string.unpublishedTitle;
}
