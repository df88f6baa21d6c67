/*
 * Gson model for a file upload: name, content type, an optional Thumbnail, an upload URL and two
 * links; setters can overwrite the name, shared URL and upload URL after parsing.
 */
package com.dalmenix.app.data.entity.retrofit;

import com.google.gson.annotations.SerializedName;

public class UploadFileInfo {

  @SerializedName("fileName")
  private String mFileName;
  @SerializedName("contentType")
  private String mContentType;
  @SerializedName("thumb")
  private Thumbnail mThumb;
  @SerializedName("sharedUrl")
  private String mSharedUrl;
  @SerializedName("uploadUrl")
  private String mUploadUrl;
  @SerializedName("pubLink")
  private String mPubLink;

  public String getFileName() {
    return mFileName;
  }

  public void setFileName(String mFileName) {
    this.mFileName = mFileName;
  }

  public String getContentType() {
    return mContentType;
  }

  public Thumbnail getThumb() {
    return mThumb;
  }

  /**
   * Falls back to mPubLink when no shared URL is set, so calling setSharedUrl with null restores
   * that fallback; if both are missing, it returns null.
   */
  public String getSharedUrl() {
    return mSharedUrl != null ? mSharedUrl : mPubLink;
  }

  public void setSharedUrl(String mSharedUrl) {
    this.mSharedUrl = mSharedUrl;
  }

  public String getUploadUrl() {
    return mUploadUrl;
  }

  @Override
  public String toString() {
    // Prints the raw mSharedUrl, not the fallback value that getSharedUrl returns.
    return "UploadFileInfo{" +
        "mFileName='" + mFileName + '\'' +
        ", mContentType='" + mContentType + '\'' +
        ", mThumb=" + mThumb +
        ", mSharedUrl='" + mSharedUrl + '\'' +
        ", mUploadUrl='" + mUploadUrl + '\'' +
        ", mPubLink='" + mPubLink + '\'' +
        '}';
  }

  public void setUploadUrl(String mUploadUrl) {
    this.mUploadUrl = mUploadUrl;
  }
}
