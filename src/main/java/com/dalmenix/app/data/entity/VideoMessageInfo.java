/*
 * Describes a video message whose video and thumbnail paths are fixed at construction, while its
 * media info can be attached later through setMediaInfo.
 */
package com.dalmenix.app.data.entity;

import com.dalmenix.app.db.entities.LocalFilesEntity;

public class VideoMessageInfo implements MessageInfo {

    public final String mVideoFilePath;
    public final String mThumbnailFilePath;
    /**
     * Stays null until setMediaInfo is called, so getMediaInfo can return null.
     */
    private MediaInfo mInfo;

    public VideoMessageInfo(String videoFilePath, String thumbnailFilePath) {
        this.mVideoFilePath = videoFilePath;
        this.mThumbnailFilePath = thumbnailFilePath;
    }

    @Override
    public String getMainFilePath() {
        return mVideoFilePath;
    }

    @Override
    public String getThumbFilePath() {
        return mThumbnailFilePath;
    }

    /**
     * Returns the enum name, "Video", which UserGalleryItem.setType turns back into the constant.
     */
    @Override
    public String getType() {
        return Type.Video.toString();
    }

    @Override
    public MediaInfo getMediaInfo() {
        return mInfo;
    }

    public void setMediaInfo(MediaInfo info) {
        this.mInfo = info;
    }

    /**
     * Copies only the two paths; the media info is not carried into the files entity.
     */
    @Override
    public LocalFilesEntity toLocalFiles() {
        LocalFilesEntity files = new LocalFilesEntity();
        files.setMainPath(mVideoFilePath);
        files.setThumbPath(mThumbnailFilePath);
        return files;
    }

    @Override
    public String toString() {
        return "VideoMessageInfo{" +
                "mVideoFilePath='" + mVideoFilePath + '\'' +
                ", mThumbnailFilePath='" + mThumbnailFilePath + '\'' +
                ", mInfo=" + mInfo +
                '}';
    }
}
