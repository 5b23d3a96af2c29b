/*
 * Resolves by launching the stored intent for a result from the GoogleApiActivity with request
 * code 2; when the intent is null, resolve does nothing.
 */
package unnamed;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiActivity;

public final class IntentResolution extends ResolutionRedirect {
    public final Intent intent;
    public final GoogleApiActivity activity;

    public IntentResolution(Intent intent, GoogleApiActivity activity) {
        this.intent = intent;
        this.activity = activity;
    }

    @Override
    public final void resolve() {
        Intent intent = this.intent;
        if (intent != null) {
            this.activity.startActivityForResult(intent, 2);
        }
    }
}
