/*
 * Holds one contact as plain fields and converts it to and from a database row. toContentValues
 * writes every field except the id, plus two 1/0 flags computed from the jid and photo URI
 * strings. createFromCursor reads the id and the stored fields back, but skips the flags, since
 * hasPhoto and isDalmenixUser recompute them on each call. The flags in a row therefore match the
 * strings only as they were when that row was written.
 */
package com.dalmenix.app.data.entity;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

public class ContactEntity implements IContact {

    /**
     * All three default to 0 when the no-argument constructor is used.
     */
    private long mId, mLastInteractionTime, mLastSyncTimeWithBackEnd;
    private String mAndroidContactId, mName, mPhoneNumber, mPhotoUri, mJid;

    public ContactEntity() {
    }

    /**
     * Sets only id, name, photo URI and jid. The Android contact id and phone number stay null,
     * and both times stay 0.
     */
    public ContactEntity(long id, String name, String photoUri, String jid) {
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
        mAndroidContactId = androidContactId;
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
        mPhoneNumber = phoneNumber;
    }

    public String getPhotoUri() {
        return mPhotoUri;
    }

    public void setPhotoUri(String photoUri) {
        mPhotoUri = photoUri;
    }

    public boolean hasPhoto() {
        // Null and empty both count as no photo, so a row written with a photo URI of "" stores
        // _has_photo 0.
        return !TextUtils.isEmpty(mPhotoUri);
    }

    @Override
    public boolean isDalmenixUser() {
        // Having a non-empty jid is the only test. Null and empty both mean the contact is not a
        // Dalmenix user.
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

    public void setLastSyncTimeWithBackEnd(long lastSyncTimeWithBackEnd) {
        mLastSyncTimeWithBackEnd = lastSyncTimeWithBackEnd;
    }

    /**
     * mId is not among the values. The derived flags are written as integers, so a contact with
     * jid "abc" and a null photo URI gives _is_dalmenix_user 1 and _has_photo 0.
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();

        cv.put("_name", mName);
        cv.put("_android_contact_id", mAndroidContactId);
        cv.put("_phone", mPhoneNumber);
        cv.put("_jid", mJid);
        cv.put("_is_dalmenix_user", isDalmenixUser() ? 1 : 0);
        cv.put("_photo_uri", mPhotoUri);
        // The negated test gives the same result as hasPhoto() ? 1 : 0.
        cv.put("_has_photo", !hasPhoto() ? 0 : 1);
        cv.put("_last_interaction_time", mLastInteractionTime);
        cv.put("_last_sync_time_with_back_end", mLastSyncTimeWithBackEnd);

        return cv;
    }

    /**
     * Expects a cursor already on a row. Every column read below must be in its projection, or
     * getColumnIndexOrThrow throws IllegalArgumentException. The stored flag columns are not read,
     * because hasPhoto and isDalmenixUser recompute them from the strings.
     */
    public static ContactEntity createFromCursor(Cursor cur) {
        ContactEntity contact = new ContactEntity();

        // The id is read with getInt and then widened to long by setId.
        contact.setId(cur.getInt(cur.getColumnIndexOrThrow("_id")));
        contact.setAndroidContactId(cur.getString(cur.getColumnIndexOrThrow("_android_contact_id")));
        contact.setName(cur.getString(cur.getColumnIndexOrThrow("_name")));
        contact.setPhoneNumber(cur.getString(cur.getColumnIndexOrThrow("_phone")));
        contact.setPhotoUri(cur.getString(cur.getColumnIndexOrThrow("_photo_uri")));
        contact.setJid(cur.getString(cur.getColumnIndexOrThrow("_jid")));
        contact.setLastInteractionTime(cur.getLong(cur.getColumnIndexOrThrow("_last_interaction_time")));
        contact.setLastSyncTimeWithBackEnd(cur.getLong(cur.getColumnIndexOrThrow("_last_sync_time_with_back_end")));

        return contact;
    }

    @Override
    public String toString() {
        // The has-photo and Dalmenix-user values are recomputed on every call, not read from
        // stored fields.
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
