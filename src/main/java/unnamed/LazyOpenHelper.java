/*
 * Defers creating the underlying open helper until a writable database is first requested, holding
 * it in a lazy value built by an Initializer that receives this object. Setting write-ahead
 * logging and closing both act on the helper only if it already exists, so neither call creates
 * it. The logging setting is also recorded in writeAheadLogging either way.
 */
package unnamed;

import android.content.Context;

public final class LazyOpenHelper implements DatabaseOpenHelper {
    public final Context context;
    public final String databaseName;
    public final OpenCallback callback;
    public final SyncLazy lazyHelper;
    public final boolean logWrites;
    public boolean writeAheadLogging;

    public LazyOpenHelper(Context context, String databaseName, OpenCallback callback, boolean enableWriteAheadLogging) {
        this.context = context;
        this.databaseName = databaseName;
        this.callback = callback;
        this.logWrites = enableWriteAheadLogging;

        Initializer factory = new Initializer(4, this);

        this.lazyHelper = new SyncLazy(factory);
    }


    @Override
    public final String getDatabaseName() {
        return this.databaseName;
    }

    @Override
    public final void setWriteAheadLoggingEnabled(boolean enabled) {
        SyncLazy helperValue = this.lazyHelper;
        // Without this check, getValue would build the helper only to change one setting.
        if (helperValue.isInitialized()) {
            OpenHelper helper = (OpenHelper) helperValue.getValue();
            helper.setWriteAheadLoggingEnabled(enabled);
        }
        this.writeAheadLogging = enabled;
    }

    @Override
    public final Database getWritableDatabase() {
        // The first call here builds the helper through the lazy value, and later calls reuse it.
        return ((OpenHelper) this.lazyHelper.getValue()).getDatabase(true);
    }

    @Override
    public final void close() {
        SyncLazy helperValue = this.lazyHelper;
        // If no database was ever requested, nothing was created, so this returns without building
        // the helper.
        if (helperValue.isInitialized()) {
            OpenHelper helper = (OpenHelper) helperValue.getValue();
            helper.close();
        }
    }
}
