/*
 * Builds the matcher lazily on the first call, and the synchronized method keeps concurrent first
 * calls from building two. Codes 10, 12 and 14 match a whole table, and 11, 13 and 15 match one
 * row.
 */
package com.belnodex.platform.db.providers;

import android.content.UriMatcher;

/**
 * The codes of RCSContentProvider's URIs: a whole table, or one of its rows by rowid.
 */
public class UriMatchers {

    private static UriMatcher matcher;

    public static synchronized UriMatcher getMatcher() {
        if (matcher == null) {
            String authority = RCSContentProvider.getAuthority();
            matcher = new UriMatcher(UriMatcher.NO_MATCH);
            matcher.addURI(authority, "page_info", 10);
            // The # sign matches digits only, so page_info/42 gives 11 and page_info/abc gives
            // NO_MATCH (-1).
            matcher.addURI(authority, "page_info/#", 11);
            matcher.addURI(authority, "resource_info", 12);
            matcher.addURI(authority, "resource_info/#", 13);
            matcher.addURI(authority, "share_preferences", 14);
            matcher.addURI(authority, "share_preferences/#", 15);
        }
        return matcher;
    }
}
