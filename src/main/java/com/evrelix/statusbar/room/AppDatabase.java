/*
 * Opens the SQLite file app_database at schema version 1 and creates the shortcuts table on first
 * open. One shared instance, built on the application context, hands out the ShortcutDao.
 */
package com.evrelix.statusbar.room;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The app's database. */
public final class AppDatabase extends SQLiteOpenHelper {
    private static AppDatabase instance;

    private final ShortcutDao shortcutDao = new ShortcutDao(this);

    private AppDatabase(Context context) {
        super(context, "app_database", null, 1);
    }

    /**
     * synchronized, so two threads calling at once cannot create two helpers on the same file.
     */
    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new AppDatabase(context.getApplicationContext());
        }
        return instance;
    }

    public ShortcutDao shortcutDao() {
        return shortcutDao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // pref_key is the primary key, so each gesture has at most one row.
        db.execSQL("CREATE TABLE " + ShortcutDao.TABLE + " (pref_key TEXT PRIMARY KEY NOT NULL, package_name TEXT, "
                + "name TEXT, image_name TEXT, intent_uri TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
