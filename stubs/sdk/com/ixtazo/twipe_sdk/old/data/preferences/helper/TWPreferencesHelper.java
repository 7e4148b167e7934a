// Local stand-in for the replica reader SDK's internals (com.ixtazo.twipe_sdk.old), which no registry here serves.
// Only the members the SDK's background download worker calls.
package com.ixtazo.twipe_sdk.old.data.preferences.helper;

public final class TWPreferencesHelper {
    private TWPreferencesHelper() {}

    /** The stand-in's downloads carry no token. */
    public static String getDownloadToken() {
        return null;
    }
}
