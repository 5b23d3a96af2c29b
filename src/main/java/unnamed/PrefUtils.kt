/*
 * The resource default is read on every call, before the stored value is looked up, even when one
 * exists.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

object PrefUtils {
    /** The stored boolean, or the default the resource gives. */
    @JvmStatic
    fun readBoolean(context: Context, defaultRes: Int, prefs: SharedPreferences, key: String): Boolean =
        prefs.getBoolean(key, context.resources.getBoolean(defaultRes))
}
