/*
 * Exposes the app's SQLite tables (contacts, gallery, user filters, incoming and outgoing
 * messages, local and remote file rows) to content resolvers through fixed content URIs. Each call
 * first maps its URI to a UriTypes constant through the static UriMatcher, then switches on it to
 * pick a table, runs the operation on a database from the helper built in onCreate, and notifies
 * observers. Private and public message URIs share one table per direction and are told apart by
 * the _is_private column, which inserts set and queries filter on. Deleting messages also prunes
 * file rows, and the last-messages URI is a query-only view that aggregates incoming messages per
 * _from value.
 */
package com.dalmenix.app.db;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.dalmenix.app.db.tables.ContactsTable;
import com.dalmenix.app.db.tables.MessagesTable;

public class DalmenixContentProvider extends ContentProvider {

    /**
     * Set in onCreate, which the platform calls before any other provider method, and used by
     * every CRUD method to obtain a database.
     */
    private DalmenixDbHelper mDbHelper;
    /**
     * Must equal the authority this provider is registered under in the manifest; every URI
     * constant and matcher pattern below is built from it.
     */
    public static final String AUTHORITY = "com.dalmenix.app.provider.authority.DalmenixContentProvider";

    /**
     * Prefix for all public URIs, so CONTACTS_URI, for example, is this prefix followed by
     * contacts_table.
     */
    public static final String BASE_PATH = "content://" + AUTHORITY + "/";
    /**
     * Path segments double as matcher patterns; several equal the table names used in the SQL
     * below, while the last-messages, private and public paths are views over the two message
     * tables.
     */
    public static final String LAST_MESSAGES_PATH = "_incoming_messages_table_last";
    public static final String CONTACT_PATH = "contacts_table";
    public static final String USER_GALLERY_PATH = "gallery_table";
    public static final String USER_FILTERS_PATH = "user_filters_table";
    public static final String INCOMING_MESSAGES_PATH = "_incoming_messages_table";
    public static final String INCOMING_PRIVATE_MESSAGES_PATH = "_incoming_messages_table_private";
    public static final String INCOMING_PUBLIC_MESSAGES_PATH = "_incoming_messages_table_public";
    public static final String OUTGOING_MESSAGES_PATH = "_outgoing_messages_table";
    public static final String OUTGOING_PRIVATE_MESSAGES_PATH = "_outgoing_messages_table_private";
    public static final String OUTGOING_PUBLIC_MESSAGES_PATH = "_outgoing_messages_table_public";
    public static final String LOCAL_FILES_PATH = "_private_local_files_table";
    public static final String REMOTE_FILES_PATH = "_private_remote_files_table";

    public static final String TAG = DalmenixContentProvider.class.getSimpleName();

    /**
     * URIs that callers pass in and that observers are notified on; row URIs are built from these
     * by appending an id with ContentUris.withAppendedId.
     */
    public static final Uri LAST_MESSAGES_URI = Uri.parse(BASE_PATH + LAST_MESSAGES_PATH);
    public static final Uri CONTACTS_URI = Uri.parse(BASE_PATH + CONTACT_PATH);
    public static final Uri USER_GALLERY_URI = Uri.parse(BASE_PATH + USER_GALLERY_PATH);
    public static final Uri USER_FILTERS_URI = Uri.parse(BASE_PATH + USER_FILTERS_PATH);
    public static final Uri INCOMING_MESSAGES_URI = Uri.parse(BASE_PATH + INCOMING_MESSAGES_PATH);
    public static final Uri INCOMING_PRIVATE_MESSAGES_URI = Uri.parse(BASE_PATH + INCOMING_PRIVATE_MESSAGES_PATH);
    public static final Uri INCOMING_PUBLIC_MESSAGES_URI = Uri.parse(BASE_PATH + INCOMING_PUBLIC_MESSAGES_PATH);
    public static final Uri OUTGOING_MESSAGES_URI = Uri.parse(BASE_PATH + OUTGOING_MESSAGES_PATH);
    public static final Uri OUTGOING_PRIVATE_MESSAGES_URI = Uri.parse(BASE_PATH + OUTGOING_PRIVATE_MESSAGES_PATH);
    public static final Uri OUTGOING_PUBLIC_MESSAGES_URI = Uri.parse(BASE_PATH + OUTGOING_PUBLIC_MESSAGES_PATH);
    public static final Uri LOCAL_FILES_URI = Uri.parse(BASE_PATH + LOCAL_FILES_PATH);
    public static final Uri REMOTE_FILES_URI = Uri.parse(BASE_PATH + REMOTE_FILES_PATH);

    /**
     * Built with NO_MATCH (-1) as the root code, so any path not registered below returns -1 from
     * match.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    // Match codes are the UriTypes ordinals, so getUriTypesEnum can map them back
    static {
        // Each path is registered twice: bare for the collection and with /# for one numeric row,
        // so contacts_table/5 matches ContactId while contacts_table matches Contact.
        uriMatcher.addURI(AUTHORITY, LAST_MESSAGES_PATH, UriTypes.LastMessages.ordinal());
        uriMatcher.addURI(AUTHORITY, LAST_MESSAGES_PATH + "/#", UriTypes.LastMessagesId.ordinal());

        uriMatcher.addURI(AUTHORITY, CONTACT_PATH, UriTypes.Contact.ordinal());
        uriMatcher.addURI(AUTHORITY, CONTACT_PATH + "/#", UriTypes.ContactId.ordinal());

        uriMatcher.addURI(AUTHORITY, USER_GALLERY_PATH, UriTypes.UserGallery.ordinal());
        uriMatcher.addURI(AUTHORITY, USER_GALLERY_PATH + "/#", UriTypes.UserGalleryId.ordinal());

        uriMatcher.addURI(AUTHORITY, INCOMING_MESSAGES_PATH, UriTypes.IncomingMessages.ordinal());
        uriMatcher.addURI(AUTHORITY, INCOMING_MESSAGES_PATH + "/#", UriTypes.IncomingMessagesId.ordinal());

        uriMatcher.addURI(AUTHORITY, INCOMING_PRIVATE_MESSAGES_PATH, UriTypes.IncomingPrivateMessages.ordinal());
        uriMatcher.addURI(AUTHORITY, INCOMING_PRIVATE_MESSAGES_PATH + "/#", UriTypes.IncomingPrivateMessagesId.ordinal());

        uriMatcher.addURI(AUTHORITY, INCOMING_PUBLIC_MESSAGES_PATH, UriTypes.IncomingPublicMessages.ordinal());
        uriMatcher.addURI(AUTHORITY, INCOMING_PUBLIC_MESSAGES_PATH + "/#", UriTypes.IncomingPublicMessagesId.ordinal());

        uriMatcher.addURI(AUTHORITY, OUTGOING_MESSAGES_PATH, UriTypes.OutgoingMessages.ordinal());
        uriMatcher.addURI(AUTHORITY, OUTGOING_MESSAGES_PATH + "/#", UriTypes.OutgoingMessagesId.ordinal());

        uriMatcher.addURI(AUTHORITY, OUTGOING_PRIVATE_MESSAGES_PATH, UriTypes.OutgoingPrivateMessages.ordinal());
        uriMatcher.addURI(AUTHORITY, OUTGOING_PRIVATE_MESSAGES_PATH + "/#", UriTypes.OutgoingPrivateMessagesId.ordinal());

        uriMatcher.addURI(AUTHORITY, OUTGOING_PUBLIC_MESSAGES_PATH, UriTypes.OutgoingPublicMessages.ordinal());
        uriMatcher.addURI(AUTHORITY, OUTGOING_PUBLIC_MESSAGES_PATH + "/#", UriTypes.OutgoingPublicMessagesId.ordinal());

        uriMatcher.addURI(AUTHORITY, LOCAL_FILES_PATH, UriTypes.LocalFiles.ordinal());
        uriMatcher.addURI(AUTHORITY, LOCAL_FILES_PATH + "/#", UriTypes.LocalFilesId.ordinal());

        uriMatcher.addURI(AUTHORITY, REMOTE_FILES_PATH, UriTypes.RemoteFiles.ordinal());
        uriMatcher.addURI(AUTHORITY, REMOTE_FILES_PATH + "/#", UriTypes.RemoteFilesId.ordinal());

        uriMatcher.addURI(AUTHORITY, USER_FILTERS_PATH, UriTypes.UserFilters.ordinal());
        uriMatcher.addURI(AUTHORITY, USER_FILTERS_PATH + "/#", UriTypes.UserFilterId.ordinal());

    }

    @Override
    public boolean onCreate() {
        // Only constructs the helper here; each CRUD method asks it for a readable or writable
        // database when it runs.
        mDbHelper = new DalmenixDbHelper(getContext());
        // Returning true tells the platform the provider loaded.
        return true;
    }

    /**
     * Inserts values into the table chosen by the URI and returns the new row's URI, built from
     * the collection URI and the id that SQLiteDatabase.insert returned; insert reports failure as
     * -1, which is then appended as the id. The bare and /# forms of a URI land in the same
     * branch. Observers are notified on the new row URI and on each broader URI whose results may
     * change. LastMessages URIs have no case here.
     */
    @Override
    public Uri insert(Uri uri,
                      ContentValues values) {
        // Throws IllegalArgumentException before the database is touched when the URI matches no
        // registered pattern.
        UriTypes uriType = getUriTypesEnum(uri);
        long id = 0;

        final SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();

        // Fetched once so a branch can send several notifications in a row.
        ContentResolver contentResolver = getContext().getContentResolver();
        switch (uriType) {
            case Contact:
            case ContactId:
                // Contact inserts send no change notification, unlike the other branches.
                id = sqlDB.insert("contacts_table", null, values);
                uri = ContentUris.withAppendedId(CONTACTS_URI, id);
                break;
            case UserGallery:
            case UserGalleryId:
                id = sqlDB.insert("gallery_table", null, values);
                uri = ContentUris.withAppendedId(USER_GALLERY_URI, id);
                contentResolver.notifyChange(uri, null);
                contentResolver.notifyChange(USER_GALLERY_URI, null);
                break;
            case UserFilters:
            case UserFilterId:
                id = sqlDB.insert("user_filters_table", null, values);
                uri = ContentUris.withAppendedId(USER_FILTERS_URI, id);
                contentResolver.notifyChange(uri, null);
                contentResolver.notifyChange(USER_FILTERS_URI, null);
                break;
            case IncomingMessages:
            case IncomingMessagesId:
                id = sqlDB.insert("_incoming_messages_table", null, values);
                uri = ContentUris.withAppendedId(INCOMING_MESSAGES_URI, id);
                contentResolver.notifyChange(uri, null);
                contentResolver.notifyChange(INCOMING_MESSAGES_URI, null);
                // The last-messages view is computed from this table, so its observers are told as
                // well.
                contentResolver.notifyChange(LAST_MESSAGES_URI, null);
                break;
            case IncomingPrivateMessages:
            case IncomingPrivateMessagesId:
                // Writes the flag into the caller's values, replacing any _is_private they set, so
                // a row inserted through this URI always passes the private filter applied in
                // query.
                values.put("_is_private", 1);
                id = sqlDB.insert("_incoming_messages_table", null, values);
                uri = ContentUris.withAppendedId(INCOMING_PRIVATE_MESSAGES_URI, id);
                contentResolver.notifyChange(uri, null);
                contentResolver.notifyChange(INCOMING_PRIVATE_MESSAGES_URI, null);
                contentResolver.notifyChange(INCOMING_MESSAGES_URI, null);
                contentResolver.notifyChange(LAST_MESSAGES_URI, null);
                break;
            case IncomingPublicMessages:
            case IncomingPublicMessagesId:
                // Mirror of the private branch with flag 0; an insert through
                // INCOMING_PUBLIC_MESSAGES_URI that carries _is_private = 1 is stored with 0.
                values.put("_is_private", 0);
                id = sqlDB.insert("_incoming_messages_table", null, values);
                uri = ContentUris.withAppendedId(INCOMING_PUBLIC_MESSAGES_URI, id);
                contentResolver.notifyChange(uri, null);
                contentResolver.notifyChange(INCOMING_PUBLIC_MESSAGES_URI, null);
                contentResolver.notifyChange(INCOMING_MESSAGES_URI, null);
                contentResolver.notifyChange(LAST_MESSAGES_URI, null);
                break;
            case OutgoingMessages:
            case OutgoingMessagesId:
                id = sqlDB.insert("_outgoing_messages_table", null, values);
                uri = ContentUris.withAppendedId(OUTGOING_MESSAGES_URI, id);
                contentResolver.notifyChange(uri, null);
                contentResolver.notifyChange(OUTGOING_MESSAGES_URI, null);
                break;
            case OutgoingPrivateMessages:
            case OutgoingPrivateMessagesId:
                // Same flag handling as the incoming branches; outgoing inserts leave
                // LAST_MESSAGES_URI alone because that view reads only the incoming table.
                values.put("_is_private", 1);
                id = sqlDB.insert("_outgoing_messages_table", null, values);
                uri = ContentUris.withAppendedId(OUTGOING_PRIVATE_MESSAGES_URI, id);
                contentResolver.notifyChange(uri, null);
                contentResolver.notifyChange(OUTGOING_PRIVATE_MESSAGES_URI, null);
                contentResolver.notifyChange(OUTGOING_MESSAGES_URI, null);
                break;
            case OutgoingPublicMessages:
            case OutgoingPublicMessagesId:
                values.put("_is_private", 0);
                id = sqlDB.insert("_outgoing_messages_table", null, values);
                uri = ContentUris.withAppendedId(OUTGOING_PUBLIC_MESSAGES_URI, id);
                contentResolver.notifyChange(uri, null);
                contentResolver.notifyChange(OUTGOING_PUBLIC_MESSAGES_URI, null);
                contentResolver.notifyChange(OUTGOING_MESSAGES_URI, null);
                break;
            case LocalFiles:
            case LocalFilesId:
                id = sqlDB.insert("_private_local_files_table", null, values);
                uri = ContentUris.withAppendedId(LOCAL_FILES_URI, id);
                contentResolver.notifyChange(uri, null);
                contentResolver.notifyChange(LOCAL_FILES_URI, null);
                break;
            case RemoteFiles:
            case RemoteFilesId:
                id = sqlDB.insert("_private_remote_files_table", null, values);
                uri = ContentUris.withAppendedId(REMOTE_FILES_URI, id);
                contentResolver.notifyChange(uri, null);
                contentResolver.notifyChange(REMOTE_FILES_URI, null);
                break;
            default:
                // Reached only by LastMessages and LastMessagesId, since every other UriTypes
                // constant has a case here; URIs with no pattern already threw in getUriTypesEnum.
                throw new IllegalArgumentException("Unknown uri type: " + uriType);
        }
        return uri;
    }

    /**
     * Returns a cursor over the table chosen by the URI, passing projection, selection, arguments
     * and sort order straight to SQLiteDatabase.query with no grouping or having clause. The /#
     * forms share branches with their collections and the id segment is not read, so the caller's
     * selection alone decides which rows come back. The cursor is registered for notifications on
     * the request URI, which is why the write methods also notify broader URIs.
     */
    @Override
    public Cursor query(Uri uri,
                        String[] projection,
                        String selection,
                        String[] selectionArgs,
                        String sortOrder) {
        UriTypes uriType = getUriTypesEnum(uri);
        Cursor cursor = null;
        // A readable database is requested because no branch writes.
        final SQLiteDatabase sqlDB = mDbHelper.getReadableDatabase();
        switch (uriType) {
            case Contact:
            case ContactId:
                cursor = sqlDB.query("contacts_table", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case UserGallery:
            case UserGalleryId:
                cursor = sqlDB.query("gallery_table", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case UserFilters:
            case UserFilterId:
                cursor = sqlDB.query("user_filters_table", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case IncomingMessages:
            case IncomingMessagesId:
                cursor = sqlDB.query("_incoming_messages_table", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case IncomingPrivateMessages:
            case IncomingPrivateMessagesId:
                String privateSelection;
                // The caller's selection is wrapped in parentheses before the flag test is
                // appended so an OR inside it cannot bypass the filter: "_from = ? OR _status = ?"
                // becomes "(_from = ? OR _status = ?) AND _is_private = 1". selectionArgs pass
                // through unchanged because the appended test has no placeholders.
                if (selection != null && !selection.isEmpty()) {
                    privateSelection = "(" + selection + ") AND _is_private = 1";
                } else {
                    privateSelection = "_is_private = 1";
                }
                cursor = sqlDB.query("_incoming_messages_table", projection, privateSelection, selectionArgs, null, null, sortOrder);
                break;
            case IncomingPublicMessages:
            case IncomingPublicMessagesId:
                String publicSelection;
                // Same wrapping as the private branch with flag 0; a null or empty selection
                // yields just the flag test.
                if (selection != null && !selection.isEmpty()) {
                    publicSelection = "(" + selection + ") AND _is_private = 0";
                } else {
                    publicSelection = "_is_private = 0";
                }
                cursor = sqlDB.query("_incoming_messages_table", projection, publicSelection, selectionArgs, null, null, sortOrder);
                break;
            case OutgoingMessages:
            case OutgoingMessagesId:
                cursor = sqlDB.query("_outgoing_messages_table", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case OutgoingPrivateMessages:
            case OutgoingPrivateMessagesId:
                // privateSelection is the variable declared in the incoming private case; all
                // cases of a switch share one scope, and each path assigns it before use.
                if (selection != null && !selection.isEmpty()) {
                    privateSelection = "(" + selection + ") AND _is_private = 1";
                } else {
                    privateSelection = "_is_private = 1";
                }
                cursor = sqlDB.query("_outgoing_messages_table", projection, privateSelection, selectionArgs, null, null, sortOrder);
                break;
            case OutgoingPublicMessages:
            case OutgoingPublicMessagesId:
                // Reuses publicSelection from the incoming public case, assigned on both paths.
                if (selection != null && !selection.isEmpty()) {
                    publicSelection = "(" + selection + ") AND _is_private = 0";
                } else {
                    publicSelection = "_is_private = 0";
                }
                cursor = sqlDB.query("_outgoing_messages_table", projection, publicSelection, selectionArgs, null, null, sortOrder);
                break;
            case LocalFiles:
            case LocalFilesId:
                cursor = sqlDB.query("_private_local_files_table", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case RemoteFiles:
            case RemoteFilesId:
                cursor = sqlDB.query("_private_remote_files_table", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case LastMessages:
            case LastMessagesId:
                // Projection, selection and sortOrder are not used for this view; selectionArgs
                // supply the three status values bound to the query's placeholders.
                String getLastMessageSql = buildLastMessagesQuery();
                // Logs the whole SQL string at debug level on every last-messages query.
                Log.d("LastMessages SQL: ", getLastMessageSql);
                cursor = sqlDB.rawQuery(getLastMessageSql, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown uri type: " + uriType);
        }
        // Each branch that does not throw has assigned cursor by this point.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * Builds fixed SQL that left-joins incoming messages (alias MSG) to contacts (alias USR) where
     * _from equals the contact _id, keeps rows whose _status equals any of three bound values, and
     * groups by _from. Each output row stands for one _from value, with MSG_TIME the smallest
     * _time and MSG_USER_COUNT the number of kept messages: three kept messages at times 10, 25
     * and 40 give one row with MSG_TIME 10 and MSG_USER_COUNT 3. The left join keeps messages
     * whose _from has no contact row; columns from the contacts table are then null.
     */
    private String buildLastMessagesQuery() {
        return "SELECT " +
                MessagesTable.addPrefix("_id") + "," +
                "_type,_status,_local_files_id,_is_private,_from,_name,_jid,_photo_uri, " +
                "MIN(" + MessagesTable.addPrefix("_time") + ") AS MSG_TIME, " +
                "COUNT(*) AS MSG_USER_COUNT FROM " +
                "_incoming_messages_table AS MSG LEFT OUTER JOIN " +
                "contacts_table AS USR ON " +
                MessagesTable.addPrefix("_from") + " = " +
                ContactsTable.addPrefix("_id") + " WHERE " +
                MessagesTable.addPrefix("_status") + " = ? OR " +
                MessagesTable.addPrefix("_status") + " = ? OR " +
                MessagesTable.addPrefix("_status") + " = ? GROUP BY " +
                MessagesTable.addPrefix("_from")
                ;
    }

    /**
     * Applies values to rows matching selection in the URI's table and returns the count from
     * SQLiteDatabase.update. The private and public branches run the same update on the shared
     * message table as the plain branch and differ only in which URIs they notify. Notifications
     * go to collection URIs, not to the /# form; contact updates notify nothing; LastMessages URIs
     * reach the default branch and throw.
     */
    @Override
    public int update(Uri uri,
                      ContentValues values,
                      String selection,
                      String[] selectionArgs) {
        UriTypes uriType = getUriTypesEnum(uri);
        final SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
        int rowsUpdated = 0;
        switch (uriType) {
            case Contact:
            case ContactId:
                rowsUpdated = sqlDB.update("contacts_table", values, selection, selectionArgs);
                break;
            case UserGallery:
            case UserGalleryId:
                rowsUpdated = sqlDB.update("gallery_table", values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(USER_GALLERY_URI, null);
                break;
            case UserFilters:
            case UserFilterId:
                rowsUpdated = sqlDB.update("user_filters_table", values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(USER_FILTERS_URI, null);
                break;
            case IncomingMessages:
            case IncomingMessagesId:
                rowsUpdated = sqlDB.update("_incoming_messages_table", values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(INCOMING_MESSAGES_URI, null);
                // The last-messages view is derived from incoming rows, so a changed status or
                // time can alter its result.
                getContext().getContentResolver().notifyChange(LAST_MESSAGES_URI, null);

                break;
            case IncomingPrivateMessages:
            case IncomingPrivateMessagesId:
                rowsUpdated = sqlDB.update("_incoming_messages_table", values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(INCOMING_PRIVATE_MESSAGES_URI, null);
                getContext().getContentResolver().notifyChange(INCOMING_MESSAGES_URI, null);
                getContext().getContentResolver().notifyChange(LAST_MESSAGES_URI, null);
                break;
            case IncomingPublicMessages:
            case IncomingPublicMessagesId:
                rowsUpdated = sqlDB.update("_incoming_messages_table", values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(INCOMING_PUBLIC_MESSAGES_URI, null);
                getContext().getContentResolver().notifyChange(INCOMING_MESSAGES_URI, null);
                getContext().getContentResolver().notifyChange(LAST_MESSAGES_URI, null);
                break;
            case OutgoingMessages:
            case OutgoingMessagesId:
                rowsUpdated = sqlDB.update("_outgoing_messages_table", values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(OUTGOING_MESSAGES_URI, null);
                break;
            case OutgoingPrivateMessages:
            case OutgoingPrivateMessagesId:
                rowsUpdated = sqlDB.update("_outgoing_messages_table", values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(OUTGOING_PRIVATE_MESSAGES_URI, null);
                getContext().getContentResolver().notifyChange(OUTGOING_MESSAGES_URI, null);
                break;
            case OutgoingPublicMessages:
            case OutgoingPublicMessagesId:
                rowsUpdated = sqlDB.update("_outgoing_messages_table", values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(OUTGOING_PUBLIC_MESSAGES_URI, null);
                getContext().getContentResolver().notifyChange(OUTGOING_MESSAGES_URI, null);
                break;
            case LocalFiles:
            case LocalFilesId:
                rowsUpdated = sqlDB.update("_private_local_files_table", values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(LOCAL_FILES_URI, null);
                break;
            case RemoteFiles:
            case RemoteFilesId:
                rowsUpdated = sqlDB.update("_private_remote_files_table", values, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(REMOTE_FILES_URI, null);
                break;
            default:
                throw new IllegalArgumentException("Unknown uri type: " + uriType);
        }
        return rowsUpdated;
    }

    /**
     * Deletes rows matching selection and returns their count. Only gallery, user filter, incoming
     * and outgoing message URIs are accepted; contacts, file tables, last messages and the private
     * or public message URIs fall to default and throw. A null selection deletes every row of the
     * table, as SQLiteDatabase.delete does with a null where clause.
     */
    @Override
    public int delete(Uri uri,
                      String selection,
                      String[] selectionArgs) {
        UriTypes uriType = getUriTypesEnum(uri);
        final SQLiteDatabase sqlDB = mDbHelper.getWritableDatabase();
        int numRowsDeleted = 0;
        switch (uriType) {
            case UserGallery:
            case UserGalleryId:
                numRowsDeleted = sqlDB.delete("gallery_table", selection, selectionArgs);
                break;
            case UserFilters:
            case UserFilterId:
                numRowsDeleted = sqlDB.delete("user_filters_table", selection, selectionArgs);
                break;
            case IncomingMessages:
            case IncomingMessagesId:
                numRowsDeleted = sqlDB.delete("_incoming_messages_table", selection, selectionArgs);
                // Runs after the message delete so the file cleanup sees the reduced message table
                // and removes file rows that only the deleted messages pointed to.
                deleteNotUsedFiles(sqlDB);
                getContext().getContentResolver().notifyChange(INCOMING_MESSAGES_URI, null);
                getContext().getContentResolver().notifyChange(LAST_MESSAGES_URI, null);
                break;
            case OutgoingMessages:
            case OutgoingMessagesId:
                numRowsDeleted = sqlDB.delete("_outgoing_messages_table", selection, selectionArgs);
                // Same cleanup for outgoing deletes, since file rows may be referenced from either
                // message table.
                deleteNotUsedFiles(sqlDB);
                getContext().getContentResolver().notifyChange(OUTGOING_MESSAGES_URI, null);
                break;
            default:
                throw new IllegalArgumentException("Unknown uri type: " + uriType);
        }
        // Sent after every branch that did not throw, on the exact request URI, in addition to any
        // collection URIs notified inside the branch; for gallery and filter deletes this is the
        // only notification.
        getContext().getContentResolver().notifyChange(uri, null);
        return numRowsDeleted;
    }

    // Removes file rows no longer referenced by any incoming or outgoing message
    private void deleteNotUsedFiles(SQLiteDatabase sqlDB) {
        // A local file row is kept while any incoming or outgoing message holds its _id in
        // _local_files_id; if only a just-deleted message pointed to file 4, row 4 goes. No
        // arguments are bound because the condition has no placeholders.
        sqlDB.delete(
                "_private_local_files_table",
                "_id NOT IN (" +
                        "SELECT _local_files_id" +
                        " FROM _incoming_messages_table )" +
                        " AND " +
                        "_id NOT IN (" +
                        " SELECT _local_files_id" +
                        " FROM _outgoing_messages_table )",
                null
        );
        // Same rule for remote file rows, checked against the _remote_files_id columns of both
        // message tables.
        sqlDB.delete(
                "_private_remote_files_table",
                "_id NOT IN (" +
                        "SELECT _remote_files_id" +
                        " FROM _incoming_messages_table )" +
                        " AND " +
                        "_id NOT IN (" +
                        " SELECT _remote_files_id" +
                        " FROM _outgoing_messages_table )",
                null
        );
    }

    /**
     * Returns the MIME type stored on the matched constant: a vnd.android.cursor.dir type for
     * collection URIs and a vnd.android.cursor.item type for /# URIs. An unmatched URI throws
     * IllegalArgumentException from getUriTypesEnum instead of returning null.
     */
    @Override
    public String getType(Uri uri) {
        return getUriTypesEnum(uri).getMimeType();
    }

    /**
     * Turns a URI into its constant by indexing values() with the match code: gallery_table/12
     * matches code UserGalleryId.ordinal(), which is 5, and values()[5] is UserGalleryId. An
     * unmatched URI yields NO_MATCH and throws here, so every caller receives a non-null constant.
     */
    private UriTypes getUriTypesEnum(Uri uri) {
        int uriTypesIndex = uriMatcher.match(uri);
        if (uriTypesIndex == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Wrong URI " + uri);
        }
        return UriTypes.values()[uriTypesIndex];
    }

    /**
     * One constant per registered URI pattern, a collection constant followed by its /# constant.
     * The ordinal order is what the matcher stores and values() decodes, so a new constant needs
     * its own addURI call and a case in each CRUD switch that should handle it.
     */
    enum UriTypes {
        LastMessages("vnd.android.cursor.dir/com.dalmenix.chat.last_messages"),
        LastMessagesId("vnd.android.cursor.item/com.dalmenix.chat.last_message"),
        Contact("vnd.android.cursor.dir/com.dalmenix.chat.contact"),
        ContactId("vnd.android.cursor.item/com.dalmenix.chat.contact"),
        UserGallery("vnd.android.cursor.dir/com.dalmenix.chat.user_gallery"),
        UserGalleryId("vnd.android.cursor.item/com.dalmenix.chat.user_gallery"),
        UserFilters("vnd.android.cursor.dir/com.dalmenix.chat.user_filters"),
        UserFilterId("vnd.android.cursor.item/com.dalmenix.chat.user_filter"),
        IncomingMessages("vnd.android.cursor.dir/com.dalmenix.chat.in_messages"),
        IncomingMessagesId("vnd.android.cursor.item/com.dalmenix.chat.in_messages"),
        IncomingPrivateMessages("vnd.android.cursor.dir/com.dalmenix.chat.incoming_private_messages"),
        IncomingPrivateMessagesId("vnd.android.cursor.item/com.dalmenix.chat.incoming_private_messages"),
        IncomingPublicMessages("vnd.android.cursor.dir/com.dalmenix.chat.incoming_public_messages"),
        IncomingPublicMessagesId("vnd.android.cursor.item/com.dalmenix.chat.incoming_public_messages"),
        OutgoingMessages("vnd.android.cursor.dir/com.dalmenix.chat.out_messages"),
        OutgoingMessagesId("vnd.android.cursor.item/com.dalmenix.chat.out_messages"),
        OutgoingPrivateMessages("vnd.android.cursor.dir/com.dalmenix.chat.outgoing_private_messages"),
        OutgoingPrivateMessagesId("vnd.android.cursor.item/com.dalmenix.chat.outgoing_private_messages"),
        OutgoingPublicMessages("vnd.android.cursor.dir/com.dalmenix.chat.outgoing_public_messages"),
        OutgoingPublicMessagesId("vnd.android.cursor.item/com.dalmenix.chat.outgoing_public_messages"),
        LocalFiles("vnd.android.cursor.dir/com.dalmenix.chat.local_files"),
        LocalFilesId("vnd.android.cursor.item/com.dalmenix.chat.local_files"),
        RemoteFiles("vnd.android.cursor.dir/com.dalmenix.chat.remote_files"),
        RemoteFilesId("vnd.android.cursor.item/com.dalmenix.chat.remote_files")
        ;

        /**
         * MIME type that getType reports for this constant's URI pattern.
         */
        private final String mMimeType;

        UriTypes(String mMimeType) {
            this.mMimeType = mMimeType;
        }

        public String getMimeType() {
            return mMimeType;
        }
    }
}
