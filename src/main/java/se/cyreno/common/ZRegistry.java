/*
 * Keeps integer settings and counters in a SQLite table named integerdata, one row per key, behind
 * one process-wide instance. initialize() must run before getInstance(), and the instance built
 * first stays for the life of the process. Reads fall back to a caller's default, and writes
 * update the key's row or insert one when none exists.
 */
package se.cyreno.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import unnamed.RegistryDbHelper;

/**
 * The app's persistent key/value registry, kept in registry.db. Set up once through
 * initialize(); getInstance() throws before that.
 */
public final class ZRegistry {

    /**
     * Set only by the first initialize() call; later calls with another context keep the first
     * instance.
     */
    private static ZRegistry instance = null;

    private final RegistryDbHelper dbHelper;

    private ZRegistry(final Context context) {
        dbHelper = new RegistryDbHelper(this, context);
    }

    public static synchronized void initialize(final Context context) {
        if (instance == null) {
            instance = new ZRegistry(context);
        }
    }

    public static ZRegistry getInstance() {
        if (instance == null) {
            throw new IllegalArgumentException("Must set context first");
        }
        return instance;
    }

    /**
     * Returns defaultValue when the key has no value.
     */
    public synchronized int getIntValue(final String key, final int defaultValue) {
        Cursor c = dbHelper.getReadableDatabase()
                .rawQuery("SELECT value FROM integerdata WHERE key==?", new String[] {key});
        try {
            // moveToFirst() is false when no row has the key, so defaultValue is returned; the
            // finally block closes the cursor even when reading fails.
            return c.moveToFirst() ? c.getInt(0) : defaultValue;
        } finally {
            c.close();
        }
    }

    public synchronized void setIntValue(final String key, final int value) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("value", value);
        // update() returns the number of rows changed, and 0 means the key is new. For example,
        // the first setIntValue("a", 3) changes no row and inserts (a, 3), and a later
        // setIntValue("a", 5) changes that row.
        if (db.update("integerdata", values, "key==?", new String[] {key}) == 0) {
            values.put("key", key);
            db.insert("integerdata", null, values);
        }
    }
}
