/*
 * Process-wide singleton around the SQLite levels database. initialize creates the instance, which
 * opens the database through LevelsDbHelper and precompiles the insert and update statements that
 * saveLevel reuses. The query methods return raw cursors that callers must close, split by
 * progress (not started, in progress, completed) and by whether the user's own levels are
 * published. Per-level fields are read and written by _id, current level and finished count
 * through shared preferences instead when usePrefs is set, and designer and play times are kept in
 * ZRegistry under DTIME_ and TIME_ keys. A separate imported_zips table records which zip files
 * were imported, and static accessors expose the callback, handler and refresh runnable.
 */
package se.cyreno.labyrinth2.levelpack;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Handler;
import android.util.Log;

import se.cyreno.common.ZRegistry;

import unnamed.LevelsDbCloseTask;
import unnamed.LevelsImportTask;
import unnamed.LevelsDbHelper;
import unnamed.LevelsListener;

public class LevelsDB {

    /**
     * Static so getContext works without the instance; each initialize call replaces it, even
     * after the instance exists.
     */
    private static Context appContext = null;

    private static LevelsDB instance = null;

    /**
     * When usePrefs is true, current level and finished count go to fixed preference keys that do
     * not include a level id, so every level shares one value.
     */
    SharedPreferences prefs;
    boolean usePrefs = false;

    private LevelsDbHelper dbHelper;

    /**
     * Compiled once in the constructor and reused by every saveLevel call; bind indexes there must
     * match the order of the ? placeholders in these SQL strings.
     */
    private SQLiteStatement insertStatement;
    private SQLiteStatement updateStatement;
    private LevelsListener callback = null;

    /**
     * Created without an explicit Looper, so it binds to the thread that runs the constructor,
     * which must therefore have a Looper.
     */
    private Handler handler = new Handler();
    private Runnable refreshRunnable = new LevelsDbCloseTask(this);

    private LevelsDB(final Context context) {
        super();
        LevelsDB.appContext = context;

        // Create.
        dbHelper = new LevelsDbHelper(this, context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Insert
        insertStatement = db.compileStatement("INSERT INTO levels "
                + "(_id, levelname, authorid, authorname, difficulty, nbrlevels, istutorial, preloaded, "
                + "nbrlevelsfinished,currentlevel,rating,published,ownlevel,revision,theme,requiredversion) "
                + "VALUES (?,?,?,?,?,?,?,?,0,0,?,?,?,?,?,?)");

        // Update
        updateStatement = db
                .compileStatement("UPDATE levels SET levelname=?,authorid=?,authorname=?,difficulty=?,"
                        + "nbrlevels=?,istutorial=?,nbrlevelsfinished=?,currentlevel=?,rating=?,published=?,"
                        + "ownlevel=?,revision=?,theme=?,requiredversion=? WHERE _id==?");

        // Called only after both statements are compiled; release in finalize is its counterpart.
        init();
    }

    /**
     * Returns the instance; throws if initialize() has not been called.
     */
    public static LevelsDB getInstance() {
        if (instance == null) {
            throw new IllegalArgumentException("Must set context first");
        }

        return instance;
    }

    /**
     * Should be called before getting the instance. Otherwise getInstance() will throw.
     * Okay to call multiple times; later calls only replace the context.
     */
    public static void initialize(final Context context) {
        // The first call constructs the instance; later calls only swap the static context and
        // keep the existing database and statements.
        if (instance == null) {
            instance = new LevelsDB(context);
        } else {
            LevelsDB.appContext = context;
        }
    }

    public final void setCallback(final LevelsListener cb) {
        callback = cb;
    }

    /**
     * The boolean becomes a literal 1 or 0 in the SQL, so no arguments are bound. Results list
     * tutorials first, then sort by name.
     */
    public final Cursor queryNotStarted(final boolean preloaded) {
        StringBuilder q = new StringBuilder();
        q.append("SELECT _id,levelname,difficulty,authorname,istutorial");
        q.append(" FROM levels");
        q.append(" WHERE nbrlevelsfinished == 0 AND ownlevel == 0 AND preloaded == ");
        q.append(preloaded ? 1 : 0);
        q.append(" ORDER BY istutorial DESC,levelname ASC");

        return dbHelper.getReadableDatabase().rawQuery(q.toString(), null);
    }

    /**
     * A pack counts as completed when nbrlevelsfinished equals nbrlevels; a pack with both at 0
     * matches this query and queryNotStarted.
     */
    public final Cursor queryCompleted(final boolean preloaded) {
        StringBuilder q = new StringBuilder();
        q.append("SELECT _id,levelname,difficulty,authorname,nbrlevels,nbrlevelsfinished,currentlevel,istutorial");
        q.append(" FROM levels");
        q.append(" WHERE nbrlevelsfinished == nbrlevels AND ownlevel == 0 AND preloaded == ");
        q.append(preloaded ? 1 : 0);
        q.append(" ORDER BY istutorial DESC,levelname ASC");

        return dbHelper.getReadableDatabase().rawQuery(q.toString(), null);
    }

    /**
     * Excludes packs with nothing finished and packs whose finished count has reached or passed
     * nbrlevels.
     */
    public final Cursor queryInProgress(final boolean preloaded) {
        StringBuilder q = new StringBuilder();
        q.append("SELECT _id,levelname,difficulty,authorname,nbrlevels,nbrlevelsfinished,currentlevel,istutorial");
        q.append(" FROM levels");
        q.append(" WHERE nbrlevelsfinished != 0 AND nbrlevelsfinished < nbrlevels AND ownlevel == 0"
                +
                " AND preloaded == ");
        q.append(preloaded ? 1 : 0);
        q.append(" ORDER BY istutorial DESC,levelname ASC");

        return dbHelper.getReadableDatabase().rawQuery(q.toString(), null);
    }

    /**
     * Lists only the user's own levels, with no progress columns, since these are not split by
     * play state.
     */
    public final Cursor queryOwnUnpublished() {
        StringBuilder q = new StringBuilder();
        q.append("SELECT _id,levelname,difficulty");
        q.append(" FROM levels");
        q.append(" WHERE ownlevel == 1 AND published == 0");
        q.append(" ORDER BY levelname ASC");

        return dbHelper.getReadableDatabase().rawQuery(q.toString(), null);
    }

    public final Cursor queryOwnPublished() {
        StringBuilder q = new StringBuilder();
        q.append("SELECT _id,levelname,difficulty");
        q.append(" FROM levels");
        q.append(" WHERE ownlevel == 1 AND published == 1");
        q.append(" ORDER BY levelname ASC");

        return dbHelper.getReadableDatabase().rawQuery(q.toString(), null);
    }

    public final Cursor queryLevelGroups() {
        return dbHelper.getReadableDatabase()
                .rawQuery("SELECT * FROM lvl_groups", null);
    }

    /**
     * Only the row count matters; the cursor is closed before returning.
     */
    public final boolean hasLevel(final String levelid) {
        Cursor c = dbHelper.getReadableDatabase()
                .rawQuery("SELECT * FROM levels WHERE _id==?", new String[] {levelid});
        boolean result = c.getCount() != 0;
        c.close();
        return result;
    }

    private native void init();

    private native void release();

    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }

    /**
     * Returns null when no row has this id. Columns are read by position from SELECT *, so every
     * index below depends on the table's column order. rating, requiredVersion and playcount are
     * not read and keep their defaults, and tutorial is recomputed from the id by the constructor.
     */
    public final LevelPack loadLevel(final String levelid) {
        LevelPack fl = null;
        Cursor c = dbHelper.getWritableDatabase()
                .rawQuery("SELECT * FROM levels WHERE _id==?", new String[] {levelid});
        if (c.moveToFirst()) {
            fl = new LevelPack(null, c.getString(0), c.getString(1),
                    c.getString(2), c.getString(3),
                    c.getInt(20), c.getInt(14), null, c.getInt(7) == 1);

            // Optional persistent data.
            fl.setTheme(c.getInt(22)); // theme
            fl.setRevision(c.getInt(6));
            fl.setCurrentLevel(c.getInt(16));
            fl.setNumFinished(c.getInt(15));
            fl.setMyrating(c.getInt(19)); // myrating
            fl.setMydifficulty(c.getInt(21));
            // Passing false sets the flag without saving the row back while it is still being
            // loaded.
            if (c.getInt(5) == 1) {
                fl.markPublished(false);
            }
            fl.setOwnlevel(c.getInt(10) == 1);
        }
        c.close();
        return fl;
    }

    public static LevelsListener getCallback(final LevelsDB levelsDb) {
        return levelsDb.callback;
    }

    public static Handler getHandler(final LevelsDB levelsDb) {
        return levelsDb.handler;
    }

    public static Runnable getRefreshRunnable(final LevelsDB levelsDb) {
        return levelsDb.refreshRunnable;
    }

    /**
     * Inserts when no row has the pack's id, otherwise updates it; in both cases designer times
     * are then copied to the registry.
     */
    public final void saveLevel(final LevelPack fl) {
        Cursor c = dbHelper.getWritableDatabase()
                .rawQuery("SELECT _id FROM levels WHERE _id==?", new String[] {fl.getLevelId()});

        // bindString rejects null, so absent author fields are stored as empty strings; the level
        // name and id have no such fallback and must be non-null.
        String authorId = "";
        if (fl.getAuthorId() != null) {
            authorId = fl.getAuthorId();
        }

        String authorName = "";
        if (fl.getAuthorName() != null) {
            authorName = fl.getAuthorName();
        }

        // The insert path writes only metadata and leaves progress at 0, while the update path
        // also overwrites nbrlevelsfinished and currentlevel with the pack's in-memory values.
        if (c.getCount() == 0) {
            // Fill in only server/file data. Leave client/progress data alone.
            insertStatement.bindString(1, fl.getLevelId());
            insertStatement.bindString(2, fl.getLevelName());
            insertStatement.bindString(3, authorId);
            insertStatement.bindString(4, authorName);
            insertStatement.bindLong(5, fl.getDifficulty());
            insertStatement.bindLong(6, fl.getNbrLevels());
            insertStatement.bindLong(7, fl.isTutorial() ? 1 : 0);
            insertStatement.bindLong(8, fl.isPreloaded() ? 1 : 0);
            insertStatement.bindDouble(9, fl.getRating());
            insertStatement.bindLong(10, fl.isPublic() ? 1 : 0);
            insertStatement.bindLong(11, fl.isOwnlevel() ? 1 : 0);
            insertStatement.bindLong(12, fl.getRevision());
            insertStatement.bindLong(13, fl.getTheme());
            insertStatement.bindLong(14, fl.getRequiredVersion());
            insertStatement.executeInsert();

            // Count official levels.
            if (fl.isPreloaded()) {
                int count = ZRegistry.getInstance().getIntValue("official-levels-count", 0);
                ZRegistry.getInstance().setIntValue("official-levels-count", count + 1);
            }
            if (fl.isTutorial()) {
                int count = ZRegistry.getInstance().getIntValue("official-tutorial-count", 0);
                ZRegistry.getInstance().setIntValue("official-tutorial-count", count + 1);
            }
        } else {
            updateStatement.bindString(1, fl.getLevelName());
            updateStatement.bindString(2, authorId);
            updateStatement.bindString(3, authorName);
            updateStatement.bindLong(4, fl.getDifficulty());
            updateStatement.bindLong(5, fl.getNbrLevels());
            updateStatement.bindLong(6, fl.isTutorial() ? 1 : 0);
            updateStatement.bindLong(7, fl.getNumFinished());
            updateStatement.bindLong(8, fl.getCurrentLevel());
            updateStatement.bindDouble(9, fl.getRating());
            updateStatement.bindLong(10, fl.isPublic() ? 1 : 0);
            updateStatement.bindLong(11, fl.isOwnlevel() ? 1 : 0);
            updateStatement.bindLong(12, fl.getRevision());
            updateStatement.bindLong(13, fl.getTheme());
            updateStatement.bindLong(14, fl.getRequiredVersion());
            updateStatement.bindString(15, fl.getLevelId());
            updateStatement.execute();
        }
        c.close();

        // Stored as DTIME_<id>_<index> for index 0 upward. A non-numeric entry throws
        // NumberFormatException after the row has already been written.
        String[] dtimes = fl.getDesignerTimes();
        if (dtimes != null) {
            int i = 0;
            for (String time : dtimes) {
                ZRegistry.getInstance().setIntValue("DTIME_" + fl.getLevelId() + "_" + i,
                        Integer.parseInt(time));
                ++i;
            }
        }
    }

    /**
     * @param column
     *            The data column to read the integer from.
     * @return The value. Returns 0 if failed.
     */
    public final synchronized int getIntColumn(final String levelid, final String column) {
        // The column name is concatenated into the SQL text while levelid is bound, so column must
        // be an existing column name chosen by code.
        StringBuilder where = new StringBuilder();
        where.append("SELECT ");
        where.append(column);
        where.append(" FROM levels WHERE _id==?");

        // Stays 0 when there is no row or any exception is raised, so callers cannot tell a stored
        // 0 from a failure.
        int value = 0;
        Cursor c = null;
        try {
            c = dbHelper.getWritableDatabase().rawQuery(where.toString(), new String[] {levelid});
            if (c.moveToFirst()) {
                value = c.getInt(0);
            } else {
                Log.e("LevelsDB", "Failed to read value, no results");
            }
        } catch (Exception ex) {
            Log.e("LevelsDB", "getLevelsInt FAILED - ", ex);
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return value;
    }

    public final String getLevelName(final String levelid) {
        // Stays null when no row matches or the query throws.
        String value = null;

        Cursor c = null;
        try {
            c = dbHelper.getWritableDatabase()
                    .rawQuery("SELECT levelname FROM levels WHERE _id==?", new String[] {levelid});
            if (c.moveToFirst()) {
                value = c.getString(0);
            }

        } catch (Exception ex) {
            Log.e("LevelsDB", "getNbrLevels FAILED - ", ex);
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return value;
    }

    public final int getDifficulty(final String levelid) {
        return getIntColumn(levelid, "difficulty");
    }

    public final int getNbrLevels(final String levelid) {
        return getIntColumn(levelid, "nbrlevels");
    }

    /**
     * Run in a transaction so the update commits only if setTransactionSuccessful is reached
     * before endTransaction.
     */
    public final synchronized void resetPlaycount(final String levelid) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.beginTransaction();

            ContentValues updateValues = new ContentValues();
            updateValues.put("playcount", 0);
            db.update("levels", updateValues, "_id==?", new String[] {levelid});

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * True when at least one row with this id was removed.
     */
    public final boolean deleteLevel(final String id) {
        int count = dbHelper.getReadableDatabase()
                .delete("levels", "_id=?", new String[] {id});
        return count != 0;
    }

    public int getCurrentLevel(final String levelid) {
        // The preferences path ignores levelid and returns 0 when nothing is stored.
        return usePrefs ? prefs.getInt("currentlevel", 0) : getIntColumn(levelid, "currentlevel");
    }

    public static int getDesignerTime(final String levelid, final int i) {
        // Returns 0 when no designer time was stored for this level index.
        return ZRegistry.getInstance().getIntValue("DTIME_" + levelid + "_" + i, 0);
    }

    public static int getTime(final String levelid, final int i) {
        // Reads the TIME_ keys, not the DTIME_ keys that saveLevel writes.
        return ZRegistry.getInstance().getIntValue("TIME_" + levelid + "_" + i, 0);
    }

    public static Context getContext() {
        return appContext;
    }

    public int getNbrLevelsFinished(final String levelid) {
        return usePrefs ? prefs.getInt("nbrLevelsFinished", 0)
                : getIntColumn(levelid, "nbrlevelsfinished");
    }

    /**
     * Synchronized on the instance, like the other writers, so updates from different threads do
     * not interleave.
     */
    public synchronized void setCurrentLevel(final String levelid, final int levelnbr) {
        if (usePrefs) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt("currentlevel", levelnbr);
            edit.commit();
        } else {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                db.beginTransaction();

                ContentValues updateValues = new ContentValues();
                updateValues.put("currentlevel", levelnbr);
                db.update("levels", updateValues, "_id==?", new String[] {levelid});

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    public synchronized void setMyrating(final String levelid, final int rtg) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.beginTransaction();

            ContentValues updateValues = new ContentValues();
            updateValues.put("myrating", rtg);
            db.update("levels", updateValues, "_id==?", new String[] {levelid});

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized void setMydifficulty(final String levelid, final int df) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        try {
            db.beginTransaction();

            ContentValues updateValues = new ContentValues();
            updateValues.put("mydifficulty", df);
            db.update("levels", updateValues, "_id==?", new String[] {levelid});

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized void setNbrLevelsFinished(final String levelid, final int nbrLvlsFnshd) {
        // The preferences path ignores levelid; commit writes synchronously.
        if (usePrefs) {
            SharedPreferences.Editor edit = prefs.edit();
            edit.putInt("nbrLevelsFinished", nbrLvlsFnshd);
            edit.commit();
        } else {
            // Both statements run inside one transaction, so they commit or roll back together.
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                db.beginTransaction();

                db.execSQL("UPDATE levels SET nbrlevelsfinished=" + nbrLvlsFnshd
                        + " WHERE _id==?", new Object[] {levelid});

                ContentValues updateValues = new ContentValues();
                updateValues.put("nbrlevelsfinished", nbrLvlsFnshd);
                db.update("levels", updateValues, "_id==?", new String[] {levelid});

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    /**
     * Each call starts a new plain thread running LevelsImportTask on this instance.
     */
    public final void loadInBackground() {
        new Thread(new LevelsImportTask(this)).start();
    }

    public static boolean isZipImported(final LevelsDB instance, final String file) {
        SQLiteDatabase db = instance.dbHelper.getReadableDatabase();
        // A file counts as imported as soon as any row names it.
        Cursor c = db.rawQuery("SELECT * FROM imported_zips WHERE file==?",
                new String[] {file});
        boolean result = c.getCount() != 0;
        c.close();
        return result;
    }

    public static void markZipImported(final LevelsDB instance, final String file) {
        SQLiteDatabase db = instance.dbHelper.getWritableDatabase();
        try {
            db.beginTransaction();

            // Stores the file name in its own transaction so the row commits only if
            // setTransactionSuccessful is reached.
            ContentValues insertValues = new ContentValues();
            insertValues.put("file", file);
            db.insert("imported_zips", null, insertValues);

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

}
