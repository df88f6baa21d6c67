/*
 * Gson model holding a boxed success flag and an upload link.
 */
package com.dalmenix.app.data.entity.retrofit;

import com.google.gson.annotations.SerializedName;

public class UploadAvatarInfo {

  /**
   * Null when "success" is absent; unboxing it would then throw.
   */
  @SerializedName("success")
  private Boolean mIsSuccessful;


  @SerializedName("uploadLink")
  private String mUploadLink;

  public Boolean getIsSuccessful() {
    return mIsSuccessful;
  }

  public String getUploadLink() {
    return mUploadLink;
  }

  @Override
  public String toString() {
    return "UploadAvatarInfo{" +
        "mIsSuccessful=" + mIsSuccessful +
        ", mUploadLink='" + mUploadLink + '\'' +
        '}';
  }
}
