/*
 * Exposes the gesture screen's preferences as a cold flow: collecting it registers a change
 * listener, and cancelling the collection unregisters that listener.
 */
package unnamed

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** The gesture screen's model: the stored settings, as they change. */
class GesturesViewModel(application: Application) : AndroidViewModel(application) {

    @JvmField
    val settingsRepository = SettingsRepository(application)
}

class SettingsRepository(val context: Context) {

    /** Emits the preferences each time one of them changes. */
    fun getSettingsFlow(): Flow<SharedPreferences> = callbackFlow {
        val prefs = PrefsHelper.getPrefs(context, 0)
        // Nothing is sent when collection starts, so a collector sees the preferences only after
        // the first change. trySend drops an emission rather than suspend when the buffer is full.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { p, _ -> trySend(p) }
        prefs.registerOnSharedPreferenceChangeListener(listener)
        awaitClose { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
    }
}
