/*
 * Describes one filter: Gson fills it from JSON through the SerializedName keys, and it travels
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must use
 * the same fields in the same order: four strings, the version int, the purchase type as a
 * Serializable, then two flag bytes. The parcel carries every field except the hint id. The copy
 * constructor carries every field except the hint id and the sound flag. PurchaseType turns
 * free-form text into a known value.
 */
package com.dalmenix.app.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FilterDTO implements Parcelable {

    @SerializedName("id")
    private String mFilterId;
    @SerializedName("name")
    private String mName;
    @SerializedName("description")
    private String mDescription;
    @SerializedName("icon")
    private String mIconUrl;
    @SerializedName("version")
    private int mVersion;
    @SerializedName("purchaseType")
    private PurchaseType mPurchaseType;
    @SerializedName("hintId")
    private String mHintId;
    @SerializedName("hasSound")
    private boolean mHasSound;
    @SerializedName("useWatermark")
    private boolean mUseWatermark;

    public FilterDTO() {
    }

    /**
     * Copies through the getters; the hint id and the sound flag keep their defaults of null and
     * false.
     */
    protected FilterDTO(FilterDTO filter) {
        mFilterId = filter.getFilterId();
        mName = filter.getName();
        mDescription = filter.getDescription();
        mIconUrl = filter.getIconUrl();
        mVersion = filter.getVersion();
        mPurchaseType = filter.getPurchaseType();
        mUseWatermark = filter.getUseWatermark();
    }

    public String getFilterId() {
        return mFilterId;
    }

    public void setFilterId(String filterId) {
        mFilterId = filterId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    public int getVersion() {
        return mVersion;
    }

    public void setVersion(int version) {
        mVersion = version;
    }

    public PurchaseType getPurchaseType() {
        return mPurchaseType;
    }

    public void setPurchaseType(PurchaseType purchaseType) {
        mPurchaseType = purchaseType;
    }

    public String getHintId() {
        return mHintId;
    }

    public void setHintId(String hintId) {
        mHintId = hintId;
    }

    /**
     * Getter for the hasSound JSON key; it is written to and read from the parcel but left out of
     * toString.
     */
    public boolean hasSound() {
        return mHasSound;
    }

    public void setHasSound(boolean hasSound) {
        mHasSound = hasSound;
    }

    public boolean getUseWatermark() {
        return mUseWatermark;
    }

    public void setUseWatermark(boolean useWatermark) {
        mUseWatermark = useWatermark;
    }

    @Override
    public String toString() {
        return "Filter{" +
                "mFilterId='" + mFilterId + '\'' +
                ", mName='" + mName + '\'' +
                ", mDescription='" + mDescription + '\'' +
                ", mIconUrl='" + mIconUrl + '\'' +
                ", mVersion=" + mVersion +
                ", mPurchaseType=" + mPurchaseType +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so no special content flags are
        // reported.
        return 0;
    }

    public static final Parcelable.Creator<FilterDTO> CREATOR = new Parcelable.Creator<FilterDTO>() {
        @Override
        public FilterDTO createFromParcel(Parcel in) {
            return new FilterDTO(in);
        }

        @Override
        public FilterDTO[] newArray(int size) {
            return new FilterDTO[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mFilterId);
        dest.writeString(mName);
        dest.writeString(mDescription);
        dest.writeString(mIconUrl);
        dest.writeInt(mVersion);
        // Writing the enum as a Serializable keeps the exact constant, and a null purchase type
        // also comes back as null.
        dest.writeSerializable(mPurchaseType);
        // Each boolean goes as one byte, 1 for true and 0 for false; the reader treats any byte
        // above zero as true.
        dest.writeByte((byte) (mHasSound ? 1 : 0));
        dest.writeByte((byte)(mUseWatermark ? 1 : 0));
    }

    /**
     * Reads in exactly the order writeToParcel writes; adding or moving a field on one side alone
     * shifts every later value.
     */
    protected FilterDTO(Parcel in) {
        mFilterId = in.readString();
        mName = in.readString();
        mDescription = in.readString();
        mIconUrl = in.readString();
        mVersion = in.readInt();
        mPurchaseType = (PurchaseType) in.readSerializable();
        mHasSound = in.readByte() > 0;
        mUseWatermark = in.readByte() > 0;
    }

    public enum PurchaseType {
        FREE,
        UNKNOWN;

        /**
         * Compares each constant's name without regard to case, so "free" or "Free" give FREE,
         * while null or any unmatched text such as "paid" gives UNKNOWN.
         */
        public static PurchaseType fromString(String value) {
            if (value != null) {
                for (PurchaseType type : PurchaseType.values()) {
                    if (type.toString().equalsIgnoreCase(value)) {
                        return type;
                    }
                }
            }
            return UNKNOWN;
        }
    }
}
