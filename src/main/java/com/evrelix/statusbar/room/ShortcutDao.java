/*
 * Reads and writes the shortcuts table through AppDatabase, keyed by ShortcutEntity.prefKey; the
 * first database open creates the table.
 */
package com.evrelix.statusbar.room;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/** The stored gesture shortcuts, one per gesture. */
public final class ShortcutDao {
    static final String TABLE = "shortcuts";

    private final AppDatabase database;

    ShortcutDao(AppDatabase database) {
        this.database = database;
    }

    /** Stores the shortcut, replacing the one stored for the same gesture. */
    public void insertShortcut(ShortcutEntity shortcut) {
        ContentValues values = new ContentValues();
        values.put("pref_key", shortcut.prefKey);
        values.put("package_name", shortcut.packageName);
        values.put("name", shortcut.name);
        values.put("image_name", shortcut.imageName);
        values.put("intent_uri", shortcut.intentUri);
        // CONFLICT_REPLACE deletes the row with the same pref_key and inserts the new one, so
        // saving a gesture's shortcut twice leaves one row.
        database.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The shortcut stored for the gesture, or null. */
    public ShortcutEntity getShortcut(String prefKey) {
        // Filtering on the primary key gives at most one row. The columns come back in the order
        // listed, which matches the ShortcutEntity constructor, and try-with-resources closes the
        // cursor on both returns.
        try (Cursor c = database.getReadableDatabase().query(TABLE,
                new String[]{"pref_key", "package_name", "name", "image_name", "intent_uri"},
                "pref_key = ?", new String[]{prefKey}, null, null, null)) {
            if (!c.moveToFirst()) return null;
            return new ShortcutEntity(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4));
        }
    }

    public void deleteShortcut(ShortcutEntity shortcut) {
        // Only prefKey is used, so the entity's other fields are ignored; a missing row deletes
        // nothing.
        database.getWritableDatabase().delete(TABLE, "pref_key = ?", new String[]{shortcut.prefKey});
    }
}
