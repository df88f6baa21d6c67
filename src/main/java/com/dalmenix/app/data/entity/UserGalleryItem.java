/*
 * Holds one saved gallery entry that links a photo, plain video or character video to its file
 * paths and filter ids, and converts it between database rows and message objects.
 * createFromMessageInfo chooses which path field to fill from the concrete message class.
 * toContentValues writes only the fields that are set, and createFromCursor reads a row back.
 * toVideoMessageInfo and toPhotoMessageInfo rebuild a message from the stored fields. The type is
 * kept as a MessageInfo.Type constant, but it arrives from messages and rows as its name string.
 */
package com.dalmenix.app.data.entity;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;

public class UserGalleryItem implements Serializable {
    private long mId;
    private MessageInfo.Type mType;
    private String mVideoUrl;
    private String mPhotoUrl;
    private String mMetadataUrl;
    private String mThumbnailUrl;
    private String mAudioUrl;
    private String mCharacterName;
    private String mPostFilterId;
    private String mFaceFilterId;

    /**
     * Reads only the cursor's current row. The _filter_name column fills the character name, and
     * _type must hold a valid constant name, because setType parses it with valueOf.
     */
    public static UserGalleryItem createFromCursor(Cursor cursor) {
        UserGalleryItem item = new UserGalleryItem();
        item.setId(cursor.getInt(cursor.getColumnIndex("_id")));
        item.setType(cursor.getString(cursor.getColumnIndex("_type")));
        item.setVideoUrl(cursor.getString(cursor.getColumnIndex("_video_url")));
        item.setPhotoUrl(cursor.getString(cursor.getColumnIndex("_photo_url")));
        item.setMetadataUrl(cursor.getString(cursor.getColumnIndex("_metadata_url")));
        item.setThumbnailUrl(cursor.getString(cursor.getColumnIndex("_thumbnail_url")));
        item.setAudioUrl(cursor.getString(cursor.getColumnIndex("_audio_url")));
        item.setCharacterName(cursor.getString(cursor.getColumnIndex("_filter_name")));
        item.setFaceFilterId(cursor.getString(cursor.getColumnIndex("_media_face_filter_id")));
        item.setPostFilterId(cursor.getString(cursor.getColumnIndex("_media_post_filter_id")));
        return item;
    }

    public static UserGalleryItem createFromMessageInfo(MessageInfo messageInfo) {
        UserGalleryItem item = new UserGalleryItem();

        // The avatar check must come before the video check, because an AvatarVideoMessageInfo is
        // also a VideoMessageInfo (toVideoMessageInfo assigns one to the other). In the reverse
        // order, avatar messages would take the plain video branch and lose their metadata path
        // and avatar id.
        if (messageInfo instanceof AvatarVideoMessageInfo) {
            item.setVideoUrl(messageInfo.getMainFilePath());
            item.setMetadataUrl(((AvatarVideoMessageInfo) messageInfo).getMetadataFilePath());
            item.setCharacterName(((AvatarVideoMessageInfo) messageInfo).getAvatarId());
        } else if (messageInfo instanceof VideoMessageInfo) {
            item.setVideoUrl(messageInfo.getMainFilePath());
        } else if (messageInfo instanceof PhotoMessageInfo) {
            item.setPhotoUrl(messageInfo.getMainFilePath());
        }

        // The filter ids are copied only when the media info and each id exist; otherwise they
        // stay null, and toContentValues leaves those columns out.
        MediaInfo mediaInfo = messageInfo.getMediaInfo();
        if(mediaInfo !=null) {
            if (mediaInfo.getPostFilterId() != null) {
                item.setPostFilterId(mediaInfo.getPostFilterId());
            }
            if (mediaInfo.getFaceFilterId() != null) {
                item.setFaceFilterId(mediaInfo.getFaceFilterId());
            }
        }

        item.setThumbnailUrl(messageInfo.getThumbFilePath());
        // The message reports its type as a name string, for example "Video" from
        // VideoMessageInfo, which setType parses back to the enum constant.
        item.setType(messageInfo.getType());
        return item;
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        this.mId = id;
    }

    public MessageInfo.Type getType() {
        return mType;
    }

    /**
     * A null or unknown name makes valueOf throw, so every row and every message must carry one of
     * the MessageInfo.Type constant names.
     */
    public void setType(final String type) {
        this.mType = MessageInfo.Type.valueOf(type);
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.mVideoUrl = videoUrl;
    }

    public String getPhotoUrl() {
        return mPhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.mPhotoUrl = photoUrl;
    }

    public String getMetadataUrl() {
        return mMetadataUrl;
    }

    public void setMetadataUrl(String metadataUrl) {
        this.mMetadataUrl = metadataUrl;
    }

    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.mThumbnailUrl = thumbnailUrl;
    }

    public String getAudioUrl() {
        return mAudioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.mAudioUrl = audioUrl;
    }

    public String getCharacterName() {
        return mCharacterName;
    }

    public void setCharacterName(String characterName) {
        this.mCharacterName = characterName;
    }

    @Override
    public String toString() {
        return "UserGalleryItem{" +
                "mCharacterName='" + mCharacterName + '\'' +
                ", mId=" + mId +
                ", mType=" + mType +
                ", mVideoUrl='" + mVideoUrl + '\'' +
                ", mPhotoUrl='" + mPhotoUrl + '\'' +
                ", mMetadataUrl='" + mMetadataUrl + '\'' +
                ", mThumbnailUrl='" + mThumbnailUrl + '\'' +
                ", mAudioUrl='" + mAudioUrl + '\'' +
                '}';
    }

    /**
     * Only non-null fields are put, and _id is never written, so an update made with these values
     * changes only the columns that are set here.
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();

        if (mType != null) {
            cv.put("_type", mType.toString());
        }
        if (mVideoUrl != null) {
            cv.put("_video_url", mVideoUrl);
        }
        if (mPhotoUrl != null) {
            cv.put("_photo_url", mPhotoUrl);
        }
        if (mMetadataUrl != null) {
            cv.put("_metadata_url", mMetadataUrl);
        }
        if (mThumbnailUrl != null) {
            cv.put("_thumbnail_url", mThumbnailUrl);
        }
        if (mAudioUrl != null) {
            cv.put("_audio_url", mAudioUrl);
        }
        if (mCharacterName != null) {
            cv.put("_filter_name", mCharacterName);
        }
        if (mPostFilterId != null) {
            cv.put("_media_post_filter_id", mPostFilterId);
        }
        if (mFaceFilterId != null) {
            cv.put("_media_face_filter_id", mFaceFilterId);
        }

        return cv;
    }

    public String getFaceFilterId() {
        return mFaceFilterId;
    }

    public void setFaceFilterId(String faceFilterId) {
        mFaceFilterId = faceFilterId;
    }

    public String getPostFilterId() {
        return mPostFilterId;
    }

    public void setPostFilterId(String postFilterId) {
        mPostFilterId = postFilterId;
    }

    /**
     * Only Character and Video map to a video message. Any other type throws RuntimeException, and
     * a null type throws from the switch itself.
     */
    public VideoMessageInfo toVideoMessageInfo() {
        VideoMessageInfo videoMessageInfo;
        switch (getType()) {
            case Character:
                // Only the Video branch below attaches the stored filter ids; the character
                // message is built without a MediaInfo.
                videoMessageInfo = new AvatarVideoMessageInfo(mVideoUrl, mThumbnailUrl, mMetadataUrl, mCharacterName, null, null);
                break;

            case Video:
                videoMessageInfo = new VideoMessageInfo(mVideoUrl, mThumbnailUrl);
                videoMessageInfo.setMediaInfo(new MediaInfo(mFaceFilterId, mPostFilterId));

                break;
            default:
                throw new RuntimeException("Unknown type: " + getType());

        }
        return videoMessageInfo;
    }

    /**
     * Does not check the stored type. It always builds a photo message from the photo and
     * thumbnail paths plus the stored filter ids, any of which may be null.
     */
    public PhotoMessageInfo toPhotoMessageInfo() {
        PhotoMessageInfo photoMessageInfo = new PhotoMessageInfo(mPhotoUrl, mThumbnailUrl);
        photoMessageInfo.setMediaInfo(new MediaInfo(mFaceFilterId, mPostFilterId));
        return photoMessageInfo;
    }
}
