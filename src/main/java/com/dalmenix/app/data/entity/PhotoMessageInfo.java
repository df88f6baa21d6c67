/*
 * Describes a photo message through MessageInfo. It holds the photo and thumbnail paths as fixed
 * public fields and a MediaInfo that is set only after construction. The type it reports is the
 * Photo value of MessageInfo.Type.
 */
package com.dalmenix.app.data.entity;

import com.dalmenix.app.db.entities.LocalFilesEntity;

public class PhotoMessageInfo implements MessageInfo {

    public final String mPhotoFilePath;
    public final String mThumbnailFilePath;
    /**
     * Null until setMediaInfo is called, so getMediaInfo can return null.
     */
    private MediaInfo mInfo;

    public PhotoMessageInfo(String photoFilePath, String thumbnailFilePath) {
        mPhotoFilePath = photoFilePath;
        mThumbnailFilePath = thumbnailFilePath;
    }

    @Override
    public String getMainFilePath() {
        return mPhotoFilePath;
    }

    @Override
    public String getThumbFilePath() {
        return mThumbnailFilePath;
    }

    @Override
    public String getType() {
        return Type.Photo.toString();
    }

    @Override
    public MediaInfo getMediaInfo() {
        return mInfo;
    }

    public void setMediaInfo(MediaInfo mediaInfo) {
        mInfo = mediaInfo;
    }

    @Override
    public LocalFilesEntity toLocalFiles() {
        // Only the two paths go into the new entity; the MediaInfo and the type are not stored
        // there.
        final LocalFilesEntity result = new LocalFilesEntity();
        result.setMainPath(mPhotoFilePath);
        result.setThumbPath(mThumbnailFilePath);
        return result;
    }

    @Override
    public String toString() {
        return "PhotoMessageInfo{" +
                "mPhotoFilePath='" + mPhotoFilePath + '\'' +
                ", mThumbnailFilePath='" + mThumbnailFilePath + '\'' +
                ", mInfo=" + mInfo +
                '}';
    }
}
