package unnamed

import android.content.SharedPreferences

internal object SharedPrefsMigrationCleaner {
    // Removes the migrated keys (or every key when no key set is given) and deletes the emptied file.
    suspend fun clean(migration: SharedPrefsMigration) {
        val prefsEditor =
            (migration.sharedPrefs.value as SharedPreferences).edit()

        val keysToDelete = migration.keysToMigrate
        // A null key set means every key was migrated, so the whole file is cleared.
        if (keysToDelete == null) {
            prefsEditor.clear()
        } else {
            for (key in keysToDelete) {
                prefsEditor.remove(key)
            }
        }

        // commit() writes synchronously and reports failure; on failure this throws before the
        // file is deleted.
        if (!prefsEditor.commit()) {
            Unmanaged.throwIoError(
                "Unable to delete migrated keys from SharedPreferences.",
            )
        }

        // The file is deleted only when no keys remain, so unmigrated keys are kept.
        if ((migration.sharedPrefs.value as SharedPreferences).all.isEmpty()) {
            migration.context?.let { SharedPrefsFiles.delete(it, migration.name) }
        }

        keysToDelete?.clear()
    }

    // Wraps a suspending block in a suspend lambda that runs it when invoked.
    fun wrap(block: suspend () -> Any?): suspend () -> Any? = { block() }
}
