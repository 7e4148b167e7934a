// Local stand-in for the replica reader SDK's logging utilities (com.twipe.sdk.logging), which no registry here serves.
// Only the members the app calls.
package com.twipe.sdk.logging;

import android.content.Context;

public final class Utils {
    private Utils() {}

    /** A tablet is a device whose smallest screen width is at least 600dp. */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
