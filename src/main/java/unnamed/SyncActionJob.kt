/*
 * Runs as a suspend block that is handed a CoroutineScope. It maps a preference key to a gesture
 * name and then, on the IO dispatcher, deletes that gesture's stored shortcut. The icon file goes
 * before the database row, while the loaded shortcut still holds its imageName.
 */
package unnamed

import android.content.Context
import android.content.ContextWrapper
import com.evrelix.statusbar.room.ShortcutDao
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Deletes the shortcut stored for a gesture's preference key: its icon file, then its row. A key
 * of no gesture, or a gesture without a shortcut, deletes nothing.
 */
class SyncActionJob(val key: String, val context: Context, val shortcutDao: ShortcutDao) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val gesture = ExternalActions.getGestureName(context, key) ?: return
        withContext(Dispatchers.IO) {
            // Rows are keyed by the gesture name followed by _shortcut, so a gesture named G looks
            // up G_shortcut.
            val shortcut = shortcutDao.getShortcut("${gesture}_shortcut") ?: return@withContext
            // File.delete reports failure by returning false rather than throwing, so a missing
            // icon file still lets the row be deleted.
            File(ContextWrapper(context.applicationContext).getDir("imageDir", Context.MODE_PRIVATE), shortcut.imageName).delete()
            shortcutDao.deleteShortcut(shortcut)
        }
    }
}
