/*
 * Keeps one SQLiteOpenHelper per process in a static field, created lazily and guarded by the
 * class lock. BaseDaoImpl asks for a writable database on every call, so after reset its next
 * access reaches the new file.
 */
package com.cyvalor.stjp.student.newcar.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local SQLite database. One instance serves the whole process; reset switches it to
 * another database file. Tables are created by the DAOs that use them (see BaseDaoImpl).
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "stjp_student.db";
    private static final int DATABASE_VERSION = 1;

    private static DataBaseHelper databaseHelper;

    private DataBaseHelper(Context context, String name) {
        super(context, name, null, DATABASE_VERSION);
    }

    public static synchronized DataBaseHelper getDatabaseHelper(Context context) {
        if (databaseHelper == null) {
            // Only the application context is kept, so the process-wide instance never holds on to
            // an activity.
            databaseHelper = new DataBaseHelper(context.getApplicationContext(), DATABASE_NAME);
        }
        return databaseHelper;
    }

    /**
     * Closes the current database and makes the given file the one every later
     * getDatabaseHelper call opens.
     */
    public void reset(Context context, String databasePath) {
        // Takes the same lock as the static synchronized getDatabaseHelper, so a caller never sees
        // the swap half done.
        synchronized (DataBaseHelper.class) {
            close();
            databaseHelper = new DataBaseHelper(context.getApplicationContext(), databasePath);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
