/*
 * Declares share_preferences as key and value columns, bound in that order.
 */
package com.belnodex.platform.db.tables;

import android.content.Context;

/**
 * The share_preferences table.
 */
public class SharePreferencesTable extends TableWriter {

    public SharePreferencesTable(Context context) {
        super("share_preferences", "key", "value");
    }
}
