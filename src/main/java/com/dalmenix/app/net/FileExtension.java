/*
 * Maps media kinds to a MIME content type and a file suffix, and picks a kind from a path's
 * suffix.
 */
package com.dalmenix.app.net;

public enum FileExtension {
    Photo("image/jpg", ".jpg"),
    Video("video/mp4", ".mp4"),
    Audio("video/mp4", ".mp4"),
    MetaData("application/lam", ".lam"),
    Avatar("application/looks", ".looks");

    private final String mContentType;
    private final String mExtension;

    FileExtension(String contentType, String extension) {
        mContentType = contentType;
        mExtension = extension;
    }

    public String getExtension() {
        return mExtension;
    }

    public String getContentType() {
        return mContentType;
    }

    /**
     * Checks suffixes in declaration order, so ".mp4" always returns Video, never Audio, and an
     * unmatched path such as "a.png" returns Photo; path must not be null.
     */
    public static FileExtension fromPath(String path) {
        for (FileExtension extension : values()) {
            if (path.endsWith(extension.getExtension())) {
                return extension;
            }
        }
        return Photo;
    }
}
