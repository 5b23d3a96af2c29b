/*
 * Opens the app's SQLite database and reads and writes its single table of per-app colours. get
 * keeps one helper for the application context. statusBarColorDao wraps that helper in a small
 * object whose getAll, save and deleteAll each open the database as needed. Rows are keyed by
 * package, so saving a package again replaces its row.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** The app's database: the per-app status bar colours. */
public final class Databases extends SQLiteOpenHelper {
    private static Databases instance;
    private final Context context;

    private Databases(Context context) {
        super(context, "status_bar.db", null, 1);
        this.context = context;
    }

    /** One database for the application. */
    public static synchronized Databases get(Context context) {
        Context app = context.getApplicationContext();
        // Keying on the application context avoids holding an activity; a different application
        // context makes a new helper.
        if (instance == null || instance.context != app) instance = new Databases(app);
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // getAll reads these columns by index, so it depends on this column order.
        db.execSQL("CREATE TABLE status_bar_colors (package TEXT PRIMARY KEY, enabled INTEGER, mode TEXT, foreground INTEGER, background INTEGER, position INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public StatusBarColorDao statusBarColorDao() {
        return new StatusBarColorDao(this);
    }

    /** Reads and writes the status_bar_colors table. */
    public static final class StatusBarColorDao {
        private final Databases database;

        StatusBarColorDao(Databases database) {
            this.database = database;
        }

        public List<StatusBarColorSetting> getAll() {
            ArrayList<StatusBarColorSetting> settings = new ArrayList<>();
            // A null column list returns every column in table order, and the rows come sorted by
            // position. The try block closes the cursor.
            try (Cursor c = database.getReadableDatabase().query("status_bar_colors", null, null, null, null, null, "position")) {
                while (c.moveToNext()) {
                    // enabled is stored as 1 or 0 and read back as true for any non-zero value.
                    settings.add(new StatusBarColorSetting(c.getString(0), c.getInt(1) != 0, c.getString(2), c.getInt(3), c.getInt(4), c.getInt(5)));
                }
            }
            return settings;
        }

        public void save(StatusBarColorSetting setting) {
            ContentValues values = new ContentValues();
            values.put("package", setting.packageName);
            values.put("enabled", setting.enabled ? 1 : 0);
            values.put("mode", setting.modeKey);
            values.put("foreground", setting.foregroundColor);
            values.put("background", setting.backgroundColor);
            values.put("position", setting.position);
            // CONFLICT_REPLACE turns the insert into an upsert on the package key.
            database.getWritableDatabase().insertWithOnConflict("status_bar_colors", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }

        public void deleteAll() {
            database.getWritableDatabase().delete("status_bar_colors", null, null);
        }
    }
}
