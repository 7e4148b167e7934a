package com.belnodex.platform.util;

/**
 * The VALUES clause of an insert with one parameter per column.
 */
public class SqlPlaceholders {

    /**
     * Example: 3 gives " VALUES (?,?,?)".
     */
    public static String placeholders(int count) {
        StringBuilder clause = new StringBuilder(" VALUES (");
        for (int i = 0; i < count; i++) {
            clause.append(i == 0 ? "?" : ",?");
        }
        return clause.append(")").toString();
    }
}
