/*
 * Gson model holding a URL and its thumbnail URL from the keys "url" and "thumbUrl"; either getter
 * returns null when its key is absent.
 */
package com.dalmenix.app.data.entity.retrofit;

import com.google.gson.annotations.SerializedName;

public class UrlInfo {
  @SerializedName("url")
  private String mUrl;
  @SerializedName("thumbUrl")
  private String mThumbUrl;

  public String getUrl() {
    return mUrl;
  }

  public String getThumbUrl() {
    return mThumbUrl;
  }

  @Override
  public String toString() {
    return "UrlInfo{" +
        "mUrl='" + mUrl + '\'' +
        ", mThumbUrl='" + mThumbUrl + '\'' +
        '}';
  }
}
