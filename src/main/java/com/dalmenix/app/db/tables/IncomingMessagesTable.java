/*
 * Supplies the table name and the extra columns for incoming messages, added to the shared message
 * columns inherited from BaseMessageColumns.
 */
package com.dalmenix.app.db.tables;

import com.dalmenix.app.db.columns.BaseMessageColumns;

public class IncomingMessagesTable extends BaseMessageColumns {

    public static final String TABLE_NAME = "_incoming_messages_table";

    public static final String COL_FROM = "_from";
    public static final String COL_MESSAGE_ID = "_message_id";
    public static final String COL_NOTIFICATION_SENT = "_is_notification_sent";

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    public String getCreateColumnsString() {
        // Appends the sender, message id and notification flag after the parent's column
        // definitions; the flag defaults to 0 for new rows.
        return super.getCreateColumnsString() + ", " +
                COL_FROM + " integer," +
                COL_MESSAGE_ID + " text," +
                COL_NOTIFICATION_SENT + " integer DEFAULT 0";
    }
}
