/*
 * Declares resource_info with two columns, bound in this order on insert.
 */
package com.belnodex.platform.db.tables;

import android.content.Context;

/**
 * The resource_info table.
 */
public class ResourceInfoTable extends TableWriter {

    public ResourceInfoTable(Context context) {
        super("resource_info", "group_id", "section_id");
    }
}
