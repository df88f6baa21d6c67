/*
 * Holds one address-book contact as kept in a local database table: row id, device contact id,
 * name, phone, photo URI, jid and two timestamps. toContentValues writes these fields to the
 * table's columns, and createFromCursor reads them back, so the two must use the same column
 * names. Whether a contact has a photo, or is a Dalmenix user, is not stored as a field. Both are
 * derived from the photo URI and the jid being non-empty, and are written as 0/1 flags only on the
 * way into the database.
 */
package com.dalmenix.app.data.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

public class Contact implements IContact {
    /**
     * Database row id; toContentValues leaves it out, so it is set only from a cursor, a
     * constructor or setId.
     */
    private long mId;
    private String mAndroidContactId;
    private String mName;
    private String mPhoneNumber;
    private String mPhotoUri;
    private String mJid;

    private long mLastInteractionTime;
    private long mLastSyncTimeWithBackEnd;

    public Contact() {
    }

    /**
     * Fills only id, name, photo URI and jid; the phone and device contact id stay null and both
     * times stay zero.
     */
    public Contact(long id, String name, String photoUri, String jid) {
        mId = id;
        mName = name;
        mPhotoUri = photoUri;
        mJid = jid;
    }

    @Override
    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public String getAndroidContactId() {
        return mAndroidContactId;
    }

    public void setAndroidContactId(String androidContactId) {
        this.mAndroidContactId = androidContactId;
    }

    @Override
    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.mPhoneNumber = phoneNumber;
    }

    public String getPhotoUri() {
        return mPhotoUri;
    }

    public void setPhotoUri(String photoUri) {
        mPhotoUri = photoUri;
    }

    /**
     * A null or empty photo URI means no photo; no separate flag is kept on the object.
     */
    public boolean hasPhoto() {
        return !TextUtils.isEmpty(mPhotoUri);
    }

    @Override
    public boolean isDalmenixUser() {
        // A non-null, non-empty jid is what marks a Dalmenix user, so setting the jid to null or
        // an empty string turns the flag off.
        return !TextUtils.isEmpty(mJid);
    }

    public String getJid() {
        return mJid;
    }

    public void setJid(String jid) {
        mJid = jid;
    }

    public long getLastInteractionTime() {
        return mLastInteractionTime;
    }

    public void setLastInteractionTime(long lastInteractionTime) {
        mLastInteractionTime = lastInteractionTime;
    }

    public long getLastSyncTimeWithBackEnd() {
        return mLastSyncTimeWithBackEnd;
    }

    public void setLastSyncTimeWithBackEnd(long lastSyncTime) {
        mLastSyncTimeWithBackEnd = lastSyncTime;
    }

    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("_name", mName);
        cv.put("_android_contact_id", mAndroidContactId);
        cv.put("_phone", mPhoneNumber);
        cv.put("_jid", mJid);
        // The derived flags are written as 1 or 0, but createFromCursor never reads them back and
        // rebuilds them from the jid and photo URI instead.
        cv.put("_is_dalmenix_user", isDalmenixUser() ? 1 : 0);
        cv.put("_photo_uri", mPhotoUri);
        cv.put("_has_photo", hasPhoto() ? 1 : 0);
        cv.put("_last_interaction_time", mLastInteractionTime);
        cv.put("_last_sync_time_with_back_end", mLastSyncTimeWithBackEnd);
        return cv;
    }

    public static Contact createFromCursor(Cursor cur) {
        Contact result = new Contact();
        // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so the
        // query must select all eight columns read here.
        result.setId(cur.getInt(cur.getColumnIndexOrThrow("_id")));
        result.setAndroidContactId(cur.getString(cur.getColumnIndexOrThrow("_android_contact_id")));
        result.setName(cur.getString(cur.getColumnIndexOrThrow("_name")));
        result.setPhoneNumber(cur.getString(cur.getColumnIndexOrThrow("_phone")));
        result.setPhotoUri(cur.getString(cur.getColumnIndexOrThrow("_photo_uri")));
        result.setJid(cur.getString(cur.getColumnIndexOrThrow("_jid")));
        result.setLastInteractionTime(cur.getLong(cur.getColumnIndexOrThrow("_last_interaction_time")));
        result.setLastSyncTimeWithBackEnd(cur.getLong(cur.getColumnIndexOrThrow("_last_sync_time_with_back_end")));
        return result;
    }

    @Override
    public String toString() {
        return "ContactEntity{" +
                "mId='" + mId + '\'' +
                " mAndroidContactId='" + mAndroidContactId + '\'' +
                " mName='" + mName + '\'' +
                ", mPhoneNumber='" + mPhoneNumber + '\'' +
                ", mPhotoUri='" + mPhotoUri + '\'' +
                ", mHasPhoto=" + hasPhoto() +
                ", mIsDalmenixUser=" + isDalmenixUser() +
                ", mJid='" + mJid + '\'' +
                ", mLastInteractionTime='" + mLastInteractionTime + '\'' +
                ", mLastSyncTimeWithBackEnd='" + mLastSyncTimeWithBackEnd + '\'' +
                '}';
    }

}
