/*
 * Holds one filter record, downloadable or built-in, and converts it between database rows,
 * Parcels and the Filter objects used elsewhere in the app. The shared fields come from FilterDTO.
 * This class adds the row id, the load status, download bookkeeping, the files path, the icon id
 * and the list of core effects. The effects list is stored as Gson JSON text, both in the _effects
 * column and in the Parcel, and setEffectsString turns that text back into a list. Rows are
 * written with toContentValues and read back with fromCursor, which getMapFiltersFunc wraps as an
 * Rx mapping function over a cursor.
 */
package com.dalmenix.app.data.entity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalmenix.app.data.filters.Filter;
import com.dalmenix.app.data.filters.gson.BuildInFilter;
import com.dalmenix.app.data.filters.gson.CoreFilter;
import com.dalmenix.app.utils.ResourcesUtils;

import java.util.List;

import rx.functions.Func1;

public class UserFilter extends FilterDTO implements Filter {
    /**
     * Status and Type are stored by constant name (toString on write, valueOf on read), so
     * renaming a constant makes rows already stored under the old name fail to load with
     * IllegalArgumentException.
     */
    public enum Status {
        NOT_LOADED, LOADING, LOADED
    }



    /**
     * The TypeToken keeps the generic element type that erasure would drop, so Gson builds
     * CoreFilter objects rather than plain maps when parsing the effects JSON.
     */
    private static final java.lang.reflect.Type EFFECTS_TYPE = new TypeToken<List<CoreFilter>>() {
    }.getType();
    /**
     * -1 means the filter has no database row yet, and toContentValues then leaves _id out of the
     * values.
     */
    private long mId = -1;

    private boolean mVisibleOnCamera;
    private Status mStatus;
    private int mDownloadVersion;
    private long mDownloadId;
    private Type mType;
    private String mFilesPath;
    private String mIconId;
    private List<CoreFilter> mEffects;

    private Gson mGson = new Gson();

    public UserFilter(){
        super();
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, after the base class has
     * read its own part; a change on one side must be mirrored on the other, or every later field
     * is read from the wrong bytes.
     */
    protected UserFilter(Parcel in) {
        super(in);
        mId = in.readLong();
        mVisibleOnCamera = in.readByte() == 1;
        mStatus = (Status) in.readSerializable();
        mDownloadVersion = in.readInt();
        mDownloadId = in.readLong();
        mFilesPath = in.readString();
        mIconId = in.readString();
        mType = (Type) in.readSerializable();
        // A null effects list was written as the JSON text "null", which Gson parses back to null.
        setEffectsString(in.readString());
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public long getDownloadId() {
        return mDownloadId;
    }

    public void setDownloadId(long downloadId) {
        this.mDownloadId = downloadId;
    }

    public int getDownloadVersion() {
        return mDownloadVersion;
    }

    public void setDownloadVersion(int downloadVersion) {
        this.mDownloadVersion = downloadVersion;
    }

    public Status getStatus() {
        return mStatus;
    }

    public void setStatus(final Status status) {
        this.mStatus = status;
    }

    public boolean isVisibleOnCamera() {
        return mVisibleOnCamera;
    }

    public void setVisibleOnCamera(final boolean visible) {
        mVisibleOnCamera = visible;
    }

    @Override
    public Type getType() {
        return mType;
    }

    public void setType(Type type) {
        this.mType = type;
    }

    @Override
    public String getFilesPath() {
        return mFilesPath;
    }

    public void setFilesPath(String filesPath) {
        this.mFilesPath = filesPath;
    }

    @Override
    public String getIconId() {
        return mIconId;
    }

    @Override
    public List<CoreFilter> getCoreFilters() {
        return mEffects;
    }

    public void setIconId(String iconId) {
        this.mIconId = iconId;
    }

    public List<CoreFilter> getEffects() {
        return mEffects;
    }

    public void setEffects(final List<CoreFilter> effects) {
        mEffects = effects;
    }

    /**
     * Status and type must be set before this is called, because their toString calls throw
     * NullPointerException on null; purchase type is optional, and its column is left out when it
     * is null.
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();

        if (mId != -1) {
            cv.put("_id", mId);
        }
        cv.put("_filter_id", getFilterId());
        cv.put("_name", getName());
        cv.put("_description", getDescription());
        cv.put("_icon_url", getIconUrl());
        cv.put("_hint_id", getHintId());
        cv.put("_version", getVersion());

        if (getPurchaseType() != null) {
            cv.put("_purchase_type", getPurchaseType().toString());
        }

        // Visibility is put as a Boolean, while sound and watermark are put as 1/0 ints;
        // fromCursor reads all three back with getInt > 0.
        cv.put("_is_visible_on_camera", mVisibleOnCamera);
        cv.put("_status", getStatus().toString());
        cv.put("_downloaded_version", mDownloadVersion);
        cv.put("_download_id", mDownloadId);
        cv.put("_type", mType.toString());
        cv.put("_filter_path", mFilesPath);
        cv.put("_icon_id", mIconId);
        cv.put("_effects", mGson.toJson(mEffects));
        cv.put("_has_sound", hasSound() ? 1 : 0);
        cv.put("_use_watermark", getUseWatermark() ? 1 : 0);

        return cv;
    }

    /**
     * Reads only the cursor's current row, so the caller must position the cursor first. Status
     * and type go through valueOf, so a null or unknown name in those columns throws; a null name
     * is left for getMapFiltersFunc to fill in.
     */
    public static UserFilter fromCursor(Cursor cursor) {
        UserFilter item = new UserFilter();

        item.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        item.setFilterId(cursor.getString(cursor.getColumnIndex("_filter_id")));
        item.setName(cursor.getString(cursor.getColumnIndex("_name")));
        item.setDescription(cursor.getString(cursor.getColumnIndex("_description")));
        item.setIconUrl(cursor.getString(cursor.getColumnIndex("_icon_url")));
        item.setIconId(cursor.getString(cursor.getColumnIndex("_icon_id")));
        item.setHintId(cursor.getString(cursor.getColumnIndex("_hint_id")));
        item.setVersion(cursor.getInt(cursor.getColumnIndex("_version")));
        item.setPurchaseType(PurchaseType.fromString(cursor.getString(cursor.getColumnIndex("_purchase_type"))));
        item.setDownloadId(cursor.getLong(cursor.getColumnIndex("_download_id")));
        item.setDownloadVersion(cursor.getInt(cursor.getColumnIndex("_downloaded_version")));
        item.setStatus(Status.valueOf(cursor.getString(cursor.getColumnIndex("_status"))));
        item.setType(Type.valueOf(cursor.getString(cursor.getColumnIndex("_type"))));
        item.setVisibleOnCamera(cursor.getInt(cursor.getColumnIndex("_is_visible_on_camera")) > 0);
        item.setFilesPath(cursor.getString(cursor.getColumnIndex("_filter_path")));
        item.setEffectsString(cursor.getString(cursor.getColumnIndex("_effects")));
        item.setHasSound(cursor.getInt(cursor.getColumnIndex("_has_sound")) > 0);
        item.setUseWatermark(cursor.getInt(cursor.getColumnIndex("_use_watermark")) > 0);

        return item;
    }

    /**
     * Gson returns null for null text, so a null _effects value leaves mEffects null instead of an
     * empty list.
     */
    private void setEffectsString(final String effectsString) {
        mEffects = mGson.fromJson(effectsString, EFFECTS_TYPE);
    }

    /**
     * Built-in filters are created already LOADED, FREE and visible on camera, with a fixed
     * version number. The name is not copied, so it stays null until getMapFiltersFunc fills it in
     * on read, and the id stays -1, so toContentValues leaves _id out.
     */
    public static UserFilter fromBuildInFilter(BuildInFilter filter) {
        UserFilter item = new UserFilter();

        item.setFilterId(filter.getFilterId());
        item.setIconUrl(filter.getIconUrl());
        item.setIconId(filter.getIconId());
        item.setHintId(filter.getHintId());
        item.setVersion(2029);
        item.setPurchaseType(PurchaseType.FREE);
        item.setEffects(filter.getCoreFilters());
        item.setStatus(Status.LOADED);
        item.setType(Type.BUILT_IN);
        item.setVisibleOnCamera(true);
        item.setFilesPath(filter.getFilesPath());
        item.setHasSound(filter.hasSound());
        item.setUseWatermark(filter.getUseWatermark());

        return item;
    }

    /**
     * The captured context is used only for the name fallback, so the returned function should not
     * outlive that context.
     */
    public static Func1<Cursor, Filter> getMapFiltersFunc(final Context context) {
        return new Func1<Cursor, Filter>() {
            @Override
            public Filter call(Cursor cursor) {
                final UserFilter filter = fromCursor(cursor);
                // Filters without a stored name fall back to the localized resource name
                if (filter.getName() == null) {
                    filter.setName(ResourcesUtils.getLocalizedFilterName(context, filter.getFilterId()));
                }
                return filter;
            }
        };
    }

    /**
     * Copies only the base-class fields: mId stays -1, and status, type and effects stay null, so
     * status and type must be set before toContentValues is called.
     */
    protected UserFilter(FilterDTO filterDTO) {
        super(filterDTO);
    }

    public static UserFilter fromFilter(FilterDTO filterDTO) {
        return new UserFilter(filterDTO);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class writes first because the Parcel constructor calls super(in) before it
        // reads this class's fields.
        super.writeToParcel(dest, flags);
        dest.writeLong(this.mId);
        dest.writeByte((byte) (mVisibleOnCamera ? 1 : 0));
        dest.writeSerializable(this.mStatus);
        dest.writeInt(this.mDownloadVersion);
        dest.writeLong(this.mDownloadId);
        dest.writeString(this.mFilesPath);
        dest.writeString(this.mIconId);
        dest.writeSerializable(this.mType);
        // The effects are written as JSON text rather than as parcelled objects; the Parcel
        // constructor parses them back through setEffectsString.
        dest.writeString(mGson.toJson(this.mEffects));
    }

    /**
     * Unparcelling goes through the protected Parcel constructor, which reads in the same order
     * this class writes.
     */
    public static final Parcelable.Creator<UserFilter> CREATOR = new Parcelable.Creator<UserFilter>() {
        @Override
        public UserFilter createFromParcel(Parcel source) {
            return new UserFilter(source);
        }

        @Override
        public UserFilter[] newArray(int size) {
            return new UserFilter[size];
        }
    };
}
