// Stand-in for Firebase Remote Config (not served): no remote values are fetched, so every key has its
// default, false for a flag.
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public boolean getBoolean(String key) {
        // Always false, as if nothing had been fetched; the real Remote Config returns the
        // activated value or the in-app default set for the key.
        return false;
    }
}
