// Local stand-in for the Blueshift Android SDK (com.blueshift), which no registry here serves.
// Only the members the app calls; nothing here contacts a Blueshift server.
package com.blueshift;

/** The log level uses android.util.Log's priorities; messages below it are dropped. */
public final class BlueshiftLogger {
    private static int logLevel = android.util.Log.ERROR;

    private BlueshiftLogger() {}

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    static void d(String message) {
        if (logLevel <= android.util.Log.DEBUG) android.util.Log.d("Blueshift", message);
    }
}
