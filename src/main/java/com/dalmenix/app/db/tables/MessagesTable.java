/*
 * Holds only names for message queries: a table alias and two result-column names, with no create
 * statement.
 */
package com.dalmenix.app.db.tables;

import android.provider.BaseColumns;

public final class MessagesTable implements BaseColumns {

    public static final String ALIAS = "MSG";

    public static final String MSG_MIN_TIME = "MSG_TIME";
    public static final String MSG_USER_COUNT = "MSG_USER_COUNT";

    /**
     * For example, addPrefix(_ID) returns "MSG._id".
     */
    public static String addPrefix(String column) {
        return ALIAS + "." + column;
    }
}
