/*
 * Supplies the table name and the extra recipient column for outgoing messages, added to the
 * shared message columns from BaseMessageColumns.
 */
package com.dalmenix.app.db.tables;

import com.dalmenix.app.db.columns.BaseMessageColumns;

public class OutgoingMessagesTable extends BaseMessageColumns {

    public static final String TABLE_NAME = "_outgoing_messages_table";

    public static final String COL_TO = "_to";

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getCreateColumnsString() {
        // Adds only the integer recipient column after the parent's column definitions.
        return super.getCreateColumnsString() + ", " + COL_TO + " integer";
    }
}
