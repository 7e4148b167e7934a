// Local stand-in for the replica reader SDK's logging (com.twipe.sdk.logging), which no registry here serves.
// Only the members the SDK's background download worker calls.
package com.twipe.sdk.logging;

import android.util.Log;

/** A named logger writing to the Android log. */
public final class TwipeLogger {
    public static final TwipeLogger download = new TwipeLogger("TwipeDownload");

    private final String tag;

    private TwipeLogger(String tag) {
        this.tag = tag;
    }

    public void info(String message, TwipeLogParams params) {
        Log.i(tag, message + " (" + params + ")");
    }
}
