// Local stand-in for the Didomi consent SDK (io.didomi.sdk), which no registry here serves.
// Only the members the app calls; nothing here contacts a Didomi server.
package io.didomi.sdk;

public final class Log {
    private static final String TAG = "Didomi";

    private Log() {}

    public static void e(String message) {
        android.util.Log.e(TAG, message);
    }
}
