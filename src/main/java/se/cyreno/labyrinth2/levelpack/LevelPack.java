/*
 * Holds one level pack's server or file metadata together with the player's local progress and
 * ratings, and moves this data between JSON from a server, an Android Parcel and the LevelsDB
 * singleton. The JSON constructor fills only metadata. loadProgress and loadRatings pull progress,
 * ratings and play count from the database by levelId, while copyFrom, markPublished(true) and
 * resetPlaycount write back through LevelsDB. writeToParcel and the Parcel constructor must handle
 * fields in the same order, and playcount is not carried in a Parcel. LevelsDB.initialize must
 * have run before any method that reaches the database, or getInstance throws.
 */
package se.cyreno.labyrinth2.levelpack;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import se.cyreno.labyrinth2.util.FileSystemUtil;

import unnamed.LevelPackCreator;

/**
 * A pack of levels with its metadata and the local progress.
 */
public class LevelPack implements Parcelable {

    private String fileName = null;
    private String levelId = null;
    private String levelName = null;
    private String authorId = null;
    private String authorName = null;
    /**
     * One numeric string per level, indexed from zero; both getDesignerTime and LevelsDB.saveLevel
     * parse the entries with Integer.parseInt, so a non-numeric entry throws
     * NumberFormatException.
     */
    private String[] designerTimes = null;
    /**
     * These three start at -1 when built by the first constructor; the no-argument constructor
     * sets difficulty to 0 instead.
     */
    private int difficulty = -1;
    private int myrating = -1;
    private int mydifficulty = -1;
    private int nbrLevels = 0;
    private int currentLevel = 0;
    private int numFinished = 0;
    private boolean tutorial = false;
    private boolean preloaded = false;
    private double rating = 0;
    /**
     * Set only by loadRatings or resetPlaycount; neither JSON nor a Parcel carries it, so it stays
     * 0 otherwise.
     */
    private int playcount;
    private boolean published = false;
    private boolean ownlevel = false; // If the user made this.
    private int revision;
    private int theme;
    private int requiredVersion; // min version needed

    public LevelPack(final String fileName, final String levelid, final String levelname,
            final String authorId, final String authorname,
            final int difficulty, final int nbrlevels, final String[] designerTimes,
            final boolean preloaded) {
        super();

        this.fileName = fileName;
        this.levelId = levelid;
        this.levelName = levelname;
        this.authorId = authorId;
        this.authorName = authorname;
        this.difficulty = difficulty;
        this.nbrLevels = nbrlevels;
        this.designerTimes = designerTimes;
        this.preloaded = preloaded;

        // Derived from the id prefix, so a null levelid throws NullPointerException here.
        tutorial = levelid.startsWith("ZTUT");
    }

    public LevelPack() {
        super();
        difficulty = 0;
    }

    /**
     * Reads the values in the order they are written by writeToParcel().
     */
    public LevelPack(final Parcel in) {
        fileName = in.readString();
        levelId = in.readString();
        levelName = in.readString();
        authorId = in.readString();
        authorName = in.readString();
        designerTimes = in.createStringArray();
        difficulty = in.readInt();
        nbrLevels = in.readInt();
        rating = in.readDouble();
        myrating = in.readInt();
        mydifficulty = in.readInt();
        revision = in.readInt();
        theme = in.readInt();
        currentLevel = in.readInt();
        numFinished = in.readInt();
        requiredVersion = in.readInt();
        // Four entries in the order written by writeToParcel: tutorial, preloaded, published,
        // ownlevel.
        boolean[] flags = in.createBooleanArray();
        tutorial = flags[0];
        preloaded = flags[1];
        published = flags[2];
        ownlevel = flags[3];
    }

    /**
     * Create from JSON data.
     */
    public LevelPack(final JSONObject obj) throws JSONException {
        // Missing required keys make getString or getInt throw JSONException; only thm, aname and
        // rqv fall back. fileName, authorId and designerTimes stay null, and tutorial stays false
        // whatever the id.
        levelId = obj.getString("lid");
        levelName = obj.getString("lname");
        difficulty = obj.getInt("dif");
        nbrLevels = obj.getInt("nun");
        rating = obj.getDouble("rtg");
        // Only the value 1 counts as published; 0, 2 or any other number gives false.
        published = obj.getInt("pst") == 1;
        revision = obj.getInt("rev");
        theme = getIntOrDefault(obj, "thm");
        authorName = getStringOrNull(obj, "aname");
        requiredVersion = getIntOrDefault(obj, "rqv");
    }

    /**
     * Returns 0 when the key is absent or its value cannot be read as an int.
     */
    private static int getIntOrDefault(final JSONObject obj, final String key) {
        try {
            return obj.getInt(key);
        } catch (JSONException ex) {
            return 0; // Default.
        }
    }

    private static String getStringOrNull(final JSONObject obj, final String key) {
        try {
            return obj.getString(key);
        } catch (JSONException ex) {
            return null; // Default.
        }
    }

    /**
     * levelnbr is a zero-based index; throws if designerTimes is null or the index is out of
     * range.
     */
    public final int getDesignerTime(final int levelnbr) {
        return Integer.parseInt(designerTimes[levelnbr]);
    }

    public final void setRating(final double stars) {
        rating = stars;
    }

    /**
     * Copies metadata and progress but not levelId, authorId, the four flags or the user's own
     * rating and difficulty; saveLevel then inserts or updates the row keyed by this pack's
     * levelId.
     */
    public final void copyFrom(final LevelPack other) {
        levelName = other.levelName;
        authorName = other.authorName;
        revision = other.revision;
        nbrLevels = other.nbrLevels;
        rating = other.rating;
        difficulty = other.difficulty;
        theme = other.theme;
        requiredVersion = other.requiredVersion;

        currentLevel = other.currentLevel;
        numFinished = other.numFinished;

        // Update database.
        LevelsDB.getInstance().saveLevel(this);
    }

    /**
     * Passing false lets a caller such as LevelsDB.loadLevel set the flag without writing the row
     * back.
     */
    public final void markPublished(final boolean save) {
        published = true;
        if (save) {
            LevelsDB.getInstance().saveLevel(this);
        }
    }

    public final void setDesignerTimes(final String[] string) {
        designerTimes = string;
    }

    /**
     * Files are removed first, and the database row is deleted only if that succeeds, so true
     * means both steps succeeded.
     */
    public final boolean deleteLevel() {
        if (FileSystemUtil.deleteLevelFiles(levelId)) {
            return LevelsDB.getInstance().deleteLevel(levelId);
        }

        return false;
    }

    /**
     * Overwrites the in-memory values; when LevelsDB uses preferences, the stored values are
     * shared by all levels rather than read per id.
     */
    public final void loadProgress() {
        // Load from database.
        currentLevel = LevelsDB.getInstance().getCurrentLevel(levelId);
        numFinished = LevelsDB.getInstance().getNbrLevelsFinished(levelId);
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The order of this array must match the read ones.
        dest.writeString(fileName);
        dest.writeString(levelId);
        dest.writeString(levelName);
        dest.writeString(authorId);
        dest.writeString(authorName);
        dest.writeStringArray(designerTimes);
        dest.writeInt(difficulty);
        dest.writeInt(nbrLevels);
        dest.writeDouble(rating);
        dest.writeInt(myrating);
        dest.writeInt(mydifficulty);
        dest.writeInt(revision);
        dest.writeInt(theme);
        dest.writeInt(currentLevel);
        dest.writeInt(numFinished);
        dest.writeInt(requiredVersion);
        // Packed into one array so the Parcel constructor can read all four flags in a single
        // call.
        dest.writeBooleanArray(new boolean[] {tutorial, preloaded, published, ownlevel});
    }

    /**
     * This is used to regenerate your object.
     */
    public static final Parcelable.Creator<LevelPack> CREATOR = new LevelPackCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    public final void setTheme(final int newtheme) {
        theme = newtheme;
    }

    public final void setOwnlevel(final boolean myown) {
        ownlevel = myown;
    }

    /**
     * getIntColumn returns 0 when the row is missing or the query fails, so an unknown id yields 0
     * here, not -1.
     */
    public final void loadRatings() {
        myrating = LevelsDB.getInstance().getIntColumn(levelId, "myrating");
        mydifficulty = LevelsDB.getInstance().getIntColumn(levelId, "mydifficulty");
        playcount = LevelsDB.getInstance().getIntColumn(levelId, "playcount");
    }

    public final void setRevision(final int newrevision) {
        revision = newrevision;
    }

    /**
     * Clears both the stored and the in-memory count so the two agree.
     */
    public final void resetPlaycount() {
        LevelsDB.getInstance().resetPlaycount(levelId);
        playcount = 0;
    }

    public final void setCurrentLevel(final int newlevelnbr) {
        currentLevel = newlevelnbr;
    }

    /**
     * Joins nbrLevels values read from the TIME_ registry keys through LevelsDB.getTime, not from
     * designerTimes; a missing key gives 0. Example: nbrLevels 3 with stored times 12, none and 40
     * gives "12,0,40"; nbrLevels 0 gives an empty string.
     */
    public final String getDesignerTimesString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < nbrLevels; i++) {
            sb.append(LevelsDB.getInstance().getTime(levelId, i));
            if (i != nbrLevels - 1) {
                sb.append(',');
            }
        }
        return sb.toString();
    }

    public final void setNumFinished(final int newnumfinished) {
        numFinished = newnumfinished;
    }

    public final String getLevelId() {
        return levelId;
    }

    public final void setMyrating(final int newmyrating) {
        myrating = newmyrating;
    }

    public final String getLevelName() {
        return levelName;
    }

    public final void setMydifficulty(final int newmydifficulty) {
        mydifficulty = newmydifficulty;
    }

    public final String getAuthorId() {
        return authorId;
    }

    public final String getAuthorName() {
        return authorName;
    }

    public final int getDifficulty() {
        return difficulty;
    }

    public final int getNbrLevels() {
        return nbrLevels;
    }

    public final String[] getDesignerTimes() {
        return designerTimes;
    }

    public final boolean isTutorial() {
        return tutorial;
    }

    public final boolean isPreloaded() {
        return preloaded;
    }

    public final double getRating() {
        return rating;
    }

    public final int getPlaycount() {
        return playcount;
    }

    /**
     * True for every pack the user did not make, and for the user's own packs only once published.
     * Example: ownlevel false and published false gives true. saveLevel stores this value in the
     * published column.
     */
    public final boolean isPublic() {
        return this.published || !ownlevel;
    }

    public final boolean isOwnlevel() {
        return ownlevel;
    }

    public final int getTheme() {
        return theme;
    }

    public final int getRevision() {
        return revision;
    }

    public final int getCurrentLevel() {
        return currentLevel;
    }

    public final int getNumFinished() {
        return numFinished;
    }

    public final int getMyrating() {
        return myrating;
    }

    public final int getMydifficulty() {
        return mydifficulty;
    }

    public final int getRequiredVersion() {
        return requiredVersion;
    }

}
