/*
 * Opens registry.db at schema version 1. On first creation it makes four key/value tables, one for
 * each value type: text, blob, integer and float.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import se.cyreno.common.ZRegistry;

/**
 * DB helper for ZRegistry
 */
public final class RegistryDbHelper extends SQLiteOpenHelper {

    final ZRegistry registry;

    public RegistryDbHelper(ZRegistry registry, Context context) {
        super(context, "registry.db", null, 1);
        this.registry = registry;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A failed statement is logged and swallowed, so tables made before it remain and the rest
        // are missing.
        try {
            db.execSQL("CREATE TABLE stringdata (key TEXT,value TEXT)");
            db.execSQL("CREATE TABLE binarydata (key TEXT,value BLOB)");
            db.execSQL("CREATE TABLE integerdata (key TEXT,value INTEGER)");
            db.execSQL("CREATE TABLE floatdata (key TEXT,value FLOAT)");
        } catch (Exception e) {
            Log.e("se.cyreno.common.Registry", "Tables creation FAILED", e);
        }
    }

    /**
     * With the version fixed at 1, no upgrade step is ever needed.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Nothing to upgrade
    }

}
