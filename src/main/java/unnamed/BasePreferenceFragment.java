/*
 * Routes the library's two-argument callback to a one-argument abstract method, so subclasses
 * never see savedInstanceState.
 */
package unnamed;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

/** Base of the app's settings screens: they build their preferences from the root key alone. */
public abstract class BasePreferenceFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        onCreatePreferences(rootKey);
    }

    public abstract void onCreatePreferences(String rootKey);
}
