package com.belnodex.platform.config.db;

import android.content.Context;

/**
 * The name of the platform's database.
 */
public class DbNameResolver {

    public static String getDatabaseName(Context context) {
        return "platform.db";
    }
}
