/*
 * Reports fragment reuse as a strict-mode violation. The violation is logged at debug level when
 * FragmentManager logging allows it, and then a policy is looked up for the fragment.
 */
package unnamed;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public abstract class FragmentStrictMode {
    public static final StrictModePolicy DEFAULT_POLICY = StrictModePolicy.DEFAULT;

    /**
     * Walks from the fragment up through its parents, null-checking the parent manager of each
     * added one; every path ends by returning DEFAULT_POLICY.
     */
    public static StrictModePolicy getPolicy(Fragment fragment) {
        while (fragment != null) {
            if (fragment.isAdded()) {
                FragmentManager parentFragmentManager = fragment.getParentFragmentManager();
                parentFragmentManager.getClass();
            }
            fragment = fragment.getParentFragment();
        }
        return DEFAULT_POLICY;
    }

    public static void logViolation(StrictModeViolation violation) {
        if (FragmentManager.isLoggingEnabled(3)) {
            Log.d("FragmentManager", "StrictMode violation in " + violation.fragment.getClass().getName(), violation);
        }
    }

    public static final void reportFragmentReuse(Fragment fragment, String previousFragmentId) {
        // Both arguments are null-checked before the message is built.
        fragment.getClass();
        previousFragmentId.getClass();
        logViolation(new FragmentReuseViolation(fragment, "Attempting to reuse fragment " + fragment + " with previous ID " + previousFragmentId));
        getPolicy(fragment).getClass();
    }
}
