/*
 * Opens "levels.db" at schema version 1. On first creation it builds the levels, imported_zips and
 * lvl_groups tables and adds three default groups. Creation errors are logged and swallowed, so
 * the database still opens, possibly without some tables.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import se.cyreno.labyrinth2.levelpack.LevelsDB;

public final class LevelsDbHelper extends SQLiteOpenHelper {
    final LevelsDB levelsDb;

    public LevelsDbHelper(LevelsDB db, Context context) {
        super(context, "levels.db", null, 1);
        levelsDb = db;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        try {
            // _id is plain TEXT with no key or unique constraint, so the schema itself allows
            // duplicate level ids.
            db.execSQL("CREATE TABLE levels (_id TEXT, levelname TEXT, authorid TEXT, authorname TEXT, state INTEGER, published INTEGER, revision INTEGER, preloaded INTEGER, tutorial INTEGER, favourite INTEGER, ownlevel INTEGER, lastplaytime INTEGER, playcount INTEGER, dirtybits INTEGER, nbrlevels INTEGER, nbrlevelsfinished INTEGER, currentlevel INTEGER, currentmultiplayerlevel INTEGER,  rating REAL, myrating INTEGER, difficulty INTEGER, mydifficulty INTEGER, theme INTEGER, requiredversion INTEGER, awardunderpar INTEGER, awardnoholes INTEGER, awardclean INTEGER, istutorial INTEGER )");
            db.execSQL("CREATE TABLE imported_zips (file TEXT)");
            db.execSQL("CREATE TABLE lvl_groups (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, color INTEGER)");
            // Group colors are concatenated as SQL literals. On a fresh table, AUTOINCREMENT gives
            // the groups ids 1, 2 and 3 in insert order.
            db.execSQL("INSERT INTO lvl_groups (name,color) VALUES ('Ongoing'," + BackgroundIds.ongoingColor + ");");
            db.execSQL("INSERT INTO lvl_groups (name,color) VALUES ('New'," + BackgroundIds.newColor + ");");
            db.execSQL("INSERT INTO lvl_groups (name,color) VALUES ('Finished'," + BackgroundIds.finishedColor + ");");
        } catch (Exception exception) {
            Log.e("LevelsDB", "Tables creation FAILED", exception);
        }
    }

    @Override
    public final void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
