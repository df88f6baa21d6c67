/*
 * Wraps an injected SharedPreferences store in typed getters and setters, one key constant per
 * stored value. Reads fall back to a per-key default, and every write goes through apply(), so the
 * change is visible in memory at once and reaches disk in the background with no error reported. A
 * few methods combine keys: authorization needs both token and jid, a random analytics id is
 * created on first read, the filter order is kept as Gson JSON, and the store hint depends on two
 * flags. Nothing is cached in fields, so instances sharing one store always agree.
 */
package com.dalmenix.app.data;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dalmenix.app.data.entity.retrofit.ResponseFiltersOrder;

import java.util.UUID;

public class DalmenixPreferences {

    /**
     * Key names under which values live in the store; renaming one leaves data saved under the old
     * name unread.
     */
    public static final String USER_JID = "user_jid";
    public static final String USER_PHONE_NUMBER = "user_phone_number";
    public static final String USER_COUNTRY_CODE = "user_country_code";
    public static final String USER_AUTH_TOKEN = "user_auth_token";
    public static final String LAST_SYNC_GROUP_MESSAGES = "last_sync_group_messages";
    public static final String ANALYTICS_DEVICE_MODEL = "analytics_device_model";
    public static final String ANALYTICS_RANDOM_STRING = "analytics_random_string";

    public static final String LAST_FILTER_ID = "last_filter_id";
    public static final String INTRO_SHOWED_COUNT = "intro_showed_count";
    public static final String SHARE_DONE_COUNT = "share_done_count";

    public static final String RATE_SHOWED = "rate_showed";
    public static final String INTRO_IS_SHOWED = "intro_is_showed";
    public static final String SYNC_WITH_GALLERY = "should_sync_with_external_gallery";
    public static final String FIRST_SYNC_WITH_GALLERY = "first_sync_with_external_gallery";

    public static final String USER_NAME = "user_name";
    public static final String USER_AVATAR_URL = "user_avatar_url";

    public static final String TIP_FIRST_FILTER_SELECTION = "tip_first_filter_selection";
    public static final String TIP_FIRST_MESSAGE = "tip_first_message";
    public static final String TIP_FIRST_GALLERY = "tip_first_gallery";

    public static final String ASSETS_VERSION = "ASSETS_VERSION";

    public static final String DEVICE_COMPATIBILITY_CHECK_TIME = "device_compatibility_update_time";
    public static final String DEVICE_COMPATIBILITY_FORCE_UPDATE_TIME = "device_compatibility_force_update";

    public static final String SMS_LAST_SEND_TIME = "sms_last_send_time";

    public static final String FILTERS_AND_GROUPS_ORDER = "filters_and_groups_order";
    public static final String LAST_SYNC_TIME_FILTERS_AND_GROUPS_ORDER = "last_sync_time_filters_and_groups_order";
    public static final String IS_FIRST_PHOTO_VIDEO = "is_first_photo_video";
    public static final String IS_AVATAR_STORE_HINT_ACCEPTED = "is_avatar_store_hint_accepted";

    /**
     * Sole state of the class; every accessor reads or writes through it.
     */
    private SharedPreferences mPrefs;

    public DalmenixPreferences(SharedPreferences sharedPrefs) {
        mPrefs = sharedPrefs;
    }

    public String getAssetsVersion() {
        // Returns null until a version has been stored.
        return mPrefs.getString(ASSETS_VERSION, null);
    }

    public void setAssetsVersion(String assetsVersion) {
        // Write pattern used by every setter: apply() updates memory immediately and schedules the
        // disk write without reporting failure.
        mPrefs.edit().putString(ASSETS_VERSION, assetsVersion).apply();
    }

    public String getLastFilterId() {
        return mPrefs.getString(LAST_FILTER_ID, null);
    }

    public void setLastFilterId(String lastFilterId) {
        mPrefs.edit().putString(LAST_FILTER_ID, lastFilterId).apply();
    }

    public boolean hasSmsLastSendTime() {
        // Zero doubles as "never sent", so a stored time of exactly 0 reads as absent.
        return getSmsLastSendTime() != 0;
    }

    public long getSmsLastSendTime() {
        return mPrefs.getLong(SMS_LAST_SEND_TIME, 0);
    }

    public void setSmsLastSendTime(long time) {
        mPrefs.edit().putLong(SMS_LAST_SEND_TIME, time).apply();
    }

    public boolean isIntroShowed() {
        // Defaults to false, so a fresh install has not seen the intro.
        return mPrefs.getBoolean(INTRO_IS_SHOWED, false);
    }

    public void setIntroShowed(boolean isShowed) {
        mPrefs.edit().putBoolean(INTRO_IS_SHOWED, isShowed).apply();
    }

    public int getIntroCounter() {
        return mPrefs.getInt(INTRO_SHOWED_COUNT, 0);
    }

    public void setIntroCounter(int count) {
        mPrefs.edit().putInt(INTRO_SHOWED_COUNT, count).apply();
    }

    public int getShareCounter() {
        return mPrefs.getInt(SHARE_DONE_COUNT, 0);
    }

    public void setShareCounter(int count) {
        mPrefs.edit().putInt(SHARE_DONE_COUNT, count).apply();
    }

    public boolean isRateAppShowed() {
        return mPrefs.getBoolean(RATE_SHOWED, false);
    }

    public void setRateAppShowed(boolean isShowed) {
        mPrefs.edit().putBoolean(RATE_SHOWED, isShowed).apply();
    }

    public boolean shouldExternalGallerySync() {
        // Defaults to true: gallery sync stays on until explicitly turned off.
        return mPrefs.getBoolean(SYNC_WITH_GALLERY, true);
    }

    public void setExternalGallerySync(boolean isSyncNeeded) {
        mPrefs.edit().putBoolean(SYNC_WITH_GALLERY, isSyncNeeded).apply();
    }

    public boolean isFirstExternalGallerySync() {
        // Also defaults to true until the first sync is marked done.
        return mPrefs.getBoolean(FIRST_SYNC_WITH_GALLERY, true);
    }

    public void setFirstExternalGallerySync(boolean isFirst) {
        mPrefs.edit().putBoolean(FIRST_SYNC_WITH_GALLERY, isFirst).apply();
    }

    public void incrementIntroCounter() {
        // Read-then-write over the stored count; from the default 0 the first call stores 1.
        setIntroCounter(getIntroCounter() + 1);
    }

    public void decrementIntroCounter() {
        // No lower bound is applied, so from 0 this stores -1.
        setIntroCounter(getIntroCounter() - 1);
    }

    public void incrementShareCounter() {
        setShareCounter(getShareCounter() + 1);
    }

    public boolean isAuthorized() {
        // Both values must be non-null; an empty string still counts as present.
        return (getUserAuthToken() != null && getUserJid() != null);
    }

    public String getUserAuthToken() {
        return mPrefs.getString(USER_AUTH_TOKEN, null);
    }

    public void setUserAuthToken(String authToken) {
        mPrefs.edit().putString(USER_AUTH_TOKEN, authToken).apply();
    }

    public void setUserJid(String jid) {
        mPrefs.edit().putString(USER_JID, jid).apply();
    }

    public String getUserJid() {
        return mPrefs.getString(USER_JID, null);
    }

    public String getUserPhoneNumber() {
        return mPrefs.getString(USER_PHONE_NUMBER, null);
    }

    public void setUserPhoneNumber(String phoneNumber) {
        mPrefs.edit().putString(USER_PHONE_NUMBER, phoneNumber).apply();
    }

    public String getUserCountryCode() {
        return mPrefs.getString(USER_COUNTRY_CODE, null);
    }

    public void setUserCountryCode(String countryCode) {
        mPrefs.edit().putString(USER_COUNTRY_CODE, countryCode).apply();
    }

    public String getUserName() {
        // Defaults to an empty string rather than null, like the avatar below.
        return mPrefs.getString(USER_NAME, "");
    }

    public void setUserName(String userName) {
        mPrefs.edit().putString(USER_NAME, userName).apply();
    }

    public String getUserAvatar() {
        return mPrefs.getString(USER_AVATAR_URL, "");
    }

    public void setUserAvatar(String userAvatar) {
        mPrefs.edit().putString(USER_AVATAR_URL, userAvatar).apply();
    }

    public boolean hasUserAvatar() {
        // Compares against the empty default, so an avatar that was never set counts as absent.
        return !"".equals(getUserAvatar());
    }

    public boolean shouldShowFilterSelectionTip() {
        // Tips default to true and stay due until the matching setter marks them shown.
        return mPrefs.getBoolean(TIP_FIRST_FILTER_SELECTION, true);
    }

    public void setFilterSelectionTipShowed() {
        mPrefs.edit().putBoolean(TIP_FIRST_FILTER_SELECTION, false).apply();
    }

    public boolean shouldShowMessageTip(){
        return mPrefs.getBoolean(TIP_FIRST_MESSAGE, true);
    }

    public void setMessageTipShowed(){
        mPrefs.edit().putBoolean(TIP_FIRST_MESSAGE, false).apply();
    }

    public boolean shouldShowGalleryTip(){
        // Unlike the other tips this defaults to false, so it shows only after
        // setGalleryTipNeedShow has been called.
        return mPrefs.getBoolean(TIP_FIRST_GALLERY, false);
    }

    public void setGalleryTipNeedShow() {
        mPrefs.edit().putBoolean(TIP_FIRST_GALLERY, true).apply();
    }

    public void setGalleryTipShowed(){
        mPrefs.edit().putBoolean(TIP_FIRST_GALLERY, false).apply();
    }

    public void setLastSyncGroupMessages(long time) {
        mPrefs.edit().putLong(LAST_SYNC_GROUP_MESSAGES, time).apply();
    }

    public long getLastSyncGroupMessages() {
        return mPrefs.getLong(LAST_SYNC_GROUP_MESSAGES, 0);
    }

    public boolean isDeviceModelSent() {
        return mPrefs.getBoolean(ANALYTICS_DEVICE_MODEL, false);
    }

    public void setDeviceModelSent() {
        mPrefs.edit().putBoolean(ANALYTICS_DEVICE_MODEL, true).apply();
    }

    public String getRandomizedUserId() {
        // Created lazily: the first call makes a random UUID and stores it, and later calls return
        // that same value until clearPrefs removes it.
        String randomId = mPrefs.getString(ANALYTICS_RANDOM_STRING, null);
        if (randomId == null) {
            randomId = UUID.randomUUID().toString();
            mPrefs.edit().putString(ANALYTICS_RANDOM_STRING, randomId).apply();
        }
        return randomId;
    }

    public long getDeviceVersionLastCheckTime() {
        return mPrefs.getLong(DEVICE_COMPATIBILITY_CHECK_TIME, 0);
    }

    public void setDeviceVersionLastCheckTime(long time) {
        mPrefs.edit().putLong(DEVICE_COMPATIBILITY_CHECK_TIME, time).apply();
    }

    public long getForceUpdateTime() {
        return mPrefs.getLong(DEVICE_COMPATIBILITY_FORCE_UPDATE_TIME, 0);
    }

    public void setForceAppUpdate(long time) {
        mPrefs.edit().putLong(DEVICE_COMPATIBILITY_FORCE_UPDATE_TIME, time).apply();
    }

    public void clearPrefs() {
        // Removes every key, including token, jid and the random id, so isAuthorized turns false
        // and the next getRandomizedUserId makes a new id.
        mPrefs.edit().clear().apply();
    }

    public void saveFiltersAndGroupsOrder(ResponseFiltersOrder response) {
        // Serialises the whole response to JSON with a fresh Gson each call and stores it as one
        // string.
        Gson gson = new GsonBuilder().create();

        String filtersAndGroupsOrder = gson.toJson(response);
        mPrefs.edit().putString(FILTERS_AND_GROUPS_ORDER, filtersAndGroupsOrder).apply();
    }

    public ResponseFiltersOrder getFiltersAndGroupsOrder() {
        Gson gson = new GsonBuilder().create();

        String filtersAndGroupsOrder = mPrefs.getString(FILTERS_AND_GROUPS_ORDER, null);
        // With nothing stored the string is null and Gson returns null for it, so callers get null
        // before the first save.
        return gson.fromJson(filtersAndGroupsOrder, ResponseFiltersOrder.class);
    }

    public long getLastSyncTimeFiltersAndGroupsOrder() {
        return mPrefs.getLong(LAST_SYNC_TIME_FILTERS_AND_GROUPS_ORDER, 0);
    }

    public void setLastSyncTimeFiltersAndGroupsOrder(long time) {
        mPrefs.edit().putLong(LAST_SYNC_TIME_FILTERS_AND_GROUPS_ORDER, time).apply();
    }

    public void setFirstVideoPhotoDone() {
        mPrefs.edit().putBoolean(IS_FIRST_PHOTO_VIDEO, true).apply();
    }

    public boolean isFirstVideoPhotoDone() {
        return mPrefs.getBoolean(IS_FIRST_PHOTO_VIDEO, false);
    }

    public void setAvatarHintAccepted() {
        mPrefs.edit().putBoolean(IS_AVATAR_STORE_HINT_ACCEPTED, true).apply();
    }

    public boolean shouldShowStoreHint() {
        // True only once the first photo or video flag is set and the avatar hint is not yet
        // accepted: flags (true, false) show it, (true, true) or (false, any) do not.
        return mPrefs.getBoolean(IS_FIRST_PHOTO_VIDEO, false) && !mPrefs.getBoolean(IS_AVATAR_STORE_HINT_ACCEPTED, false);
    }
}
