/*
 * Gson model describing a thumbnail file by its name, content type, upload URL and public link,
 * with getters only; UploadFileInfo embeds one under "thumb".
 */
package com.dalmenix.app.data.entity.retrofit;

import com.google.gson.annotations.SerializedName;

public class Thumbnail {


  @SerializedName("fileName")
  private String mFileName;

  @SerializedName("contentType")
  private String mContentType;

  @SerializedName("uploadUrl")
  private String mUploadUrl;

  public String getFileName() {
    return mFileName;
  }

  public String getContentType() {
    return mContentType;
  }

  /**
   * Declared after the getters but still mapped by Gson, since field order does not affect
   * binding.
   */
  @SerializedName("pubLink")
  private String mPubLink;

  public String getUploadUrl() {
    return mUploadUrl;
  }

  public String getPubLink() {
    return mPubLink;
  }

  @Override
  public String toString() {
    return "Thumbnail{" +
        "mFileName='" + mFileName + '\'' +
        ", mContentType='" + mContentType + '\'' +
        ", mUploadUrl='" + mUploadUrl + '\'' +
        ", mPubLink='" + mPubLink + '\'' +
        '}';
  }
}
