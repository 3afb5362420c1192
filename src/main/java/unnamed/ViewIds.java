/*
 * Gives the view ids declared in the layouts the names used by the activities and adapters, read
 * from the generated R class. Ids prefixed LvlPack belong to the pack list row and its info
 * container. Most fields drop that prefix for a name of their own, so search by resource name when
 * a layout changes.
 */
package unnamed;

import se.cyreno.labyrinth2.R;

/**
 * View ids. Names read off the same view share its id: the pack row's info container is both
 * infoButton and levelPackItem, and it is R.id.LvlPackInfo.
 */
public final class ViewIds {
    public static final int awardBackground = R.id.awardBackground;
    public static final int awardDescription = R.id.awardDescription;
    public static final int awardIcon = R.id.awardIcon;
    /**
     * The award row's progress view. The awards test reads its private progress float and expects
     * 0.4 for an award at 40.
     */
    public static final int awardProgress = R.id.awardProgress;
    public static final int awardTitle = R.id.awardTitle;
    public static final int creditsText = R.id.creditsText;
    public static final int designerTime = R.id.designerTime;
    /**
     * Parts of the pack row. The download test clicks the download button, then waits for the play
     * button to become visible.
     */
    public static final int dotsView = R.id.LvlPackListItemDots;
    public static final int downloadButton = R.id.LvlPackListItemDownload;
    public static final int downloadedTab = R.id.downloadedTab;
    public static final int gameSurface = R.id.gameSurface;
    public static final int groupBackground = R.id.groupBackground;
    public static final int groupItem = R.id.groupItem;
    public static final int groupNameText = R.id.groupNameText;
    public static final int groupTitle = R.id.groupTitle;
    public static final int infoButton = R.id.LvlPackInfo;
    public static final int levelAction = R.id.levelAction;
    public static final int levelBackground = R.id.levelBackground;
    public static final int levelDots = R.id.levelDots;
    public static final int levelIcon = R.id.levelIcon;
    public static final int levelPackIcon = R.id.levelPackIcon;
    public static final int levelPackItem = R.id.LvlPackInfo;
    public static final int levelPackList = R.id.levelPackList;
    public static final int levelPackName = R.id.levelPackName;
    public static final int levelSubtitle = R.id.levelSubtitle;
    public static final int levelTitle = R.id.levelTitle;
    public static final int listItem = R.id.LvlPackListItem;
    public static final int listItemImage = R.id.LvlPackListItemImage;
    public static final int listItemInfo = R.id.LvlPackListItemInfo;
    public static final int listItemText = R.id.LvlPackListItemText;
    /**
     * loadingBar and progressBar share the one id R.id.progressBar, so a lookup by either finds
     * the same view.
     */
    public static final int loadingBar = R.id.progressBar;
    public static final int nextButton = R.id.nextButton;
    public static final int officialTab = R.id.officialTab;
    public static final int ourGameIcon = R.id.ourGameIcon;
    public static final int playButton = R.id.LvlPackListItemPlay;
    public static final int playerTime = R.id.playerTime;
    public static final int prevButton = R.id.prevButton;
    public static final int progressBar = R.id.progressBar;
    public static final int ratingImage = R.id.LvlPackRatingImage;
    public static final int ratingLayout = R.id.LvlPackRatingLayout;
    /**
     * The row's subtitle. For the player's own packs it carries the state text, such as In
     * progress, rather than an author.
     */
    public static final int subtitleText = R.id.LvlPackAuthor;
    public static final int thumbnail = R.id.thumbnail;
}
