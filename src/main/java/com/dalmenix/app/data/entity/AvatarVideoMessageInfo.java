/*
 * Describes a video message that also carries a metadata file, an avatar id, an audio track and an
 * avatar file. The video and thumbnail paths go to the VideoMessageInfo parent. toLocalFiles
 * extends the parent's entity with this class's four extra fields. The reported type is the
 * Character value of MessageInfo.Type.
 */
package com.dalmenix.app.data.entity;

import android.util.Log;

import com.dalmenix.app.db.entities.LocalFilesEntity;

public class AvatarVideoMessageInfo extends VideoMessageInfo {

    private static final String TAG = AvatarVideoMessageInfo.class.getSimpleName();

    public final String mMetadataFilePath;
    private final String mAvatarId;
    private final String mAudioPath;
    private final String mAvatarPath;

    public AvatarVideoMessageInfo(String videoFilePath,
                                  String thumbnailFilePath,
                                  String metadataFilePath,
                                  String avatarId,
                                  String audioPath,
                                  String avatarPath) {
        super(videoFilePath, thumbnailFilePath);

        mMetadataFilePath = metadataFilePath;
        mAvatarId = avatarId;
        mAudioPath = audioPath;
        mAvatarPath = avatarPath;

        // Logs each instance at info level as it is built; the text comes from toString, which
        // leaves out the avatar path.
        Log.i(TAG, toString());
    }

    public String getAvatarPath() {
        return mAvatarPath;
    }

    @Override
    public String toString() {
        return "AvatarVideoMessageInfo{" +
                "mMetadataFilePath='" + mMetadataFilePath + '\'' +
                ", mAvatarId='" + mAvatarId + '\'' +
                ", mAudioPath='" + mAudioPath + '\'' +
                '}';
    }

    public String getAudioPath() {
        return mAudioPath;
    }

    @Override
    public String getType() {
        return Type.Character.toString();
    }

    public String getMetadataFilePath() {
        return mMetadataFilePath;
    }

    public String getAvatarId() {
        return mAvatarId;
    }

    @Override
    public LocalFilesEntity toLocalFiles() {
        // Builds on the entity the parent returns and sets the avatar id, avatar path, audio path
        // and metadata path on that same object.
        LocalFilesEntity result = super.toLocalFiles();
        result.setAvatarId(mAvatarId);
        result.setAvatarPath(mAvatarPath);
        result.setAudioPath(mAudioPath);
        result.setMetadataPath(mMetadataFilePath);
        return result;
    }
}
