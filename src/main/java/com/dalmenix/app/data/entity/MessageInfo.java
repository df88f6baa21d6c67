/*
 * Contract for a message's files: main and thumbnail paths, a type name taken from Type, filter
 * info, and conversion into a local files database entity.
 */
package com.dalmenix.app.data.entity;

import com.dalmenix.app.db.entities.LocalFilesEntity;

import java.io.Serializable;

public interface MessageInfo extends Serializable {

    String getThumbFilePath();

    String getMainFilePath();

    String getType();

    MediaInfo getMediaInfo();

    LocalFilesEntity toLocalFiles();

    enum Type {
        Video, Character, Photo
    }
}
