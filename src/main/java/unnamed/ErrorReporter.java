/*
 * Sends an error to the log and to Crashlytics in one call.
 */
package unnamed;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class ErrorReporter {
    /** Logs the error and reports it to Crashlytics. */
    public static void report(Throwable error) {
        // The message is empty; the stack trace carries the detail.
        Log.e("SuperStatusBar", "", error);
        FirebaseCrashlytics.getInstance().recordException(error);
    }
}
