package com.dalmenix.app.data.entity.retrofit;

import com.google.gson.annotations.SerializedName;

/**
 * One file of the user's private storage listing (an element of ResponseFileList).
 */
public class ResponseFileInfo {
  @SerializedName("fileName")
  private String mFileName;
  @SerializedName("contentType")
  private String mContentType;

  @Override
  public String toString() {
    return "ResponseFileInfo{" +
        "mFileName='" + mFileName + '\'' +
        ", mContentType='" + mContentType + '\'' +
        '}';
  }
}
