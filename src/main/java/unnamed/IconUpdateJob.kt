/*
 * Runs as a coroutine body for one gesture preference row. It finds the gesture bound to the row's
 * key, then on the IO dispatcher reads the shortcut stored under that gesture and decodes its
 * bitmap from the app's private imageDir. Back on the caller's context, it writes the shortcut's
 * name and the bitmap to the row.
 */
package unnamed

import android.content.Context
import android.content.ContextWrapper
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import com.evrelix.preferences.IconPreference
import com.evrelix.statusbar.room.AppDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Shows the shortcut stored for a gesture row: its name and its icon. Without a stored shortcut
 * the row stays as it is.
 */
class IconUpdateJob(val pref: IconPreference, val context: Context) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val gesture = ExternalActions.getGestureName(context, pref.key) ?: return
        val loaded = withContext(Dispatchers.IO) {
            // The lookup key is the gesture name with "_shortcut" appended.
            val shortcut = AppDatabase.getInstance(context).shortcutDao().getShortcut("${gesture}_shortcut")
                ?: return@withContext null
            val dir = ContextWrapper(context.applicationContext).getDir("imageDir", Context.MODE_PRIVATE)
            // decodeFile gives null for a missing or unreadable file; the title is still set in
            // that case, and the icon becomes null.
            shortcut to BitmapFactory.decodeFile(File(dir, shortcut.imageName).path)
        } ?: return
        pref.title = loaded.first.name
        val icon = loaded.second?.let { BitmapDrawable(context.resources, it) }
        pref.iconDrawable = icon
        pref.iconView?.setImageDrawable(icon)
        pref.setIconTint(null)
    }
}
