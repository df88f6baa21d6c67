/*
 * Request body describing a file by content type, optional file name and a code; the key
 * "content-type" keeps its hyphen in the JSON.
 */
package com.dalmenix.app.data.entity.retrofit;

import com.google.gson.annotations.SerializedName;

public class RequestFileInfo {
  @SerializedName("content-type")
  private String mContentType;

  @SerializedName("filename")
  private String mFileName;

  @SerializedName("code")
  private String mCode;

  /**
   * The only way to set mCode, after construction.
   */
  public void setCode(String code) {
    this.mCode = code;
  }

  /**
   * Leaves mFileName null, and Gson by default omits null fields from the JSON.
   */
  public RequestFileInfo(String contentType) {
    this.mContentType = contentType;
  }

  public RequestFileInfo(String contentType, String fileName) {
    this.mContentType = contentType;
    this.mFileName = fileName;
  }

  @Override
  public String toString() {
    return "RequestFileInfo{" +
        "mContentType='" + mContentType + '\'' +
        ", mFileName='" + mFileName + '\'' +
        ", mCode='" + mCode + '\'' +
        '}';
  }
}
