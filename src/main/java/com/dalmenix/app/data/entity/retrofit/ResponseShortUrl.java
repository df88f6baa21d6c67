/*
 * Gson model holding a message, a short URL, a title, a status text and a numeric status code that
 * stays 0 if missing.
 */
package com.dalmenix.app.data.entity.retrofit;

import com.google.gson.annotations.SerializedName;

public class ResponseShortUrl {
  private static final String TAG = ResponseShortUrl.class.getSimpleName();

  @SerializedName("message")
  private String mMessage;

  @SerializedName("shorturl")
  private String mShortUrl;

  @SerializedName("title")
  private String mTitle;

  @SerializedName("status")
  private String mStatus;

  @SerializedName("statusCode")
  private int mStatusCode;


  public String getStatus() {
    return mStatus;
  }

  public int getStatusCode() {
    return mStatusCode;
  }

  public String getTitle() {
    return mTitle;
  }

  public String getMessage() {
    return mMessage;
  }

  /**
   * Appends "~" once and stores the result, so repeated calls return the same string: "abc"
   * becomes "abc~", and null stays null.
   */
  public String getShortUrl() {
    if (null != mShortUrl && !mShortUrl.endsWith("~"))
      mShortUrl = mShortUrl + "~";
    return mShortUrl;
  }
}
