package com.belnodex.platform.db.providers;

import android.net.Uri;

/**
 * The URI of the sections' rows in RCSContentProvider.
 */
public class SectionContract {

    public static class SectionEntry {
        public static final Uri CONTENT_URI = Uri.parse("content://" + RCSContentProvider.getAuthority() + "/page_info");
    }
}
