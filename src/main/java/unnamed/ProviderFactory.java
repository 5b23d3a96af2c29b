/*
 * Creates a ContextProvider from an Android Context, an instance id and attributes.
 */
package unnamed;

import android.content.Context;

public interface ProviderFactory {
    ContextProvider create(Context context, String instanceId, ProviderAttributes attributes);
}
