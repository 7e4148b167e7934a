/*
 * Declares page_info with four columns, which inserts bind in this order.
 */
package com.belnodex.platform.db.tables;

import android.content.Context;

/**
 * The page_info table.
 */
public class PageInfoTable extends TableWriter {

    public PageInfoTable(Context context) {
        super("page_info", "group_id", "section_id", "parent_group_id", "parent_section_id");
    }
}
